/*
 * Wraps the user data returned by a sign-in reply.
 */
package com.telvano.www.model;

import com.google.gson.annotations.SerializedName;

public class SigninData {

    /**
     * Gson maps the JSON key user_data to this field.
     */
    @SerializedName("user_data")
    AppData userData;

    public AppData getUserData() {
        return userData;
    }

    public void setUserData(AppData userData) {
        this.userData = userData;
    }
}
