/*
 * Runs under Robolectric's native graphics mode, so bitmaps hold real pixels and JPEG files with
 * EXIF tags round-trip. It covers three helpers: ImageUtils.calculateInSampleSize,
 * ImageUtils.loadOrientedBitmap, and the frame bitmap from BackgroundTiler.createFrameTile, which
 * is checked by sampling alpha at fixed points.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.config.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** Sampling, EXIF rotation and frame tiling that backgrounds, frames and the viewer (jobs 7-9, 25) rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * For a 4000 by 3000 source and a 1000 by 1000 request, the expected divisor is 3: 3000/3 =
     * 1000 and 4000/3 ≈ 1333 both stay at or above the request, while 4 would give 750. The
     * divisor need not be a power of two. A request equal to the source gives 1.
     */
    @Test
    public void sampleSizeKeepsBothSidesAtOrAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(3, ImageUtils.calculateInSampleSize(options, 1000, 1000));
        assertEquals(1, ImageUtils.calculateInSampleSize(options, 4000, 3000));
    }

    @Test
    public void exifOrientationTurnsTheBitmap() throws Exception {
        // A blank 40 by 20 JPEG with no orientation tag at first.
        File jpeg = tmp.newFile("p.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap plain = ImageUtils.loadOrientedBitmap(jpeg.getPath(), 40, 20);
        assertEquals(40, plain.getWidth());

        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // EXIF orientation 6 means rotate 90 degrees clockwise, so the loaded bitmap swaps to 20
        // by 40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap turned = ImageUtils.loadOrientedBitmap(jpeg.getPath(), 40, 20);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    @Test
    public void frameTilesCoverEveryEdgeAndLeaveTheMiddleClear() {
        // Only built, not set up; it serves as the Context for loading the drawable.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // canvasSize is static and is set before tiling. It stays at 200 for later code in the
        // same process.
        AppConfig.canvasSize = 200;
        Bitmap frame = BackgroundTiler.createFrameTile(activity, R.drawable.design_0, 10);
        // Points sit 10 px in from each corner and at 110 along each edge; every one must be fully
        // opaque. The centre and (50,50) must stay transparent.
        int[][] tileCentres = {{10, 10}, {190, 10}, {10, 190}, {190, 190}, {110, 10}, {10, 110}, {190, 110}, {110, 190}};
        for (int[] p : tileCentres) {
            assertEquals(p[0] + "," + p[1], 255, Color.alpha(frame.getPixel(p[0], p[1])));
        }
        assertEquals(0, Color.alpha(frame.getPixel(100, 100)));
        assertEquals(0, Color.alpha(frame.getPixel(50, 50)));
    }
}
