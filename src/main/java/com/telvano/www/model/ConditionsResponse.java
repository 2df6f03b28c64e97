/*
 * Holds a reply whose "conditions" key is a list of AppSimpleData entries, plus the status fields
 * passed to APIResponse.
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class ConditionsResponse extends APIResponse {

    ArrayList<AppSimpleData> conditions;

    public ConditionsResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<AppSimpleData> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<AppSimpleData> conditions) {
        this.conditions = conditions;
    }
}
