package com.inmobi.ads;

/**
 * Stand-in for the InMobi ad SDK's native ad asset: the text and colour that a view shows.
 */
class NativeAsset {
    final String text;
    final int color;

    NativeAsset(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
