/*
 * An id and name record with an Arabic name read from "name_ar", plus a time frequency and a
 * medicine id read from "time_frequency" and "medicine_id". Numeric fields absent from the data
 * stay 0.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class AppSimpleData {
    int id;
    String name;
    @SerializedName(value = "name_ar")
    String nameAr;
    @SerializedName(value = "time_frequency")
    int timeFrequency;
    @SerializedName(value = "medicine_id")
    int medicineId;

    public AppSimpleData() {
    }

    public AppSimpleData(int id, String name, String nameAr) {
        this.id = id;
        this.name = name;
        this.nameAr = nameAr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    /**
     * Returns nameAr whenever isEnglish is false, even when nameAr is null.
     */
    public String getTitle(boolean isEnglish) {
        return isEnglish ? name : nameAr;
    }

    /**
     * Falls back to the English name when nameAr is null: with nameAr null, getTitleSimple(false)
     * returns name while getTitle(false) returns null.
     */
    public String getTitleSimple(boolean isEnglish) {
        return isEnglish || nameAr == null ? name : nameAr;
    }

    /**
     * No setter; only filled from data or left at 0.
     */
    public int getTimeFrequency() {
        return timeFrequency;
    }

    public int getMedicineId() {
        return medicineId;
    }
}
