/*
 * Holds a reply whose "previous" key is a list of Lipid entries, plus the status fields passed to
 * APIResponse.
 */
package com.telvano.www.model;

import java.util.ArrayList;

public class LipidProfileResponse extends APIResponse {
    ArrayList<Lipid> previous;

    public LipidProfileResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public ArrayList<Lipid> getPrevious() {
        return previous;
    }

    public void setPrevious(ArrayList<Lipid> previous) {
        this.previous = previous;
    }
}
