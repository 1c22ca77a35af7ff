/*
 * Declares one callback, removeBorder, which takes no arguments and returns nothing.
 */
package com.evrifen.backgroundchanger.helper;

/**
 * Called when the zoom area is touched outside every sticker.
 */
public interface OnTouch {
    void removeBorder();
}
