package com.ixvoza.android.utils;

import android.content.Context;

/**
 * Shows an error dialog with no icon, because type 3 maps to resource 0.
 */
class Dialogs$7 implements Runnable {
    Context context;
    String message;

    @Override
    public void run() {
        try {
            Dialogs.errorDialog = Dialogs.createErrorDialog(context, message, 3);
            Dialogs.errorDialog.show();
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
