/*
 * Stores the chosen language code in preferences under the key "language" through SessionManager
 * and applies it as the Locale through Helper.setLocale. Reads fall back to a default when nothing
 * is stored.
 */
package com.telvano.www.helper;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {

    private static final String KEY_LANGUAGE = "language";

    /**
     * The fallback here is the caller's defaultLanguage, whereas getLanguage falls back to "en".
     */
    public static void onCreate(Context context, String defaultLanguage) {
        String language = SessionManager.getInstance(context).getSPManager().getString(KEY_LANGUAGE);
        Helper.setLocale(context, new Locale(language != null ? language : defaultLanguage));
    }

    public static void setLocale(Context context) {
        Helper.setLocale(context, getLocale(context));
    }

    /**
     * The code is saved before it is applied, and it is applied to both the given context and the
     * application context.
     */
    public static void setLocale(Context context, String language) {
        SessionManager.getInstance(context).getSPManager().put(KEY_LANGUAGE, language);
        Locale locale = new Locale(language);
        Helper.setLocale(context, locale);
        Helper.setLocale(context.getApplicationContext(), locale);
    }

    public static String getLanguage(Context context) {
        String language = SessionManager.getInstance(context).getSPManager().getString(KEY_LANGUAGE);
        return language != null ? language : "en";
    }

    public static Locale getLocale(Context context) {
        return new Locale(getLanguage(context));
    }

    /**
     * True when the stored code is "en" or when nothing is stored, since getLanguage returns "en"
     * in that case.
     */
    public static boolean isEnglish(Context context) {
        return "en".equals(getLanguage(context));
    }
}
