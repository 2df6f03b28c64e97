/*
 * Holds a reply whose "medicine" key is a list of AppSimpleData entries, plus the status fields
 * passed to APIResponse.
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class ConditionsDetailResponse extends APIResponse {

    ArrayList<AppSimpleData> medicine;

    public ConditionsDetailResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<AppSimpleData> getMedicine() {
        return medicine;
    }

    public void setMedicine(ArrayList<AppSimpleData> medicine) {
        this.medicine = medicine;
    }
}
