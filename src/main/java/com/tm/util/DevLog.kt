package com.tm.util

import android.content.Context
import android.util.Log

/**
 * Log messages for the developer of the host app, shown while developer logging is enabled.
 * Errors are always shown.
 */
object DevLog {
    private const val TAG = "NetPerform"

    @Volatile
    private var enabled = false

    @JvmStatic
    fun setEnabled(context: Context?, enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Called once init has prepared and started the services.
     */
    @JvmStatic
    fun finishSetup() {
        Reporter.report(Reporter.Level.INFO, "NetPerform initialized.")
    }

    object Reporter {
        enum class Level(val priority: Int) { INFO(Log.INFO), WARNING(Log.WARN), ERROR(Log.ERROR) }

        @JvmStatic
        fun report(level: Level, message: String) {
            if (enabled || level == Level.ERROR) {
                Log.println(level.priority, TAG, message)
            }
        }
    }
}
