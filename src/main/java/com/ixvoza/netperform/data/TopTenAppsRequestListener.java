/*
 * Callback pair for a top-apps request: success delivers a LinkedHashMap that iterates largest
 * first, failure delivers a reason.
 */
package com.ixvoza.netperform.data;

import java.util.LinkedHashMap;

public interface TopTenAppsRequestListener {
    /**
     * @param topApps app name (label, or package name) to its share of the usage in percent, largest first
     */
    void onRequestFinished(LinkedHashMap<String, Double> topApps);

    void onRequestFailed(NetPerformData.TopTenRequestFailedReason reason);
}
