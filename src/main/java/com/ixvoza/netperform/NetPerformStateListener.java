/*
 * Callback interface with paired start and stop notices for recording and for personalization, an
 * update notice, and an error callback carrying an Error value. Implementers supply all six
 * methods or extend SimpleNetPerformStateListener.
 */
package com.ixvoza.netperform;

/**
 * Receives the outcome of starting or stopping the recording and of the personalization requests.
 */
public interface NetPerformStateListener {

    /**
     * Reasons a start, stop or personalization request failed.
     */
    enum Error {
        /** The SDK runs in heartbeat state only, recording was deactivated remotely. */
        DEACTIVATED_REMOTELY,
        /** The permissions the request needs are not granted. */
        MISSING_PERMISSIONS,
        /** The SDK was not initialised (no NetPerformContext completed init). */
        NOT_INITIALIZED
    }

    void onStarted();

    void onStopped();

    void onError(Error error);

    void onPersonalizedStarted();

    void onPersonalizedStopped();

    void onPersonalizationUpdated();
}
