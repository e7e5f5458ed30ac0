/*
 * Wraps a list of integer resource ids and hands back the same list reference it was given.
 */
package com.bravono.unlimitedphotocollege.editor;

import java.util.ArrayList;

class IndexListHolder {
    ArrayList<Integer> resIds;

    public IndexListHolder(ArrayList<Integer> resIds) {
        this.resIds = resIds;
    }

    public ArrayList<Integer> getResIds() {
        return resIds;
    }
}
