package com.lanberio.runtime.interfaces

import android.os.PowerManager
import com.tm.monitoring.battery.BatteryStatus

interface PowerProvider {
    fun isIgnoringBatteryOptimizations(packageName: String): Boolean
    fun isPowerSaveMode(): Boolean
    fun isDeviceIdleMode(): Boolean
    fun isInteractive2(): Boolean
    val thermalStatus: Int
    /**
     * Removal needs the same listener instance that was added.
     */
    fun addThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener?)
    fun removeThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener?)
    /**
     * The caller owns the returned lock and must release it.
     */
    fun newWakeLock(mode: Int, id: String): PowerManager.WakeLock
    val batteryStatus: BatteryStatus?
    @Deprecated("deprecated in API level 20. Use isInteractive() instead.")
    val isScreenOn: Boolean
    val isCharging: Boolean

}
