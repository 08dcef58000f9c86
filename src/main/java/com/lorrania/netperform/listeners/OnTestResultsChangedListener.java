/*
 * Signals that the stored test results have changed.
 */
package com.lorrania.netperform.listeners;

public interface OnTestResultsChangedListener {
    void onTestResultsChanged();
}
