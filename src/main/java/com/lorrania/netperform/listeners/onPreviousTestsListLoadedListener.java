/*
 * One callback taking true when the list has entries and false when it is empty.
 */
package com.lorrania.netperform.listeners;

/**
 * Told whether the list of previous tests has entries, so the delete button shows only then.
 */
public interface onPreviousTestsListLoadedListener {
    void setDeletePreviousSpeedTestsButtonVisibility(boolean visible);
}
