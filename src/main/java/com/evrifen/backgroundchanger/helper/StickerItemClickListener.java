/*
 * Declares the single callback that StickersThumbsAdapter calls when a thumbnail is tapped.
 */
package com.evrifen.backgroundchanger.helper;

/**
 * Gets the drawable id of the tapped sticker thumbnail.
 */
public interface StickerItemClickListener {
    void onItemClick(int stricker);
}
