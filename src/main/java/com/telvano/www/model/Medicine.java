package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

/**
 * A medicine entry with an id, a title and an Arabic title read from "title_ar".
 */
public class Medicine extends BaseModel {
    int id;
    String title;
    @SerializedName(value = "title_ar")
    String titleAr;

    /**
     * Only the title is set here: id stays 0 and titleAr stays null until they are set.
     */
    public Medicine(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }
}
