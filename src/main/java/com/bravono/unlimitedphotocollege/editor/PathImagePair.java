package com.bravono.unlimitedphotocollege.editor;

import android.widget.ImageView;

/**
 * Pairs a string with an ImageView; both are fixed at construction.
 */
class PathImagePair {
    private ImageView view;
    private String text;

    PathImagePair(String txt, ImageView path) {
        this.view = path;
        this.text = txt;
    }

    String getText() {
        return text;
    }

    ImageView getView() {
        return view;
    }
}
