/*
 * Mutable wrapper around one stored speed-test entry, set after construction; the entry is null
 * until the setter runs.
 */
package com.lorrania.netperform.model;

import com.ixvoza.netperform.speedtest.history.SpeedTestEntry;

/**
 * One row of the previous-tests list.
 */
public class TestHistoryEntry {
    private SpeedTestEntry speedTestEntry;

    public SpeedTestEntry getSpeedTestEntry() {
        return speedTestEntry;
    }

    public void setSpeedTestEntry(SpeedTestEntry speedTestEntry) {
        this.speedTestEntry = speedTestEntry;
    }
}
