package com.ixvoza.lib.seclibng.provider

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One DataStore per process, kept in the app's files as "seclib_preferences".
 */
private val Context.secLibDataStore: DataStore<Preferences> by preferencesDataStore(name = "seclib_preferences")

/**
 * The preferences store of SecLib (read and written by PreferencesManagerImpl).
 */
internal fun Context.getDataStore(): DataStore<Preferences> = applicationContext.secLibDataStore
