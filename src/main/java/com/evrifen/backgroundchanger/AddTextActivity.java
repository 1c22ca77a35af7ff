/*
 * Takes typed text from one field and, on the done button, renders it as black 32sp text into a
 * bitmap sized to fit, stores it in the static textBitmap and finishes with RESULT_OK. Blank or
 * whitespace-only input only shows a toast and keeps the screen open.
 */
package com.evrifen.backgroundchanger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AddTextActivity extends AppCompatActivity {
    /**
     * The typed text drawn into a bitmap; EditorActivity reads it when this screen returns.
     */
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                // trim() only rejects input made entirely of spaces or newlines; accepted text
                // keeps its own leading and trailing spaces, and measureText counts them into the
                // width.
                if (text.trim().isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is stored before setResult and finish, so the field is already set
                // when the caller handles the result.
                textBitmap = textToBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text into a bitmap just large enough to hold it.
     */
    private Bitmap textToBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the advance of the whole string, and height runs from ascent to descent. With
        // an ascent of -30 and a descent of 8, the bitmap is 38 pixels tall and the baseline sits
        // at y 30, so the tops of the glyphs are not clipped. Math.max keeps both sides at least
        // 1, since createBitmap rejects a zero size.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
