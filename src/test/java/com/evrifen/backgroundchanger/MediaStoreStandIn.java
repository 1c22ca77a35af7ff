/*
 * Answers queries with a single _data column. add() records a file path and returns a media uri
 * whose last segment is its index, and query() looks that index up. The other provider methods
 * return fixed empty results.
 */
package com.evrifen.backgroundchanger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Test code, not the app: plays the media store (authority "media") for the gallery. It serves
 * the _data column of the files handed to add(), by content uri or by _id.
 */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Static, so paths added by any code reach every instance, and no method here removes them.
     */
    private static final ArrayList<String> paths = new ArrayList<>();

    static Uri add(String path) {
        paths.add(path);
        // The first path added gets index 0, so its uri is EXTERNAL_CONTENT_URI with "/0"
        // appended.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size() - 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no selection, the id comes from the uri's last segment, as getRealPathFromURI sends
        // it. With a selection, the id is the first argument, as the _ID=? lookup in
        // getPathFromUriLolipop passes it.
        String id = selection == null ? uri.getLastPathSegment() : selectionArgs[0];
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        int index = Integer.parseInt(id);
        // An index past the end yields a cursor with the column but no row; a non-numeric id makes
        // parseInt throw.
        if (index < paths.size()) {
            cursor.addRow(new Object[]{paths.get(index)});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
