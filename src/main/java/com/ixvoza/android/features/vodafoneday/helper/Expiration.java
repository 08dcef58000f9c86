/*
 * Computes, once at construction, the time left until an end time, measured against the
 * DateProvider's current time and clamped at zero.
 */
package com.ixvoza.android.features.vodafoneday.helper;

import com.ixvoza.android.utils.time.DateProvider;

public final class Expiration {

    private final boolean expired;
    private final long remainingMillis;

    public Expiration(Long endTime, DateProvider dateProvider){
        boolean expired = false;
        long remainingMillis = 0;

        // A null or zero end time is treated as no deadline: not expired, with 0 remaining. For
        // example, end 5000 with now 7000 gives 0 remaining and expired.
        if (endTime != null && endTime != 0) {
            remainingMillis = Math.max(endTime - dateProvider.now(), 0);
            expired = remainingMillis == 0;
        }

        this.expired = expired;
        this.remainingMillis = remainingMillis;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

}
