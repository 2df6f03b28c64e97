/*
 * Keeps the signed-in user as one JSON string under a single key in the telvano_session
 * preferences through SPManager. Being logged in means that string exists, and getUser
 * deserializes it with Gson on every call.
 */
package com.telvano.www.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.telvano.www.model.User;

public class SessionManager {

    private static final String SESSION_PREFS = "telvano_session";
    private static final String KEY_USER = "user";
    private final SPManager spManager;

    private SessionManager(Context context) {
        spManager = new SPManager(context, SESSION_PREFS);
    }

    /**
     * Each call builds a new manager over the same preferences file, so instances share state only
     * through storage.
     */
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public SPManager getSPManager() {
        return spManager;
    }

    public void createUserLoginSession(User user) {
        spManager.put(KEY_USER, new Gson().toJson(user));
    }

    public User getUser() {
        String json = spManager.getString(KEY_USER);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Returns 0 when no user is stored.
     */
    public int getUserId() {
        User user = getUser();
        return user == null ? 0 : user.getUserId();
    }

    public boolean isLoggedIn() {
        return spManager.getString(KEY_USER) != null;
    }

    public void clearSession() {
        spManager.put(KEY_USER, null);
    }

    /**
     * The weight unit is fixed: id 1, "kg".
     */
    public int getWeightUnitId() {
        return 1;
    }

    public String getWeightUnit() {
        return "kg";
    }

    // CalenderSyncJob skips reminders when this is false; nothing turns them off.
    public boolean isAllowNotification() {
        return true;
    }
}
