/*
 * Holds one static bitmap that the screens share without passing it in an intent.
 */
package com.evrifen.backgroundchanger;

import android.graphics.Bitmap;

public class Constant {
    /**
     * The photo picked in MainActivity; EditorActivity reads it as its input.
     */
    public static Bitmap bitmap;
}
