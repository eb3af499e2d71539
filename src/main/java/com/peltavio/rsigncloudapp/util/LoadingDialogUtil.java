/*
 * Makes and closes progress dialogs; createDialog shows the dialog before returning it.
 */
package com.peltavio.rsigncloudapp.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The loading dialog the base screens show while a request runs.
 */
public class LoadingDialogUtil {

    /**
     * Builds and shows a spinning dialog with the message.
     */
    public static Dialog createDialog(Context context, String message, boolean cancelable) {
        // The dialog is indeterminate and has no title; cancelable decides whether back dismisses
        // it.
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    /**
     * Closes the dialog on the main thread, so timer threads may call it too.
     */
    public static void dismissDialog(final Dialog dialog) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The check runs when the posted task executes, so a dialog already closed by then is
            // left alone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
