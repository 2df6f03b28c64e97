package com.telvano.www.model;

/**
 * An image entry with an id, plus a selection flag for local use.
 */
public class LipidImages {
    int id;
    String image;
    /**
     * Transient, so serialization skips it; it starts false and is changed only through
     * setSelected.
     */
    transient boolean selected;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
