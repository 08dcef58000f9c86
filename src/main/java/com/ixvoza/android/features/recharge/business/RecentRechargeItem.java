/*
 * A dialled number with the time it was used, ordered so that sorting puts the newest entry first;
 * RecentRechargeNumbersHelper stores these items as JSON and RecentMsisdnAdapter lists them.
 */
package com.ixvoza.android.features.recharge.business;

import androidx.annotation.NonNull;

public class RecentRechargeItem implements Comparable<RecentRechargeItem> {

    private String msisdn;
    private long timestamp;

    public RecentRechargeItem() {

    }

    public String getMsisdn() {
        return msisdn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public RecentRechargeItem(String msisdn, long timestamp) {
        this.msisdn = msisdn;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(@NonNull RecentRechargeItem recentRechargeItem) {
        // The order is descending by timestamp: an item at 2000 compared with one at 1000 returns
        // -1, so the newer item sorts ahead.
        if(timestamp > recentRechargeItem.getTimestamp()) {
            return -1;
        }
        else if(timestamp < recentRechargeItem.getTimestamp()) {
            return 1;
        }
        else {
            return 0;
        }
    }
}
