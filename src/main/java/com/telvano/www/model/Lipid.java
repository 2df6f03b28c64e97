package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

/**
 * One set of lipid test values with the date they were added, read from "added_date". Every value
 * is kept as a string, so callers must convert them before doing any arithmetic.
 */
public class Lipid {
    @SerializedName(value = "added_date")
    String addedDate;
    String cholesterol;
    String triglycerides;
    String hdl;
    String ldl;

    public String getAddedDate() {
        return addedDate;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public String getTriglycerides() {
        return triglycerides;
    }

    public String getHdl() {
        return hdl;
    }

    public String getLdl() {
        return ldl;
    }
}
