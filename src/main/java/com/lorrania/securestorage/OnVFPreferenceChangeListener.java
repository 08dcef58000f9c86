/*
 * Callback naming the component and key written; the value itself is not passed.
 */
package com.lorrania.securestorage;

/**
 * Told after a value of the default preferences database is written.
 */
public interface OnVFPreferenceChangeListener {

    void onPreferenceChange(String component, String key);
}
