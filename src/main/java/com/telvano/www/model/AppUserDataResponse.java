/*
 * Same shape as AppDataResponse, but reads its AppData from the "user_data" key, so one AppData
 * type serves both replies.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class AppUserDataResponse extends APIResponse {
    @SerializedName(value = "user_data")
    AppData data;

    public AppUserDataResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public AppData getData() {
        return data;
    }

    public void setData(AppData data) {
        this.data = data;
    }
}
