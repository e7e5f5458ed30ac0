/*
 * Static settings shared by the whole process. It holds mutable screen and canvas sizes plus a
 * current path for screens to share, along with fixed tables of font asset paths, sticker counts
 * and prefixes, and the required permissions.
 */
package com.bravono.unlimitedphotocollege.config;

import android.Manifest;

public class AppConfig {


    /**
     * These are plain statics without synchronization, and they read 0 or null until some code
     * assigns them.
     */
    public static int screenWidth;

    public static int canvasSize;

    public static int screenHeight;

    public static String currentPath;

    /**
     * 18 paths, indexed 0 to 17; MainAct uses index 12.
     */
    public static final String[] fontFiles = new String[]{

            "fonts/my_font_0.ttf",
            "fonts/my_font_1.ttf",
            "fonts/my_font_2.ttf",
            "fonts/my_font_3.ttf",
            "fonts/my_font_4.ttf",
            "fonts/my_font_5.ttf",
            "fonts/my_font_6.ttf",
            "fonts/my_font_7.ttf",
            "fonts/my_font_8.ttf",
            "fonts/my_font_9.ttf",
            "fonts/my_font_10.ttf",
            "fonts/my_font_11.ttf",
            "fonts/my_font_12.ttf",
            "fonts/my_font_13.ttf",
            "fonts/my_font_14.ttf",
            "fonts/my_font_15.ttf",
            "fonts/my_font_16.ttf",
            "fonts/my_font_17.ttf"
    };

    /**
     * Parallel to stickerPrefixes: index i pairs stickerPrefixes[i] with stickerCounts[i]. For
     * example, index 1 pairs emoti_ with 22.
     */
    public static final int[] stickerCounts = new int[]{

            11,
            22,
            10,
            25,
            7,
            19
    };

    public static final String[] stickerPrefixes = new String[]{
            "heart_", "emoti_", "cap_", "mask_", "people_", "other_"
    };

    public static String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
