/*
 * Parameterless callback the providers fire after deletes, read-state changes and source switches.
 */
package com.lorrania.notifications.interfaces;

public interface OnNotificationReadNumberChangeListener {

    void onReadNumberChange();

}
