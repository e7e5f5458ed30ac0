package com.bravono.unlimitedphotocollege.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravono.unlimitedphotocollege.R;
import com.bravono.unlimitedphotocollege.config.AppConfig;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppHelper {

    /**
     * Init global variables
     */
    public static void initDisplaySize() {
        AppConfig.screenWidth = getScreenWidth();
        AppConfig.screenHeight = getScreenHeight();
        AppConfig.canvasSize = (AppConfig.screenWidth < AppConfig.screenHeight) ?
                AppConfig.screenWidth : AppConfig.screenHeight;
    }

    private static int getScreenWidth() {
        // Falls back to 400 pixels when display metrics cannot be read.
        int width = 400;
        try {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        } catch (Exception ex) {
        }
        return width;
    }

    private static int getScreenHeight() {
        int height = 400;
        try {
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        } catch (Exception ex) {
        }
        return height;
    }

    /**
     * Convert DP unit to physical pixels in the current device
     * @param dp Density independent pixels
     * @return Physical Pixels
     */
    public static int dpToPx(int dp) {
        // Uses system resources, so this is the device default density. The cast truncates: 3 dp
        // at density 2.75 gives 8 px, not 8.25.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Create bitmap and draw the specified view in that bitmap
     * @param view Any valid view
     * @return Bitmap from the specified view
     */
    public static Bitmap captureView(View view) {
        // The view must be laid out first, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Save bitmap to the UnlimitedPhotoCollege folder in the device gallery
     * @param bitmap Bitmap to save
     * @param wrapper Any valid context
     * @return TRUE if the specified bitmap created successfully otherwise FALSE
     */
    static boolean saveBitmapToGallery(Bitmap bitmap, ContextWrapper wrapper) {
        String file_path = null;
        boolean saved = true;
        String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS").format(new Date());
        try {
            File dir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "UnlimitedPhotoCollege");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file_path = dir.getPath() + "/Pic_" + timeStamp + ".png";
            try (FileOutputStream out = new FileOutputStream(file_path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Set only after the stream is closed, so shareImage gets a fully written file.
            AppConfig.currentPath = file_path;
        } catch (Exception e) {
            saved = false;
        }
        // Asks the media scanner to index the file so the gallery lists it. A failure here does
        // not change the returned result.
        try {
            MediaScannerConnection.scanFile(
                    wrapper.getBaseContext(),
                    new String[]{file_path}, new String[]{"image/png"}, null);
        } catch (Exception ex) {
        }
        return saved;
    }

    /**
     * Launch into the specified url in the web browser
     * @param context Any valid context
     * @param sUrl Valid url
     */
    public static void openUrl(Context context, String sUrl) {
        // A failure such as no app for the URL is caught, and nothing is reported.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sUrl));
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Show an alert dialog with the specified text, OK and Cancel buttons
     * @param context Any valid context
     * @param title Text of the dialog
     * @param clicker OnClick Listener to control the buttons click event
     */
    public static void showOkCancelDialog(Context context, String title, DialogInterface.OnClickListener clicker) {
        // One listener receives both buttons, so it must tell them apart by its which argument.
        AlertDialog dlg = new AlertDialog.Builder(context).setMessage(title)
                .setPositiveButton("OK", clicker)
                .setNegativeButton("Cancel", clicker)
                .create();
        dlg.show();
    }

    //region inmobi ads section
    public static void initInMobiSdk(Activity activity) {
        InMobiSdk.init(activity, activity.getResources().getString(R.string.inm_khta_no));
    }

    public static void loadBannerAd(Activity activity, RelativeLayout container) {
        // InMobi banner placement ID (placeholder)
        InMobiBanner banner = new InMobiBanner(activity, 0L);

        // The banner is 320x50 dp converted with the activity's density; at density 3 that is
        // 960x150 pixels, centered in the container.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = (int)(metrics.density * 320);
        int height = (int)(metrics.density * 50);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(banner, layoutParams);
        banner.load();
    }

    //endregion
}
