/*
 * Keeps one AppData in a static field and mirrors it to SPManager as a JSON string, reloading it
 * lazily when the field is empty. getInstance builds the singleton on its first call with the
 * Context given then; contexts passed on later calls are ignored.
 */
package com.telvano.www.model;

import android.content.Context;

import com.google.gson.Gson;
import com.telvano.www.helper.SPManager;

public class AppDataManager {
    private static final String APP_DATA = "telvano_app_data";
    private static AppData appData;
    Context mContext;

    private static AppDataManager ourInstance;

    public static AppDataManager getInstance(Context ctx) {
        if (ourInstance == null) {
            ourInstance = new AppDataManager(ctx);
        }
        return ourInstance;
    }

    private AppDataManager(Context ctx) {
        this.mContext = ctx;
    }

    public void saveAppData(AppData data) {
        appData = data;
        // The SPManager store is cleared before the new JSON is written under APP_DATA.
        SPManager.getInstance(mContext).clear();
        Gson gson = new Gson();
        SPManager.getInstance(mContext).put(APP_DATA, gson.toJson(appData));
    }

    public AppData getAppData() {
        // Reads storage only while nothing is cached; returns null if nothing was ever saved.
        if (appData == null) {
            String data = SPManager.getInstance(mContext).getString(APP_DATA);
            if (data != null) {
                Gson gson = new Gson();
                appData = gson.fromJson(data, AppData.class);
            }
        }
        return appData;
    }
}
