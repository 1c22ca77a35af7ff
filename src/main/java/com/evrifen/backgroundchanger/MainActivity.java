/*
 * Starts the app. A button asks the gallery for an image, and the returned uri is turned into a
 * file path through the media store, first as a plain content uri and then as a document id. The
 * file is decoded at a sample size fitted to the screen and stored in Constant.bitmap, and
 * EditorActivity is started; any failure ends in a toast instead. onCreate also sets the static
 * folderpath under the public Pictures directory.
 */
package com.evrifen.backgroundchanger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    private static final int PICK_PHOTO_REQUEST = 1;
    /**
     * Where the editor saves its pictures.
     */
    public static String folderpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        folderpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/BackgroundChanger";
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no intent.
        if (requestCode != PICK_PHOTO_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        // The content-uri lookup runs first. If it throws, the document-id lookup runs, and an
        // exception there is swallowed, so every failure reaches the single toast below, including
        // a decode that returns null.
        try {
            photo = loadBitmap(getRealPathFromURI(this, data.getData()));
        } catch (Exception exception) {
            try {
                photo = loadBitmap(getPathFromUriLolipop(this, data.getData()));
            } catch (Exception ignored) {
            }
        }
        if (photo == null) {
            Toast.makeText(this, "Load Image failed. Try again", Toast.LENGTH_LONG).show();
            return;
        }
        // Set before startActivity, because EditorActivity takes its input photo from this static
        // field and not from the intent.
        Constant.bitmap = photo;
        startActivity(new Intent(this, EditorActivity.class));
    }

    /**
     * Reads the bounds first, then decodes with a sample size that keeps the photo at least as
     * large as the screen.
     */
    private Bitmap loadBitmap(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels. The second
        // decodes the same file for real at the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The file path in the media store's data column for a content uri.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        return dataColumn(context, contentUri, null, null);
    }

    /**
     * The same for a document uri ("image:ID"), looked up by its id in the media store.
     */
    @TargetApi(19)
    public static String getPathFromUriLolipop(Context context, Uri uri) {
        // Takes the part after the first colon of the document id, so "image:42" gives "42". An id
        // without a colon throws, and the caller catches it.
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{id});
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        try {
            // Reads the data column of the first row; the finally block closes the cursor on both
            // the success path and the exception path.
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Halving continues while both halved sides still reach the request, using integer
        // division. A 4000x3000 photo requested at 1000x700 passes at 2 (2000x1500) and at 4
        // (1000x750), then stops at 8 because 500 is less than 1000, giving 4. A photo already
        // smaller than the request gets 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
