/*
 * Callback receiving battery readings in a TreeMap, in ascending order of their Long keys.
 */
package com.ixvoza.netperform.data;

import java.util.TreeMap;

public interface BatteryRequestListener {
    void onRequestFinished(TreeMap<Long, BatteryUsageInfo> batteryUsage);
}
