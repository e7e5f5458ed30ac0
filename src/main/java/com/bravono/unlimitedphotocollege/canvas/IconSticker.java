/*
 * Drawable sticker used as a control icon. It carries a center point, a circle radius and an
 * integer type. Each touch callback is forwarded to an optional delegate listener, and nothing
 * happens when no delegate is set.
 */
package com.bravono.unlimitedphotocollege.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class IconSticker extends DrawableSticker implements TouchListener {

    /**
     * 圆心
     */
    private float centerX;
    private float centerY;
    /**
     * 半径
     */
    private float radius = 30;
    private float handleRadius = 10;
    /**
     * Set only by the constructor and read back through getType; this class attaches no meaning to
     * the value.
     */
    private int type = 0;
    /**
     * 事件监听
     */
    private TouchListener listener;

    public IconSticker(Drawable drawable, int type) {
        super(drawable);
        this.type = type;
    }

    public void drawHandle(Canvas canvas, Paint bbPaint) {
        // The circle is drawn at centerX and centerY in plain canvas coordinates. super.draw then
        // applies the sticker matrix to the icon, so the circle surrounds the icon only when that
        // matrix places the drawable at the same center.
        canvas.drawCircle(centerX, centerY, radius, bbPaint);
        super.draw(canvas);
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {
        // With no delegate set, touch events on the icon are dropped.
        if (listener != null) {
            listener.onTouchDown(view, event);
        }
    }

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {
        if (listener != null) {
            listener.onTouchMove(view, event);
        }
    }

    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        if (listener != null) {
            listener.onTouchUp(view, event);
        }
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public int getType() {
        return type;
    }
}
