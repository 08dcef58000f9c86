/*
 * Defines the typed keys for a DataStore preferences store named "config". Each key pairs a stored
 * name with a value type, so a read with a key returns only a value of that type. All the names
 * here differ. Renaming a key's string means values already saved under the old name are no longer
 * found.
 */
package com.ixvoza.lib.seclibng.managers

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal object PreferencesConstants {
    /**
     * Changing this name points the store at a different file, so earlier saved values would not
     * be read.
     */
    const val SHARED_PREFERENCE_NAME = "config"
    /**
     * This key and the one for MAX_NO_OF_EVENTS_SENT_START_DATE are the only long keys; all others
     * hold Int, Boolean or String values.
     */
    val KEY_START_DATE_FOR_SETTINGS = longPreferencesKey("START_DATE_FOR_SETTINGS")
    val KEY_SMAPI_STATUS = booleanPreferencesKey("SMAPI_STATUS")
    val KEY_NETWORK_MONITORED_STATUS = booleanPreferencesKey("NETWORK_MONITORED_STATUS")
    val KEY_DB_EVENT_COUNT = intPreferencesKey("DB_EVENT_COUNT")
    val KEY_INSTALL_ID = stringPreferencesKey("INSTALL_ID")
    val KEY_TRACE_ID_KEY = stringPreferencesKey("TRACE_ID_KEY")
    val KEY_NO_OF_EVENTS_SENT = intPreferencesKey("NO_OF_EVENTS_SENT")
    val KEY_MAX_NO_OF_EVENTS_SENT_START_DATE = longPreferencesKey("MAX_NO_OF_EVENTS_SENT_START_DATE")
    val KEY_EXCEPTION_COUNT = intPreferencesKey("EXCEPTION_COUNT")
    val KEY_SERVICE_START_DELAY = intPreferencesKey("SERVICE_START_DELAY")
    val KEY_FLUSH_INTERVAL_SECONDS = intPreferencesKey("FLUSH_INTERVAL_SECONDS")
    val KEY_FLUSH_EVENT_COUNT = intPreferencesKey("FLUSH_EVENT_COUNT")
    val KEY_FLUSH_EVENT_CHUNK = intPreferencesKey("FLUSH_EVENT_CHUNK")
    val KEY_MAX_DB_EVENTS_COUNT = intPreferencesKey("MAX_DB_EVENTS_COUNT")
    val KEY_MAX_EVENTS_COUNT = intPreferencesKey("MAX_EVENTS_COUNT")
    val KEY_MAX_RESETS_COUNT = intPreferencesKey("MAX_RESETS_COUNT")
    val KEY_MAX_EVENT_AGE = intPreferencesKey("MAX_EVENT_AGE")
    /**
     * This key and the one below store plain strings, and any structure inside them is up to their
     * readers.
     */
    val KEY_BLACKLIST = stringPreferencesKey("BLACKLIST")
    val KEY_DYNAMIC_PII = stringPreferencesKey("DYNAMIC_PII")
}
