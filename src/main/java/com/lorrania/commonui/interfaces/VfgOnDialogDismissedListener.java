/*
 * One callback with no arguments, called once the dismissal is complete.
 */
package com.lorrania.commonui.interfaces;

/**
 * Told when a dialog's close animation has finished and it is dismissed.
 */
public interface VfgOnDialogDismissedListener {

    void onDialogDismissed();
}
