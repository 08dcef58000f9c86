/*
 * Becomes the default uncaught-exception handler when constructed, reports crashes through
 * ComponentsProvider while enabled (off by default), then passes each crash on to the handler it
 * replaced.
 */
package com.ixvoza.lib.seclibng

import com.ixvoza.lib.seclibng.provider.ComponentsProvider

internal class CrashHandler : Thread.UncaughtExceptionHandler {
    private val mDefaultHandler: Thread.UncaughtExceptionHandler?
    private var isEnabled: Boolean = false

    init {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (isEnabled) run {
            ComponentsProvider.getInstance()?.reportCrash(thread, throwable)
        }

        // Runs even when disabled, so the previous handler still sees every crash.
        mDefaultHandler?.uncaughtException(thread, throwable)
    }

    fun setStatus(enabled: Boolean) {
        this.isEnabled = enabled
    }
}
