/*
 * Touch listener that ignores down and move events, and on touch up asks the StickerView to remove
 * its current sticker.
 */
package com.bravono.unlimitedphotocollege.canvas;

import android.view.MotionEvent;

public class RemoveListener implements TouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
