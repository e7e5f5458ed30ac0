package com.bravono.unlimitedphotocollege.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bravono.unlimitedphotocollege.R;

/**
 * A view, filling its parent, that holds one sticker. The sticker can be dragged, and while the
 * view is editing it shows a border and four corner icons: delete, edit, flip and zoom/rotate.
 * Touches outside the sticker and its icons are not taken, so they reach the views below.
 */
public class StickerView extends View {

    /**
     * Told about the sticker's events. The int is this view's id.
     */
    public interface Listener {
        void onStickerAdded(Sticker sticker);

        void onStickerTouchDown(Sticker sticker, int id);

        void onStickerDeleted(Sticker sticker, int id);

        void onStickerDragged(Sticker sticker);

        void onStickerSelected(Sticker sticker, int id);

        void onStickerTouchUp(Sticker sticker);

        void onStickerDoubleTap(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerEdit(Sticker sticker, int id);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch buffers: the sticker's local corners and their mapped positions.
     */
    private final float[] corners = new float[8];
    private final float[] points = new float[8];
    private final PointF center = new PointF();
    /**
     * The sticker's matrix and the finger's offset from its centre when the zoom icon went down.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    /**
     * Each icon's type is the index of the corner it sits at.
     */
    private final IconSticker[] icons;
    private IconSticker touchedIcon;
    private Sticker sticker;
    private Listener listener;
    private boolean showIcons = true;
    private boolean showBorder = true;
    private boolean editing;
    private float lastX;
    private float lastY;
    /**
     * Time of the last tap on the sticker; -1 at first and after a double tap.
     */
    private long lastTap = -1;

    public StickerView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        icons = new IconSticker[]{
                icon(R.drawable.sticker_ic_close, 0, new RemoveListener()),
                icon(R.drawable.sticker_ic_edit, 1, new EditListener()),
                icon(R.drawable.sticker_ic_flip, 2, new DefaultTouchAction()),
                icon(R.drawable.sticker_ic_scale, 3, new TouchListener() {
                    @Override
                    public void onTouchDown(StickerView stickerView, MotionEvent event) {
                        sticker.mapCenter(center, points, corners);
                        downMatrix.set(sticker.getMatrix());
                        downX = event.getX() - center.x;
                        downY = event.getY() - center.y;
                    }

                    /**
                     * Scales by the change in the finger's distance from the centre and rotates by
                     * the change in its angle, both since the down.
                     */
                    @Override
                    public void onTouchMove(StickerView stickerView, MotionEvent event) {
                        float dx = event.getX() - center.x;
                        float dy = event.getY() - center.y;
                        float downDistance = (float) Math.hypot(downX, downY);
                        if (downDistance > 0) {
                            float scale = (float) Math.hypot(dx, dy) / downDistance;
                            float degrees = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(downY, downX));
                            Matrix matrix = sticker.getMatrix();
                            matrix.set(downMatrix);
                            matrix.postScale(scale, scale, center.x, center.y);
                            matrix.postRotate(degrees, center.x, center.y);
                        }
                    }

                    @Override
                    public void onTouchUp(StickerView stickerView, MotionEvent event) {
                    }
                })
        };
    }

    private IconSticker icon(int drawableId, int corner, TouchListener touchListener) {
        IconSticker icon = new IconSticker(ContextCompat.getDrawable(getContext(), drawableId), corner);
        icon.setListener(touchListener);
        return icon;
    }

    /**
     * Centres the sticker if this view already has a size; otherwise that happens once it gets one.
     */
    public StickerView setSticker(Sticker sticker) {
        this.sticker = sticker;
        if (getWidth() > 0) {
            centerSticker();
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public Sticker getCurrentSticker() {
        return sticker;
    }

    public void setStickerListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Icons show only while editing. Default true.
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    /**
     * The border shows only while editing. Default true.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /**
     * True while this view's sticker is the selected one. Default false.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        invalidate();
    }

    /**
     * Selects the sticker through the listener, once the view has been added.
     */
    public void finishSetup() {
        if (listener != null && sticker != null) {
            listener.onStickerSelected(sticker, getId());
        }
    }

    public void removeCurrentSticker() {
        if (sticker != null) {
            if (listener != null) {
                listener.onStickerDeleted(sticker, getId());
            }
            sticker = null;
            invalidate();
        }
    }

    public void editCurrentSticker() {
        if (listener != null && sticker != null) {
            listener.onStickerEdit(sticker, getId());
        }
    }

    /**
     * Action 1 flips the sticker horizontally about its centre. Other actions do nothing.
     */
    public void performAction(int action) {
        if (action != 1 || sticker == null) {
            return;
        }
        sticker.mapCenter(center, points, corners);
        sticker.getMatrix().postScale(-1, 1, center.x, center.y);
        // Keeps computeCorners' first corner at the top left.
        sticker.setFlipHorizontal(!sticker.isFlipHorizontal());
        if (listener != null) {
            listener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0) {
            centerSticker();
        }
    }

    /**
     * Centres the sticker in this view, scaled down to fit if it is larger.
     */
    private void centerSticker() {
        if (sticker == null) {
            return;
        }
        float scale = Math.min(1, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Maps the sticker's corners into points and centres each icon on its corner, its art scaled
     * to the touch circle so that what shows is what can be hit at any screen density.
     */
    private void placeIcons() {
        sticker.computeCorners(corners);
        sticker.mapPoints(points, corners);
        for (IconSticker icon : icons) {
            float x = points[icon.getType() * 2];
            float y = points[icon.getType() * 2 + 1];
            float radius = icon.getRadius();
            icon.setCenterX(x);
            icon.setCenterY(y);
            icon.getMatrix().setScale(2 * radius / icon.getWidth(), 2 * radius / icon.getHeight());
            icon.getMatrix().postTranslate(x - radius, y - radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sticker == null) {
            return;
        }
        sticker.draw(canvas);
        if (!editing) {
            return;
        }
        placeIcons();
        if (showBorder) {
            // Corners are top left, top right, bottom left, bottom right.
            canvas.drawLine(points[0], points[1], points[2], points[3], paint);
            canvas.drawLine(points[2], points[3], points[6], points[7], paint);
            canvas.drawLine(points[6], points[7], points[4], points[5], paint);
            canvas.drawLine(points[4], points[5], points[0], points[1], paint);
        }
        if (showIcons) {
            for (IconSticker icon : icons) {
                icon.drawHandle(canvas, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(x, y);
                if (touchedIcon != null) {
                    touchedIcon.onTouchDown(this, event);
                } else if (sticker != null && sticker.containsPoint(new float[]{x, y})) {
                    if (listener != null) {
                        listener.onStickerTouchDown(sticker, getId());
                        listener.onStickerSelected(sticker, getId());
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.onTouchMove(this, event);
                } else if (sticker != null) {
                    sticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (listener != null) {
                        listener.onStickerDragged(sticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.onTouchUp(this, event);
                } else if (sticker != null) {
                    boolean doubleTap = lastTap >= 0 && event.getDownTime() - lastTap <= ViewConfiguration.getDoubleTapTimeout();
                    lastTap = doubleTap ? -1 : event.getEventTime();
                    if (listener != null) {
                        listener.onStickerTouchUp(sticker);
                        if (doubleTap) {
                            listener.onStickerDoubleTap(sticker);
                        }
                    }
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Returns the icon under the point while icons show, else null. The last match is the one
     * drawn on top.
     */
    private IconSticker findIcon(float x, float y) {
        IconSticker found = null;
        if (sticker != null && editing && showIcons) {
            placeIcons();
            for (IconSticker icon : icons) {
                if (Math.hypot(x - icon.getCenterX(), y - icon.getCenterY()) <= icon.getRadius()) {
                    found = icon;
                }
            }
        }
        return found;
    }
}
