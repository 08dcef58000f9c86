/*
 * Keeps the current alert in a static field, so a second show call is skipped while the alert is
 * up. The field is cleared when the alert is dismissed or when its owner activity has gone.
 */
package com.lorrania.commonui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lorrania.commonui.R;

/**
 * The "no internet connection" alert. At most one is shown at a time.
 */
public class VFNoInternetDialog {

    private static AlertDialog dialog;

    private VFNoInternetDialog() {
    }

    public static boolean isNoInternetDialogShowing() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            // An alert whose owner is gone is dropped, so the next activity can show its own.
            if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
                dialog = null;
            }
        }
        return dialog != null && dialog.isShowing();
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing() || isNoInternetDialogShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.commonui_no_internet_title)
                .setMessage(R.string.commonui_no_internet_message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The field is cleared only if the dismissed alert is still the stored
                        // one.
                        if (d == dialog) {
                            dialog = null;
                        }
                    }
                })
                .show();
        // The owner is set so isNoInternetDialogShowing can tell when this activity finishes or is
        // destroyed.
        dialog.setOwnerActivity(activity);
    }
}
