/*
 * Keeps at most one spinner dialog, which the user cannot dismiss; showing a new one dismisses the
 * old one first.
 */
package com.renlelio.mkey.sof.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The round progress dialog shown while a certificate request runs.
 */
public class RoundProcessDialog {
    private AlertDialog dialog;

    public void showRoundProcessDialogloading(Context context) {
        dissmissProcessDialog(context);
        dialog = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
        dialog.show();
    }

    public void dissmissProcessDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next show always builds afresh.
        dialog = null;
    }
}
