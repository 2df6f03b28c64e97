package com.telvano.www.model;

import java.util.ArrayList;

public class ConditionsDetailResponse extends APIResponse {

    ArrayList<AppSimpleData> medicine;

    public ConditionsDetailResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<AppSimpleData> getConditions() {
        return medicine;
    }

    public void setConditions(ArrayList<AppSimpleData> medicine) {
        this.medicine = medicine;
    }
}
