/*
 * Holds two view references that stay null after the empty constructor.
 */
package com.quaravan.allframes.Model;

import android.view.View;

public class StickerRefModel {
    View borderView;
    View closeView;

    public StickerRefModel() {
    }
}
