/*
 * Shows a saved picture read from the file path in the "ipath" extra. The share button offers that
 * picture to other apps through a chooser that wraps an ACTION_SEND with the file uri as its
 * stream.
 */
package com.evrifen.backgroundchanger;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ShareingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareing);
        final String path = getIntent().getStringExtra("ipath");
        ((ImageView) findViewById(R.id.ivSaved)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The same path feeds the preview and becomes the file uri here, so the preview
                // and the shared image are the same file.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
