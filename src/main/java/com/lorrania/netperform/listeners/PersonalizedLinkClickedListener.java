/*
 * A single no-argument callback; the implementer chooses what happens after the link is tapped.
 */
package com.lorrania.netperform.listeners;

/**
 * Implemented by the host activity: told when the user taps the personalised-service link of the
 * privacy options.
 */
public interface PersonalizedLinkClickedListener {
    void onPersonalizedLinkClicked();
}
