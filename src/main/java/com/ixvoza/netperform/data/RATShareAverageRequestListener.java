/*
 * Callback receiving a single RATShare, passed as averages, when the request finishes.
 */
package com.ixvoza.netperform.data;

public interface RATShareAverageRequestListener {
    void onRequestFinished(RATShare averages);
}
