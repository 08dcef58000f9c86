/*
 * Carries a call's status code and display text, and routes them to listener callbacks.
 * dispatchError handles calls without a usable answer and defers to handleError whenever an error
 * model exists. handleError chooses the callback from the status range and whether the text is
 * blank. Neither method calls anything when the listener is null.
 */
package com.ixvoza.android.features;

import android.content.Context;

import com.ixvoza.android.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * An error that a service call ended with: the status (the HTTP code, or BaseBL.ERROR_GENERIC when
 * the answer could not be read) and the message to show. handleError and dispatchError turn an
 * error into the matching BaseServiceListener callback.
 */
public class ErrorModel {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A 4xx status goes to the client callbacks and a 5xx status to the server ones: the message
     * variant when the error carries text, the failure variant when it does not. Any other status
     * (or no error) is a generic error. A null listener gets nothing.
     */
    public static void handleError(String tag, ErrorModel error, BaseServiceListener listener) {
        if (listener == null) {
            return;
        }
        // A null error takes BaseBL.ERROR_GENERIC as its status and null as its text.
        int status = error != null ? error.getStatusCode() : BaseBL.ERROR_GENERIC;
        String text = error != null ? error.getMessage() : null;
        // The ranges are half-open. 404 with text "Not found" calls onClientErrorMessage, 500 with
        // blank text calls onServerFailure, and 399, 600 or 200 fall through to onGenericError.
        if (status >= 400 && status < 500) {
            if (Utils.isBlank(text)) {
                listener.onClientFailure(tag);
            } else {
                listener.onClientErrorMessage(tag, text);
            }
        } else if (status >= 500 && status < 600) {
            if (Utils.isBlank(text)) {
                listener.onServerFailure(tag);
            } else {
                listener.onServerErrorMessage(tag, text);
            }
        } else {
            listener.onGenericError(tag);
        }
    }

    /**
     * For a call that got no usable answer. An error model, when given, is handled as the server's
     * answer. Otherwise a timeout goes to onTimeoutError, and a failed connection, or any failure
     * while the device is offline, to onConnectionError; everything else is a generic error.
     */
    public static void dispatchError(Context context, String tag, ErrorModel error, BaseServiceListener listener, Throwable t) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            handleError(tag, error, listener);
        } else if (t instanceof SocketTimeoutException) {
            listener.onTimeoutError(tag);
        } else if (t instanceof IOException || (t != null && context != null && !Utils.isNetworkAvailable(context))) {
            listener.onConnectionError(tag);
        } else {
            listener.onGenericError(tag);
        }
    }
}
