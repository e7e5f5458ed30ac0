/*
 * Stores the collage editor's settings as key-value pairs in one private SharedPreferences file,
 * grouped into background, frame and text settings. Each getter supplies its own default when the
 * key is absent, so callers never see a missing value. Each setter writes with apply(), which
 * updates the in-memory copy at once and saves to disk in the background, so a read right after a
 * write in the same process already sees the new value. Getters and setters pair up only by
 * repeating the same key string.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.bravono.unlimitedphotocollege.config.AppConfig;

/**
 * This is a helper class for managing  app preferences
 */
public class AppPreferences {

    /**
     * Every method opens this same file name, so changing it leaves all earlier saved settings
     * behind under the old name.
     */
    private static final String PREF_FILE_NAME = "UnlimitedPhotoCollege_PREF";

    //region background section
    /**
     * Background size selected index
     */
    public static int getBgSizeRadioIndex(Activity activity) {
        // The default index is 1 when nothing is stored.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("bgSizeRadioIndex", 1);
    }

    /**
     * Background size selected index
     */
    public static void setBgSizeRadioIndex(Activity activity, int index) {
        // The key must match the one in getBgSizeRadioIndex exactly, or the getter keeps returning
        // its default of 1.
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("bgSizeRadioIndex", index).apply();
    }

    /**
     * Background file selected resource Id or name
     */
    public static String getBgResName(Activity activity) {
        // With nothing saved, the resource name "design_1" is returned.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString("bgResName","design_1");
    }

    /**
     * Background file selected resource id or name
     */
    public static void setBgResName(Activity activity, String bgResName) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putString("bgResName", bgResName).apply();
    }

    /**
     * Background file opacity
     */
    public static int getBgOpacity(Activity activity) {
        // The default is 2 when nothing is stored; no range is checked on write, so any int passed
        // to setBgOpacity comes back unchanged.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("bgOpacity", 2);
    }

    /**
     * Background file opacity
     */
    public static void setBgOpacity(Activity activity, int bgOpacity) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("bgOpacity", bgOpacity).apply();
    }

    /**
     * return true if custom background is selected or false otherwise
     */
    public static boolean isCustomBG(Activity activity) {
        // False until setCustomBG(activity, true) has been called.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean("customBG", false);
    }

    /**
     * Sets custom background 
     */
    public static void setCustomBG(Activity activity, boolean value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("customBG", value).apply();
    }

    /**
     * Return background color
     */
    public static int getBgColor(Activity activity) {
        // Yellow is the default; ColorPickerUtils.showColorPicker also uses this value as the
        // picker's starting color.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("bgColor", Color.YELLOW);
    }

    /**
     * Package-private; ColorPickerUtils calls it from the picker's OK callback right after
     * painting the view.
     */
    static void setBgColor(Activity activity, int newColor) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("bgColor", newColor).apply();
    }
    //endregion

    //region Frame section
    /**
     * Set selected index of frame size
     */
    public static void setFrameSizeRadioIndex(Activity activity, int index) {
        // Pairs with getFrameSizeRadioIndex through the "frameSizeRadioIndex" key.
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt("frameSizeRadioIndex", index).apply();
    }

    /**
     * Returns selected index of frame size
     */
    public static int getFrameSizeRadioIndex(Activity activity) {
        // The default index is 1, the same default the background size index uses.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("frameSizeRadioIndex", 1);
    }

    public static String getFrameResName(Activity activity) {
        // The frame default "design_0" differs from the background default "design_1".
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString("frameResName", "design_0");
    }

    public static void setFrameResName(Activity activity, String frameResName) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putString("frameResName", frameResName).apply();
    }

    public static int getFrameOpacity(Activity activity) {
        // The default is 5, unlike the background opacity default of 2.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("frameOpacity", 5);
    }

    public static void setFrameOpacity(Activity activity, int frameOpacity) {
        // Stored as given, with no range check.
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("frameOpacity", frameOpacity).apply();
    }
    //endregion

    public static void setBgLayoutVisibility(Activity activity, boolean isVisible) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("bgLayoutVisibility", isVisible).apply();
    }

    //region Text section
    public static void setMyTextFontStyle(Activity activity, String path) {
        // Stores a font path string that getMyTextFontStyle returns as is.
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putString("myTextFontStyle" , path).apply();
    }

    public static String getMyTextFontStyle(Activity activity) {
        // When the key is absent this indexes AppConfig.fontFiles[2], so that array needs at least
        // three entries or the call throws ArrayIndexOutOfBoundsException.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString("myTextFontStyle" , AppConfig.fontFiles[2]);
    }

    public static void setMyTextFontColor(Activity activity, int color) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("myTextFontColor", color).apply();
    }

    public static int getMyTextFontColor(Activity activity) {
        // White is returned until a color is saved.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("myTextFontColor", Color.WHITE);
    }

    public static void setMyTextFontSize(Activity activity, int size) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("myTextFontSize", size).apply();
    }

    public static int getMyTextFontSize(Activity activity) {
        // The default size is 300, ten times the my_tx_size default of 30.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("myTextFontSize", 300);
    }

    public static void setMyTextMaxLines(Activity activity, int maxLines) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("myTextMaxLines", maxLines).apply();
    }

    public static int getMyTextMaxLines(Activity activity) {
        // With nothing stored this returns Integer.MAX_VALUE rather than a small line count.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("myTextMaxLines", Integer.MAX_VALUE);
    }
    //endregion

    public static void setMyTxStyle(Activity activity, String value) {
        // The my_tx_* keys are a separate family from the myText* keys above; both are kept side
        // by side with their own defaults.
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putString("my_tx_style", value).apply();
    }

    public static String getMyTxStyle(Activity activity) {
        // The literal string "None" is returned when no style is stored.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString("my_tx_style", "None");
    }

    public static void setMyTxColor(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_color", value).apply();
    }

    public static int getMyTxColor(Activity activity) {
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_color", Color.WHITE);
    }

    public static void setMyTxSize(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_size", value).apply();
    }

    public static int getMyTxSize(Activity activity) {
        // The default of 30 is separate from getMyTextFontSize's default of 300.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_size", 30);
    }

    public static void setMyTxAlpha(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_alpha", value).apply();
    }

    public static int getMyTxAlpha(Activity activity) {
        // Defaults to 255, the top of an 8-bit alpha range.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_alpha", 255);
    }

    public static void setMyTxShadowR(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_shadow_r", value).apply();
    }

    public static int getMyTxShadowR(Activity activity) {
        // The shadow radius defaults to 0.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_shadow_r", 0);
    }

    public static void setMyTxShadowDx(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_shadow_dx", value).apply();
    }

    public static int getMyTxShadowDx(Activity activity) {
        // The horizontal and vertical shadow offsets both default to 75.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_shadow_dx", 75);
    }

    public static void setMyTxShadowDy(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_shadow_dy", value).apply();
    }

    public static int getMyTxShadowDy(Activity activity) {
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_shadow_dy", 75);
    }

    public static void setMyTxShadowColor(Activity activity, int value) {
        activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit().putInt("my_tx_shadow_color", value).apply();
    }

    public static int getMyTxShadowColor(Activity activity) {
        // Black is the default shadow color.
        return activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt("my_tx_shadow_color", Color.BLACK);
    }
}
