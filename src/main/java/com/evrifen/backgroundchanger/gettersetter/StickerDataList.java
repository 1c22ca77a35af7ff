/*
 * Holds one sticker's drawable resource id behind a getter and a setter.
 */
package com.evrifen.backgroundchanger.gettersetter;

public class StickerDataList {
    private int sticker_id;

    public int getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(int sticker_id) {
        this.sticker_id = sticker_id;
    }
}
