/*
 * Callback contract with one no-argument method, fired when a sticker is selected.
 */
package com.quaravan.allframes.Interfaces;

public interface Sticker_Interface {
    public void onStickerSelected();
}
