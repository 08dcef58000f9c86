/*
 * Carries the failure message, set once at construction and read back only through getMessage.
 */
package com.ixvoza.idsdk.id.eventbus;

/**
 * Posted on the default EventBus when fetching the access token fails.
 */
public class AccessTokenEvent {

    private final String message;

    public AccessTokenEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
