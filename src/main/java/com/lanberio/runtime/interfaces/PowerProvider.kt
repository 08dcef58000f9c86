/*
 * Declares power-state access: battery optimization exemption per package, power save,
 * interactive, idle and light idle modes, location power save mode, thermal status and its
 * listeners, and wake lock creation.
 */
package com.lanberio.runtime.interfaces

import android.os.PowerManager
import com.tm.monitoring.battery.ThermalStatus

interface PowerProvider {
    fun isIgnoringBatteryOptimizations(packageName: String): Boolean
    fun isPowerSaveMode(): Boolean
    fun isInteractive(): Boolean
    fun isDeviceLightIdleMode(): Boolean
    fun getLocationPowerSaveMode(): Int
    fun addThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener)
    fun removeThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener)
    /**
     * The result is nullable, so callers must check it before acquiring the wake lock.
     */
    fun newWakeLock(mode: Int, id: String): PowerManager.WakeLock?
    fun getThermalStatus(): ThermalStatus
    @Deprecated("deprecated in API level 20. Use isInteractive() instead.")
    fun isScreenOn(): Boolean
    fun isDeviceIdleMode(): Boolean

}
