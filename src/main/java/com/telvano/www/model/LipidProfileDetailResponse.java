/*
 * Holds a reply whose "data" key is a list of LipidProfileDetail records, plus the status fields
 * passed to APIResponse.
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class LipidProfileDetailResponse extends APIResponse {
    ArrayList<LipidProfileDetail> data;

    public LipidProfileDetailResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<LipidProfileDetail> getData() {
        return data;
    }

    public void setData(ArrayList<LipidProfileDetail> data) {
        this.data = data;
    }
}
