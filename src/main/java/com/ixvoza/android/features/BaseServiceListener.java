/*
 * Seven abstract callbacks cover connection, timeout, 4xx, 5xx and generic failures. getContext
 * gives the service layer a context for its broadcasts. ErrorModel in this code calls
 * onServerErrorMessage for 5xx text and never the two-argument onServerFailure.
 */
package com.ixvoza.android.features;

import android.content.Context;

/**
 * The callbacks every service listener shares: where a request failed and how. Each takes the tag
 * of the request (for example "SERVICE_BUNDLES"); the message variants also carry the text that
 * the server or client error gave. ErrorModel.handleError and ErrorModel.dispatchError pick the
 * callback from the HTTP status or the Throwable.
 */
public interface BaseServiceListener {

    /**
     * The context that ServiceManager broadcasts the close-progress intent with; may be null once
     * the screen is gone.
     */
    Context getContext();

    /** No connection could be made (no network, host unreachable). */
    void onConnectionError(String tag);

    /** The request timed out. */
    void onTimeoutError(String tag);

    /** A 4xx answer without a message to show. */
    void onClientFailure(String tag);

    /** A 4xx answer carrying a message. */
    void onClientErrorMessage(String tag, String message);

    /** A 5xx answer without a message to show. */
    void onServerFailure(String tag);

    /** A 5xx answer carrying a message. */
    void onServerErrorMessage(String tag, String message);

    /** Anything else: an unreadable answer or an unexpected failure. */
    void onGenericError(String tag);

    /**
     * A server failure with the text it gave; listeners that don't tell the two apart get the
     * plain onServerFailure.
     */
    default void onServerFailure(String tag, String message) {
        // The default drops the message and forwards to the one-argument form. A listener that
        // wants the text overrides this overload.
        onServerFailure(tag);
    }
}
