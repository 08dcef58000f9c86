/*
 * Callback naming only the changed section and key; any new value has to be read back.
 */
package com.lorrania.commonutils.preferences;

/**
 * Told after a volatile preference is put or removed.
 */
public interface OnVfgVolatilePreferenceChangeListener {

    void onVolatilePreferenceChange(String section, String key);
}
