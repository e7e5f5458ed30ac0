/*
 * Touch handler whose touch-up makes the StickerView perform action 1.
 */
package com.bravono.unlimitedphotocollege.canvas;

public class DefaultTouchAction extends TouchAdapter {

    @Override
    protected int getAction() {
        return 1;
    }
}
