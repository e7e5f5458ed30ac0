package com.bravono.unlimitedphotocollege.canvas;

import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hit test and bounds that selecting and dragging stickers (job 13) rest on. */
@RunWith(RobolectricTestRunner.class)
public class StickerRulesTest {

    private static Sticker sticker(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return new DrawableSticker(drawable);
    }

    @Test
    public void containsPointFollowsRotationAndFlip() {
        Sticker s = sticker(100, 50);
        s.getMatrix().setTranslate(100, 100);
        assertTrue(s.containsPoint(new float[]{190, 140}));
        assertFalse(s.containsPoint(new float[]{150, 160}));

        // A quarter turn about the centre (150, 125): the box stands upright.
        s.getMatrix().postRotate(90, 150, 125);
        assertFalse(s.containsPoint(new float[]{190, 140}));
        assertTrue(s.containsPoint(new float[]{150, 160}));

        // Flipped as the flip icon does it: mirrored about the centre, the flag in step.
        Sticker f = sticker(100, 50);
        f.getMatrix().setTranslate(100, 100);
        f.getMatrix().postScale(-1, 1, 150, 125);
        f.setFlipHorizontal(true);
        assertTrue(f.containsPoint(new float[]{110, 110}));
        assertTrue(f.containsPoint(new float[]{190, 140}));
        assertFalse(f.containsPoint(new float[]{210, 125}));
        assertFalse(f.containsPoint(new float[]{150, 90}));
    }

    @Test
    public void computeBoundsRoundsToOneDecimalAndIgnoresAnOddValue() {
        RectF rect = new RectF();
        BoundsUtil.computeBounds(rect, new float[]{12.37f, 5f, 3f, 20.04f, 99f});
        assertEquals(new RectF(3f, 5f, 12.4f, 20f), rect);

        BoundsUtil.computeBounds(rect, new float[0]);
        assertTrue(rect.contains(-1e6f, -1e6f) && rect.contains(1e6f, 1e6f));
    }

    private static void touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Job 13: the zoom icon (bottom right) scales and turns the sticker; the flip icon (bottom left) mirrors it. */
    @Test
    public void zoomAndFlipIcons() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        Sticker s = sticker(100, 50);
        view.setSticker(s);
        view.layout(0, 0, 400, 400);
        view.setEditing(true);

        // From the corner at (250, 225), 50,25 off the centre, to -50,100 off it: twice as far, a quarter turn.
        touch(view, MotionEvent.ACTION_DOWN, 250, 225);
        touch(view, MotionEvent.ACTION_MOVE, 150, 300);
        touch(view, MotionEvent.ACTION_UP, 150, 300);
        assertEquals(90, s.getRotation(), 0.5f);
        float[] corners = new float[8];
        float[] mapped = new float[8];
        s.computeCorners(corners);
        s.mapPoints(mapped, corners);
        assertEquals(200, Math.hypot(mapped[2] - mapped[0], mapped[3] - mapped[1]), 0.5);

        Sticker f = sticker(100, 50);
        view.setSticker(f);
        f.getMatrix().setTranslate(150, 175);
        touch(view, MotionEvent.ACTION_DOWN, 150, 225);
        touch(view, MotionEvent.ACTION_UP, 150, 225);
        assertTrue(f.isFlipHorizontal());
        float[] origin = {0, 0};
        f.mapPoints(origin, origin.clone());
        assertEquals(250, origin[0], 0.01f);
    }
}
