/*
 * Holds the text that tells how initialisation ended; it is set once at construction and read back
 * through getMessage by whoever receives the event.
 */
package com.ixvoza.idsdk.id.eventbus;

/**
 * Posted on the default EventBus when SDK initialisation ends ("Init Complete", "setupFailed" or a
 * cancel message); SplashScreenActivity closes on it.
 */
public class InitCompleteEvent {

    private final String message;

    public InitCompleteEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
