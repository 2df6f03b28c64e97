package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalenderDataResponse extends APIResponse {

    @SerializedName(value = "data")
    ArrayList<CalenderData> stringList;

    public CalenderDataResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<CalenderData> getStringList() {
        return stringList;
    }

    public void setStringList(ArrayList<CalenderData> stringList) {
        this.stringList = stringList;
    }
}
