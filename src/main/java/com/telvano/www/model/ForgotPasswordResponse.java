package com.telvano.www.model;

/**
 * Response adding an error string and a User alongside the inherited status and message.
 */
public class ForgotPasswordResponse extends APIResponse {
    String error;
    User data;

    public ForgotPasswordResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public String getError() {
        return error;
    }

    public User getData() {
        return data;
    }
}
