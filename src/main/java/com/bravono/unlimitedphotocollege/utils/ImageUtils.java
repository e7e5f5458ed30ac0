/*
 * Decodes images at reduced resolution, turns file images upright by their EXIF orientation,
 * builds tiled square backgrounds, and shares or deletes saved files. Decoding runs in two passes:
 * the first reads only the bounds, calculateInSampleSize picks a factor, and the second decodes
 * the pixels. The tile builders need AppConfig.canvasSize set by AppHelper.initDisplaySize
 * beforehand. shareImage uses AppConfig.currentPath, which a successful save sets.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Toast;

import com.bravono.unlimitedphotocollege.config.AppConfig;

import java.io.File;

public class ImageUtils {

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills outWidth
        // and outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // The flag is cleared so the second decode returns a real bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledFile(String path,
                                            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // Using the smaller ratio keeps both sides at or above the requested size. Example:
            // 4000x3000 with a 1000x1000 request gives widthRatio 4 and heightRatio 3, so 3. The
            // decoder rounds a non-power-of-two factor down to a power of two, so the result is 2.
            // A thin image such as 1200x400 gives round(0.4)=0, and the decoder treats values of 1
            // or less as 1.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Decodes downsampled, then rotates by the EXIF orientation tag. A missing tag reads as normal,
     * which leaves the matrix unrotated. If reading EXIF or rotating throws, the unrotated bitmap
     * is returned.
     */
    public static Bitmap loadOrientedBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = decodeSampledFile(path, reqWidth, reqHeight);
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // If the decode above returned null, getWidth throws here, the catch swallows it, and
            // null is returned.
            bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static void shareImage(Context context) {
        try {
            // currentPath is the plain file path stored by AppHelper.saveBitmapToGallery, parsed
            // as a Uri without a file scheme.
            Uri uri = Uri.parse(AppConfig.currentPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser lets the user pick a target app every time instead of a remembered
            // default.
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception ex) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        // Returns false if the file could not be deleted, and never throws for a missing file.
        return f.delete();
    }

    /**
     * Fills a square whose side is AppConfig.canvasSize, the smaller screen side set in
     * AppHelper.initDisplaySize, by repeating the tile. Copies past the right and bottom edges are
     * clipped.
     */
    public static Bitmap createResourceTile(Context context, int imagesResourceId, int idealSize) {
        Bitmap background = Bitmap.createBitmap(AppConfig.canvasSize, AppConfig.canvasSize, Bitmap.Config.ARGB_8888);
        Bitmap tile =
                ImageUtils.decodeSampledResource(context.getResources(), imagesResourceId, idealSize, idealSize);
        Canvas canvas = new Canvas(background);
        // Example: a canvasSize of 1080 and a 400-pixel tile draw columns at x=0, 400 and 800, and
        // only 280 pixels of the last column fit. A new Paint is created for every draw, with
        // bitmap filtering on.
        for (int y = 0; AppConfig.canvasSize > y; y = y + tile.getHeight()) {
            for (int x = 0; AppConfig.canvasSize > x; x = x + tile.getWidth()) {
                canvas.drawBitmap(tile, x, y, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        return background;
    }

    /**
     * Works like createResourceTile but decodes from a file path through loadOrientedBitmap, so
     * the tile is upright.
     */
    public static Bitmap createFileTile(String path, int idealSize) {
        Bitmap background = Bitmap.createBitmap(AppConfig.canvasSize, AppConfig.canvasSize, Bitmap.Config.ARGB_8888);
        Bitmap tile =
                ImageUtils.loadOrientedBitmap(path, idealSize, idealSize);
        Canvas canvas = new Canvas(background);
        // If the file could not be decoded, tile is null and getHeight throws NullPointerException
        // here.
        for (int y = 0; AppConfig.canvasSize > y; y = y + tile.getHeight()) {
            for (int x = 0; AppConfig.canvasSize > x; x = x + tile.getWidth()) {
                canvas.drawBitmap(tile, x, y, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        return background;
    }
}
