/*
 * Touch listener that ignores down and move events, and on touch up asks the StickerView to edit
 * its current sticker.
 */
package com.bravono.unlimitedphotocollege.canvas;

import android.view.MotionEvent;

class EditListener implements TouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        stickerView.editCurrentSticker();
    }
}
