package com.telvano.www.model;

import java.util.ArrayList;

/**
 * Response that carries a list of drugs in addition to the inherited status and message.
 */
public class DrugsResponse extends APIResponse {
    ArrayList<Drugs> drugs;

    /**
     * The drugs list is not set here and stays null unless filled elsewhere.
     */
    public DrugsResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<Drugs> getDrugs() {
        return drugs;
    }
}
