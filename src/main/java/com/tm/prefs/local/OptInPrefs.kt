/*
 * Reads and writes the opt-in state, its reporting time, the last device state and the heartbeat
 * flag in the SDK's preferences, reading through LocalPreferences and writing through PrefsEditor.
 * Each value has its own key, and unset keys read as sentinel defaults (-1 or false) rather than
 * failing.
 */
package com.tm.prefs.local

/**
 * The user's opt-in to the data collection and when it was reported.
 */
internal object OptInPrefs {
    private const val KEY_OPT_IN_STATE = "KEY_OPT_IN_STATE"
    private const val KEY_OPT_IN_TS = "KEY_OPT_IN_TS"
    private const val KEY_HEARTBEAT = "KEY_HEARTBEAT_ENABLED"
    private const val KEY_DEVICE_STATE = "KEY_DEVICE_STATE"

    /**
     * true for opted in, false for opted out, null while the user never decided.
     */
    @JvmStatic
    fun getOptInState(): Boolean? = LocalPreferences.getSharedPreferences().getInt(KEY_OPT_IN_STATE, -1).let {
        // Example: a stored 1 gives true, 0 gives false; the unset default -1 and any other stored
        // number give null.
        when (it) {
            1 -> true
            0 -> false
            else -> null
        }
    }

    /**
     * 1 opts in, 0 opts out.
     */
    @JvmStatic
    fun setOptInState(state: Int) {
        // Any int is stored as given; a value other than 1 or 0 later reads back as null.
        PrefsEditor().putInt(KEY_OPT_IN_STATE, state).apply()
    }

    /**
     * When the opt-in was reported; negative while it was not.
     */
    @JvmStatic
    fun getOptInTimestamp(): Long = LocalPreferences.getSharedPreferences().getLong(KEY_OPT_IN_TS, -1L)

    @JvmStatic
    fun setOptInTimestamp(ts: Long) {
        PrefsEditor().putLong(KEY_OPT_IN_TS, ts).apply()
    }

    /**
     * The device state (see DeviceStateObserver.State) last seen, -1 when none was.
     */
    @JvmStatic
    fun getDeviceState(): Int = LocalPreferences.getSharedPreferences().getInt(KEY_DEVICE_STATE, -1)

    @JvmStatic
    fun setDeviceState(state: Int) {
        // Stores the State's int value, 0 for off and 1 for on.
        PrefsEditor().putInt(KEY_DEVICE_STATE, state).apply()
    }

    /**
     * Set while the backend keeps the SDK in heartbeat state (deactivated remotely).
     */
    @JvmStatic
    fun isHeartbeatEnabled(): Boolean = LocalPreferences.getSharedPreferences().getBoolean(KEY_HEARTBEAT, false)
}
