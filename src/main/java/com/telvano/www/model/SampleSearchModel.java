package com.telvano.www.model;

/**
 * An immutable title and id pair.
 */
public class SampleSearchModel {
    String title;
    int id;

    public SampleSearchModel(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
