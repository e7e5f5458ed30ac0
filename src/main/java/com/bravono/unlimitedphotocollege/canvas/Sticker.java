package com.bravono.unlimitedphotocollege.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base for canvas stickers. Subclasses supply the size and the drawing. Placement lives in one
 * Matrix, and the flip flags only change corner order.
 */
public abstract class Sticker {

    /**
     * Reused scratch buffers. Each call overwrites the results of the previous one.
     */
    private final float[] matrixValues = new float[9];
    private boolean flipVertical;
    private boolean flipHorizontal;
    private final float[] boundsPoints = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] mappedPoints = new float[8];
    private final RectF boundingBox = new RectF();
    /**
     * 变换矩阵
     */
    private final Matrix matrix = new Matrix();



    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public Sticker setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public Sticker setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    /**
     * Returns the live matrix, so changes to it move the sticker directly.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the argument do not affect this sticker.
        this.matrix.set(matrix);
        return this;
    }

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Writes four local corners as x,y pairs into dst, which needs at least 8 slots. Unflipped, a
     * 100x50 sticker gives 0,0 100,0 0,50 100,50.
     */
    public void computeCorners(float[] dst) {


        int x = 0;
        int y = 0;

        // A horizontal flip swaps the left and right columns, and a vertical flip swaps the rows.
        // The same four points come out, only in a different order.
        if (!flipHorizontal) {
            if (!flipVertical) {

                dst[0] = x;
                dst[1] = y;
                dst[2] = x + getWidth();
                dst[3] = y;
                dst[4] = x;
                dst[5] = y + getHeight();
                dst[6] = x + getWidth();
                dst[7] = y + getHeight();
            } else {
                dst[0] = x;
                dst[1] = y + getHeight();
                dst[2] = x + getWidth();
                dst[3] = y + getHeight();
                dst[4] = x;
                dst[5] = y;
                dst[6] = x + getWidth();
                dst[7] = y;
            }
        } else {
            if (!flipVertical) {

                dst[0] = x + getWidth();
                dst[1] = y;
                dst[2] = x;
                dst[3] = y;
                dst[4] = x + getWidth();
                dst[5] = y + getHeight();
                dst[6] = x;
                dst[7] = y + getHeight();
            } else {
                dst[0] = x + getWidth();
                dst[1] = y + getHeight();
                dst[2] = x;
                dst[3] = y + getHeight();
                dst[4] = x + getWidth();
                dst[5] = y;
                dst[6] = x;
                dst[7] = y;
            }
        }
    }

    /**
     * map the source points onto the given destinations points using the transformation matrix
     *
     * @param dst the mapped destination points
     * @param src the source to map from
     * @see Matrix#mapPoints(float[], float[]).
     */
    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    /**
     * Sets the given point to the center of the current Sticker using the width and height.
     *
     * @param point the point which will be set the center of the sticker view
     */
    public void getCenter(final PointF point) {
        // This is the local center and ignores the matrix. For example, 101x50 gives 50.5,25.0,
        // and the 1.0f keeps the halves from truncating.
        point.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    }

    /**
     * Calculates the center of the current {@link Sticker}, maps it with the {@link Matrix}
     * and saves the mapped point in the given {@code mappedCenter}.
     *
     * @param mappedCenter point to hold the mapped center
     * @param src          array that receives the mapped center
     * @param dst          array that receives the unmapped center
     */
    public void mapCenter(PointF mappedCenter, float[] src, float[] dst) {
        // dst receives the local center and src the mapped one. Both arrays need at least 2 slots.
        getCenter(mappedCenter);
        dst[0] = mappedCenter.x;
        dst[1] = mappedCenter.y;
        mapPoints(src, dst);
        mappedCenter.set(src[0], src[1]);
    }

    public float getRotation() {
        return calcRotation(this.matrix);
    }

    public float calcRotation(Matrix matrix) {
        // A 90° rotation has MSCALE_X 0 and MSKEW_X -1, so -atan2(-1,0) gives 90. Results lie
        // between -180 and 180.
        double radians = -Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X));
        return (float) Math.toDegrees(radians);
    }

    /**
     * Gets the value from the given index of the matrix array
     *
     * @param matrix the matrix to use
     * @param index  the index of the array
     * @return the value from the index
     */
    public float getMatrixValue(Matrix matrix, int index) {
        // Copies all nine values into the shared buffer on every call.
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /**
     * Determines whether the given point is inside the current sticker or not.
     * Make sure to adjust the touchPoint to the correct point on the sticker
     * view.
     *
     * @param touchPoint point which was touched by the user
     * @return true if the point is relative to the sticker and located in the bounds
     */
    public boolean containsPoint(float[] touchPoint) {

        // Corners and touch point are both un-rotated by the sticker's rotation, so the test
        // becomes an axis-aligned box check. touchPoint must be in the matrix's output
        // coordinates.
        final Matrix temp = new Matrix();
        final float rotation = getRotation();
        temp.setRotate(-rotation);
        computeCorners(cornerPoints);

        mapPoints(mappedPoints, cornerPoints);
        temp.mapPoints(boundsPoints, mappedPoints);

        // Maps into the field, leaving the caller's array unchanged.
        temp.mapPoints(this.touchPoint, touchPoint);
        BoundsUtil.computeBounds(boundingBox, boundsPoints);

        return boundingBox.contains(this.touchPoint[0], this.touchPoint[1]);
    }
}
