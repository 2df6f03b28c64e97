/*
 * Holds a reply whose "data" key is a list of CalenderData entries; @SerializedName lets the Java
 * field be named dataList while still matching that key.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalenderDataResponse extends APIResponse {

    @SerializedName(value = "data")
    ArrayList<CalenderData> dataList;

    public CalenderDataResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<CalenderData> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<CalenderData> dataList) {
        this.dataList = dataList;
    }
}
