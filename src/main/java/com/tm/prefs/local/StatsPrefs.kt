/*
 * Loads and saves a transmission counter and an app profile under separate preference keys, and
 * keeps the last daily message packed timestamp. Loading the profile also counts a restart and
 * writes it back at once, while saveStats persists whatever the caller has accumulated in one
 * batch.
 */
package com.tm.prefs.local

import com.tm.monitoring.AppProfile
import com.tm.apis.TimeSource
import kotlin.jvm.JvmStatic

internal object StatsPrefs {
    private val lastDailyMessagePrefs = PrefDelegate(
            "KEY_LAST_DAILY_MSG_PACKED", 0L)
    @JvmStatic
    var lastDailyMessagePackedTs by lastDailyMessagePrefs

    //
    // TxCounter and AppProfile management
    //

    @JvmStatic
    internal fun loadTxCounter(): TxCounter {
        val preferences = LocalPreferences.getSharedPreferences()
        // Missing keys read as 0, so a fresh install starts all four counts at zero.
        return TxCounter(
                preferences.getInt("tx.number", 0), preferences.getInt("tx.success", 0),
                preferences.getInt("tx.failed", 0), preferences.getInt("tx.dropped", 0))
    }

    @JvmStatic
    internal fun saveStats(txCounter: com.tm.prefs.local.TxCounter?, appProfile: com.tm.monitoring.AppProfile?) {
        // With neither argument there is nothing to write, so no editor is opened.
        if (txCounter == null && appProfile == null) return
        val editor = PrefsEditor()
        if (txCounter != null) {
            editor.putInt("tx.number", txCounter.getNumber())
            editor.putInt("tx.success", txCounter.getSuccess())
            editor.putInt("tx.failed", txCounter.getFailed())
            editor.putInt("tx.dropped", txCounter.getDropped())
        }
        if (appProfile != null) {
            // These keys must match the ones read in loadAppProfile, or saved values load as 0.
            editor.putLong("prf.lt", appProfile.lastTransmissionTs)
            editor.putLong("prf.ldrt", appProfile.lastUpdateRealTime)
            editor.putInt("prf.ut", appProfile.uptimeSeconds)
            editor.putInt("prf.rsa", appProfile.appRestartCount)
            editor.putInt("prf.rsd", appProfile.deviceRestartCount)
            editor.putInt("prf.mp", appProfile.memoryPressureCount)
            editor.putLong("tx.l.aggmp", appProfile.lastMessagePackedTs)
        }
        editor.apply()
    }

    @JvmStatic
    internal fun loadAppProfile(): AppProfile {
        val profile = AppProfile()
        val preferences = LocalPreferences.getSharedPreferences()
        profile.lastTransmissionTs = preferences.getLong("prf.lt", 0)
        profile.uptimeSeconds = preferences.getInt("prf.ut", 0)
        profile.appRestartCount = preferences.getInt("prf.rsa", 0)
        profile.deviceRestartCount = preferences.getInt("prf.rsd", 0)
        profile.memoryPressureCount = preferences.getInt("prf.mp", 0)
        profile.lastUpdateRealTime = preferences.getLong("prf.ldrt", 0)
        profile.lastMessagePackedTs = preferences.getLong("tx.l.aggmp", 0)
        val now = TimeSource.elapsedRealtime()
        // elapsedRealtime restarts near zero at boot, so a value below the last saved one means a
        // reboot: a stored 5,000,000 ms against a current 120,000 ms counts one device restart.
        if (now < profile.lastUpdateRealTime) {
            profile.incrementDeviceRestartCount()
        }
        profile.lastUpdateRealTime = now
        // Every call counts one app restart and persists it, so calling this twice in one process
        // records two.
        profile.incrementAppRestartCount()
        val editor = PrefsEditor()
        editor.putInt("prf.rsa", profile.appRestartCount)
        editor.putInt("prf.rsd", profile.deviceRestartCount)
        editor.putLong("prf.ldrt", profile.lastUpdateRealTime)
        editor.apply()
        return profile
    }
}
