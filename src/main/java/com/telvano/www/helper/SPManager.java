/*
 * Wraps one private SharedPreferences file. getInstance returns a new wrapper over the same file
 * on each call. Writes use apply, which updates the values in memory at once and writes them to
 * disk in the background.
 */
package com.telvano.www.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {

    private static final String APP_DATA_PREFS = "telvano_app_data";
    private final SharedPreferences prefs;

    /**
     * Package-private, so classes in this package can open a preferences file under any other
     * name.
     */
    SPManager(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPManager getInstance(Context context) {
        return new SPManager(context, APP_DATA_PREFS);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key is absent.
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        // False when the key is absent.
        return prefs.getBoolean(key, false);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
