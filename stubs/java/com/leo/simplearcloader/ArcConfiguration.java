// Stand-in for SimpleArcLoader's ArcConfiguration: the text and colour a SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

public class ArcConfiguration {
    String text = "";
    int textColor = Color.BLACK;

    public ArcConfiguration(Context context) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Ignores the style; SimpleArcLoader applies it.
     */
    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
    }

    public void setAnimationSpeedWithIndex(int speed) {
    }
}
