/*
 * Callback contract with one no-argument method, fired when a frame is selected.
 */
package com.quaravan.allframes.Interfaces;

public interface Frame_Interface {
    public void onFrameSelected();
}
