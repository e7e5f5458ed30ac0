package com.bravono.unlimitedphotocollege.canvas;

import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
