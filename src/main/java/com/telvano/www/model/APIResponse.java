/*
 * Base response holding a success flag and a message; subclasses add their own payload fields.
 */
package com.telvano.www.model;

public class APIResponse {
    boolean status;
    String message;

    public APIResponse(boolean isSuccess, String msg) {
        this.status = isSuccess;
        this.message = msg;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
