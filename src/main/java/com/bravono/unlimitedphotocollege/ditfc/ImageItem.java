/*
 * Pairs a gallery file path with a selection flag; the grid adapter flips the flag on tap and
 * reads it when drawing the overlay.
 */
package com.bravono.unlimitedphotocollege.ditfc;

class ImageItem {

    String path;
    boolean selected;

    public ImageItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }


    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
