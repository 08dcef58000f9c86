/*
 * The TreeMap hands the days over in ascending order, earliest first.
 */
package com.ixvoza.netperform.data;

import java.util.TreeMap;

/**
 * Receives a per-day series: the key is the start of the day (ms since the epoch).
 */
public interface DataRequestListener {
    void onRequestFinished(TreeMap<Long, Long> values);
}
