package com.ixvoza.android.utils;

import android.content.Context;

/**
 * Shows an error dialog with the cross icon, which is type 0.
 */
class Dialogs$8 implements Runnable {
    Context context;
    String message;

    @Override
    public void run() {
        try {
            Dialogs.errorDialog = Dialogs.createErrorDialog(context, message, 0);
            Dialogs.errorDialog.show();
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
