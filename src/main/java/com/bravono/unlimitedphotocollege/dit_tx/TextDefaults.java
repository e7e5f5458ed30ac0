/*
 * Holds the shared ranges and font list for the text editor. The seek bars derive their max and
 * their value mapping from the size, opacity and shadow offset bounds, and the style grid and its
 * click handler index fontPaths by position.
 */
package com.bravono.unlimitedphotocollege.dit_tx;

public class TextDefaults {
    public static int sizeStep = 1;
    public static int sizeMax = 200;
    public static int sizeMin = 10;
    public static int opacityStep = 1;
    public static int opacityMax = 255;
    public static int opacityMin = 1;
    public static int shadowOffsetXMax = 100;
    /**
     * Computed once when the class loads, so assigning shadowOffsetXMax later does not move this
     * minimum; the same holds for the Y pair.
     */
    public static final int shadowOffsetXMin = -shadowOffsetXMax;

    public static int shadowOffsetYMax = 100;
    public static final int shadowOffsetYMin = -shadowOffsetYMax;
    public static int nextStickerId = 155;
    /**
     * Asset paths relative to the assets folder. The style grid's item count is this array's
     * length, and the chosen path is what gets stored as the text style preference.
     */
    public static final String[] fontPaths = new String[]{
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
            "fonts/my_font_17.ttf",
            "fonts/my_font_18.ttf",
            "fonts/my_font_19.ttf",
            "fonts/my_font_20.ttf",
            "fonts/my_font_21.ttf",
            "fonts/my_font_22.ttf",
            "fonts/my_font_23.ttf",
            "fonts/my_font_24.ttf",
    };
}
