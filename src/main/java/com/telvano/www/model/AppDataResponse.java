/*
 * Wraps one AppData read from the reply's "data" key, plus APIResponse's status fields.
 */
package com.telvano.www.model;

public class AppDataResponse extends APIResponse {
    AppData data;

    public AppDataResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public AppData getData() {
        return data;
    }

    public void setData(AppData data) {
        this.data = data;
    }
}
