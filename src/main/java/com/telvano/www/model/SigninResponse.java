/*
 * Adds a SigninData body to the status and message that APIResponse holds.
 */
package com.telvano.www.model;

public class SigninResponse extends APIResponse {

    /**
     * Stays null until setData is called.
     */
    SigninData data;

    public SigninResponse(boolean status, String message) {
        super(status, message);
    }

    public SigninData getData() {
        return data;
    }

    public void setData(SigninData data) {
        this.data = data;
    }
}
