package com.tm.device

import android.annotation.TargetApi
import android.os.Build
import com.tm.monitoring.TmCoreMediator
import com.tm.observer.DeviceStateObserver
import com.tm.prefs.local.OptInPrefs
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.PowerProvider

object DeviceStateTracker {

    /**
     * Null until setState is called; while null, isEnabled queries the power provider on every
     * call.
     */
    private var currentState: DeviceStateObserver.State? = null

    /**
     * Queries the power state using the method that fits the api level
     * @return true if power on, false if not
     */
    private fun queryPowerState(): Boolean {
        // Any failure while reading the power state is reported and counted as off.
        return try {
            val powerProvider = ServiceRegistry.powerProvider
            if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.KITKAT_WATCH) {
                checkPowerManager(powerProvider)
            } else {
                powerProvider.isScreenOn()
            }
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
            false
        }

    }

    /**
     * set the state in [OptInPrefs] (persistent) and the object state (runtime)
     * @param state to be set
     */
    fun setState(state: DeviceStateObserver.State) {
        // The runtime value takes priority in isEnabled, while isStoredStateOn reads only the
        // persisted one, so both are written together.
        currentState = state
        OptInPrefs.setDeviceState(state.value)
    }

    fun isStoredStateOn():Boolean{
        return OptInPrefs.getDeviceState() == DeviceStateObserver.State.STATE_ON.value
    }

    /**
     * Returns whether the state is ON. Without a set state the power state is queried.
     * @return true = state is on
     */
    fun isEnabled(): Boolean = currentState?.let { currentState == DeviceStateObserver.State.STATE_ON } ?: queryPowerState()

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private fun checkPowerManager(powerProvider: PowerProvider): Boolean = powerProvider.isInteractive()

    /**
     * Get the screen resolution in the format width#height
     * @return the screen resolution
     */
    @JvmStatic
    fun getScreenResolution(): String {
        // Yields e.g. "1080#2340" for a 1080 by 2340 display, or an empty string when no default
        // display is available.
        val display = ServiceRegistry.defaultDisplayProvider.getDisplay()
        return if (display != null) {
            "${display.width}#${display.height}"
        } else {
            ""
        }
    }

}
