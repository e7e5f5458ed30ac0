package com.bravono.unlimitedphotocollege.canvas;

import android.graphics.RectF;

class BoundsUtil {

    /**
     * Calculates the bounds relative the given points and stores it in the {@code rect}.
     *
     * @param rect   the rect to save the bounds
     * @param points the points to calculate the bounds
     */
    static public void computeBounds(RectF rect, float[] points) {

        // The rect starts inverted so the first point replaces every edge. With no points, sort
        // swaps the edges and leaves an infinite rect that contains everything.
        rect.set(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        // Points are read as x,y pairs. An odd trailing value is ignored.
        for (int i = 1; i < points.length; i += 2) {
            // Rounds to one decimal, for example 12.37 becomes 12.4.
            float currentX =Math.round(points[i - 1] * 10)/10.0f;
            float currentY =Math.round(points[i] * 10)/10.0f;

            rect.left = currentX < rect.left ? currentX : rect.left;
            rect.top =  currentY < rect.top ? currentY : rect.top;
            rect.right = currentX > rect.right ? currentX : rect.right;
            rect.bottom = currentY > rect.bottom ? currentY : rect.bottom;
        }
        rect.sort();
    }
}
