/*
 * Holds an ImageView together with a string, both set once in the constructor and exposed through
 * package-private getters.
 */
package com.bravono.unlimitedphotocollege.editor;

import android.widget.ImageView;

class PathImagePair {
    private ImageView view;
    private String text;

    PathImagePair(String text, ImageView view) {
        this.view = view;
        this.text = text;
    }

    String getText() {
        return text;
    }

    ImageView getView() {
        return view;
    }
}
