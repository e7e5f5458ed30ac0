package com.bravono.unlimitedphotocollege.canvas;

import android.view.MotionEvent;

/**
 * Listener for {@link StickerView} touch events.
 *
 */
public interface TouchListener {

    /**
     * Called when the touch goes down.
     *
     * @param stickerView the view that received the touch
     * @param event       the event which triggers
     */
    void onTouchDown(StickerView stickerView, MotionEvent event);

    /**
     * Called when the touch moves.
     *
     * @param stickerView the view that received the touch
     * @param event       the event which triggers
     */
    void onTouchMove(StickerView stickerView, MotionEvent event);

    /**
     * Called when the touch goes up.
     *
     * @param stickerView the view that received the touch
     * @param event       the event which triggers
     */
    void onTouchUp(StickerView stickerView, MotionEvent event);
}
