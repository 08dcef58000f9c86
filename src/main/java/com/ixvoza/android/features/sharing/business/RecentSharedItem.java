/*
 * A shared number with the timestamp it was stored with; its natural order puts newer timestamps
 * first.
 */
package com.ixvoza.android.features.sharing.business;

import androidx.annotation.NonNull;

public class RecentSharedItem implements Comparable<RecentSharedItem> {
    private String number;
    private long timestamp;

    public RecentSharedItem(String number, long timestamp) {
        this.number = number;
        this.timestamp = timestamp;
    }

    public String getNumber() {
        return number;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(@NonNull RecentSharedItem item) {
        if (this.timestamp > item.getTimestamp()) {
            return -1;
        } else if (this.timestamp < item.getTimestamp()) {
            return 1;
        } else {
            return 0;
        }
    }
}
