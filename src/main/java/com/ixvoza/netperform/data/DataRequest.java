package com.ixvoza.netperform.data;

/**
 * A data request that was accepted and runs in the background. Its listener is called once, unless
 * the request is cancelled first.
 */
public interface DataRequest {
    /**
     * Cancels the request; its listener is not called afterwards.
     */
    void cancelRequest();
}
