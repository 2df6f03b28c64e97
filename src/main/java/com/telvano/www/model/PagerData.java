/*
 * Holds a background int, a title and a description; only the background and the description have
 * getters.
 */
package com.telvano.www.model;

public class PagerData {
    int background;
    String title;
    String description;

    public PagerData(int background, String title, String description) {
        this.background = background;
        this.title = title;
        this.description = description;
    }

    public int getBackground() {
        return background;
    }

    public String getDescription() {
        return description;
    }
}
