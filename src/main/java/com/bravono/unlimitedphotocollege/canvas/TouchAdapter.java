package com.bravono.unlimitedphotocollege.canvas;

import android.view.MotionEvent;

/**
 * Base for listeners that act only on touch up. Down and move do nothing, and up sends the
 * subclass's action code to the StickerView.
 */
public abstract class TouchAdapter implements TouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        stickerView.performAction(getAction());
    }

    /**
     * Action to be executed by the containing {@link StickerView} on touch up.
     *
     * @return the action to be taken
     */
    protected abstract int getAction();
}
