/*
 * Callback for a tapped test history item, identified by its result id.
 */
package com.lorrania.netperform.listeners;

public interface OnTestHistoryItemClickListener {
    void onItemClick(long testResultId);
}
