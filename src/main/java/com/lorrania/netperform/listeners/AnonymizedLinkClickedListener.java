/*
 * A single no-argument callback; the implementer decides what the tap leads to.
 */
package com.lorrania.netperform.listeners;

/**
 * Implemented by the host activity: told when the user taps the anonymised-data link of the
 * privacy options.
 */
public interface AnonymizedLinkClickedListener {
    void onAnonymizedLinkClicked();
}
