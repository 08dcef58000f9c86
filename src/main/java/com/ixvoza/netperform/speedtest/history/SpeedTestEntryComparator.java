package com.ixvoza.netperform.speedtest.history;

import java.util.Comparator;

/**
 * Orders history entries newest first (ORDER_BY_DATE), or Wi-Fi tests before mobile ones and
 * newest first within each (ORDER_BY_NETWORK).
 */
public class SpeedTestEntryComparator implements Comparator<SpeedTestEntry> {

    public enum SortOrder { ORDER_BY_DATE, ORDER_BY_NETWORK }

    private final SortOrder order;

    public SpeedTestEntryComparator(SortOrder order) {
        this.order = order;
    }

    @Override
    public int compare(SpeedTestEntry a, SpeedTestEntry b) {
        if (order == SortOrder.ORDER_BY_NETWORK && a.getNetworkType() != b.getNetworkType()) {
            return a.getNetworkType() == SpeedTestEntry.NetworkType.WIFI ? -1 : 1;
        }
        return Long.compare(b.getTime(), a.getTime());
    }
}
