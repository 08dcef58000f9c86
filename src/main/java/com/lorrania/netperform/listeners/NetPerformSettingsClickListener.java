/*
 * A single no-argument callback; all handling lies with the implementer.
 */
package com.lorrania.netperform.listeners;

/**
 * Told when the user asks for the NetPerform settings (the host app opens its privacy screen).
 */
public interface NetPerformSettingsClickListener {
    void onSettingsClick();
}
