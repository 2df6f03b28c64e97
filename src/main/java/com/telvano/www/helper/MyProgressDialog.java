/*
 * Holds one shared progress dialog for the process. getInstance replaces the stored context on
 * every call, so showDialog uses the context of the most recent caller.
 */
package com.telvano.www.helper;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {

    private static MyProgressDialog instance;
    private Context context;
    private ProgressDialog dialog;

    public static MyProgressDialog getInstance(Context context) {
        if (instance == null) instance = new MyProgressDialog();
        instance.context = context;
        return instance;
    }

    public void showDialog(String message) {
        // Any dialog from this instance is dismissed first, so at most one is showing at a time.
        cancel();
        // Indeterminate and not cancelable by the user; only cancel() removes it.
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
