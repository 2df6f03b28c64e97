/*
 * Holds a reply whose "data" key is a list of LipidImages entries, plus the status fields passed
 * to APIResponse.
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class LipidImagesResponse extends APIResponse {

    ArrayList<LipidImages> data;

    public LipidImagesResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<LipidImages> getData() {
        return data;
    }

    public void setData(ArrayList<LipidImages> data) {
        this.data = data;
    }
}
