/*
 * Callback receiving the single DataUsage total when a request finishes.
 */
package com.ixvoza.netperform.data;

public interface DataUsageRequestListener {
    void onRequestFinished(DataUsage dataUsage);
}
