/*
 * Builds a square border bitmap, as wide as AppConfig.canvasSize, by placing copies of one scaled
 * resource tile along its four edges and leaving the middle transparent.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravono.unlimitedphotocollege.config.AppConfig;

public class BackgroundTiler {

    // Draws the scaled tile along the four edges of a square bitmap
    public static Bitmap createFrameTile(Activity activity, int imagesResourceId, int divisor) {
        int size = AppConfig.canvasSize;
        // The divisor must be positive. Example: a canvasSize of 1000 and a divisor of 10 give
        // 100-pixel tiles.
        int tileSize = size / divisor;
        Bitmap background = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), imagesResourceId);
        Bitmap tile = Bitmap.createScaledBitmap(temp, tileSize, tileSize, true);
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint();
        // With size 1000 and tile 100, the top row draws at x=100..900, the bottom row at x=0..800
        // with y=900, the left column at y=0..800 and the right column at x=900 with y=100..900.
        // Each of the four loops starts or stops one tile short, so each corner is drawn by
        // exactly one loop when size divides evenly.
        for (int i = tileSize; size > i; i = i + tileSize) {
            canvas.drawBitmap(tile, i, 0, null);
        }
        for (int i = 0; size - tileSize > i; i = i + tileSize) {
            canvas.drawBitmap(tile, i, size - tileSize, null);
        }
        for (int i = 0; size - tileSize > i; i = i + tileSize) {
            canvas.drawBitmap(tile, 0, i, null);
        }
        for (int i = tileSize; size > i; i = i + tileSize) {
            canvas.drawBitmap(tile, size - tileSize, i, null);
        }
        return background;

    }
}
