package com.bravono.unlimitedphotocollege.editor;

import java.util.ArrayList;

/**
 * The getter returns the stored list itself, so changes through it affect this holder.
 */
class IndexListHolder {
    ArrayList<Integer> indices;

    public IndexListHolder(ArrayList<Integer> indices) {
        this.indices = indices;
    }

    public ArrayList<Integer> getIndices() {
        return indices;
    }
}
