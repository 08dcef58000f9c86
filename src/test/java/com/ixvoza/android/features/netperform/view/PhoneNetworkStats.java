/*
 * Shadows NetworkStatsManager and NetworkStats so that the app's usage screens can read traffic
 * the test defines. publish() registers a null-proxy binder for the stats service, so the platform
 * builds a real NetworkStatsManager whose queryDetails this shadow replaces. add() records buckets
 * in one static list. queryDetails copies the matching buckets into a new NetworkStats whose
 * Buckets shadow then hands them out one at a time through getNextBucket.
 */
package com.ixvoza.android.features.netperform.view;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;

import android.net.INetworkStatsService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's network statistics service, which Robolectric 4.18.1 does not provide: its service
 * manager publishes no "netstats" service (getSystemService(NETWORK_STATS_SERVICE) answers null)
 * and it has no NetworkStatsManager shadow. {@link #publish()} publishes the service, so the
 * platform's registry builds its NetworkStatsManager; this shadow holds the traffic buckets a test
 * puts on the phone and answers queryDetails with those of the asked network type within the
 * asked range, per uid and not aggregated over time, as the platform does.
 */
@Implements(NetworkStatsManager.class)
public class PhoneNetworkStats {

    /**
     * Each entry is {networkType, uid, start, end, rxBytes, txBytes}. The list is static, so it is
     * shared by every query, and nothing in this class removes entries.
     */
    private static final List<long[]> BUCKETS = new ArrayList<>();

    /** Publishes the service; before the app first asks for it (the registry caches the answer). */
    public static void publish() {
        // The null proxy answers every binder call with null or zero, so the shadow's methods are
        // the only part that returns data.
        ShadowServiceManager.addBinderService(android.content.Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    /** Traffic of one uid over the network type (ConnectivityManager.TYPE_*) between start and end. */
    public static void add(int networkType, int uid, long start, long end, long rxBytes, long txBytes) {
        BUCKETS.add(new long[]{networkType, uid, start, end, rxBytes, txBytes});
    }

    @Implementation
    protected NetworkStats queryDetails(int networkType, String subscriberId, long startTime, long endTime) {
        NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
        Buckets answer = Shadow.extract(stats);
        for (long[] bucket : BUCKETS) {
            // A bucket is returned only if it lies wholly inside the range; one that merely
            // overlaps the range is left out. subscriberId is not used.
            if (bucket[0] == networkType && bucket[2] >= startTime && bucket[3] <= endTime) {
                answer.buckets.add(bucket);
            }
        }
        return stats;
    }

    /** The answer of one query, read bucket by bucket. */
    @Implements(NetworkStats.class)
    public static class Buckets {
        final List<long[]> buckets = new ArrayList<>();
        /**
         * A cursor per answer, so separate queries are read independently.
         */
        private int next;

        @Implementation
        protected boolean hasNextBucket() {
            return next < buckets.size();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket out) {
            if (!hasNextBucket()) {
                return false;
            }
            // Each bucket is returned once; when the list is exhausted, the next call returns
            // false.
            long[] bucket = buckets.get(next++);
            // The platform's Bucket exposes no setters, so its fields are written directly; the
            // uid is stored as int.
            ReflectionHelpers.setField(out, "mUid", (int) bucket[1]);
            ReflectionHelpers.setField(out, "mBeginTimeStamp", bucket[2]);
            ReflectionHelpers.setField(out, "mEndTimeStamp", bucket[3]);
            ReflectionHelpers.setField(out, "mRxBytes", bucket[4]);
            ReflectionHelpers.setField(out, "mTxBytes", bucket[5]);
            return true;
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
