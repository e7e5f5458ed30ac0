/*
 * Sets a view's alpha; a thin wrapper over View.setAlpha.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.view.View;

public class ViewUtils {
    public static void setViewAlpha(final View view, final float alpha) {
        view.setAlpha(alpha);
    }
}
