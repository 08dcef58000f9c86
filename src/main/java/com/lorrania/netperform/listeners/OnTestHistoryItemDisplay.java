/*
 * Asks for the test history item with the given result id to be displayed.
 */
package com.lorrania.netperform.listeners;

public interface OnTestHistoryItemDisplay {
    void onHistoryItemDisplayRequest(long testResultId);
}
