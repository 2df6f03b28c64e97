/*
 * Writes a message to the log at error level under the given tag.
 */
package com.telvano.www.helper;

import android.util.Log;

public class Debuger {

    public static void e(String tag, String message) {
        // Concatenating with "" turns a null message into the text "null" before it is logged.
        Log.e(tag, "" + message);
    }
}
