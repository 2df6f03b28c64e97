package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up response adding the new account id, the verification code from "verification_code" and
 * an AppData from "user_data".
 */
public class SignupResponse extends APIResponse {
    int id;
    @SerializedName(value = "verification_code")
    String verificationCode;
    @SerializedName(value = "user_data")
    AppData appData;

    /**
     * Only status and message are set here; the other fields stay 0 or null unless filled
     * elsewhere.
     */
    public SignupResponse(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public int getId() {
        return id;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public AppData getAppData() {
        return appData;
    }
}
