// Stand-in for SimpleArcLoader (com.leo.simplearcloader, not served here): the style and speed names
// the app configures its loading dialog with.
package com.leo.simplearcloader;

public class SimpleArcLoader {
    public static final int SPEED_FAST = 2;

    public enum STYLE {
        COMPLETE_ARC
    }
}
