/*
 * Carries the refresh failure message, set once at construction and read back only through
 * getMessage.
 */
package com.ixvoza.idsdk.id.eventbus;

/**
 * Posted on the default EventBus when refreshing the access token fails.
 */
public class RefreshTokenEvent {

    private final String message;

    public RefreshTokenEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
