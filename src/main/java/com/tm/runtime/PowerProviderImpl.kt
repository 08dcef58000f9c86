/*
 * Wraps the platform PowerManager to answer screen, power-save, idle and thermal queries, and to
 * hand out wake locks and thermal listeners. The manager is obtained lazily from the context on
 * first use and shared by all methods. Each query uses a safe call, so a null manager yields
 * false, -1, null or ThermalStatus.UNKNOWN. Light idle mode is read from the public property on
 * API 33 and later, and through reflection on earlier versions.
 */
package com.tm.runtime

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.tm.monitoring.TmCoreMediator
import com.tm.monitoring.battery.ThermalStatus
import com.tm.util.getIfSdkAtLeast
import com.lanberio.runtime.interfaces.PowerProvider
import java.lang.reflect.Method

/**
 * Power provider that allows querying various power-related values.
 */
internal class PowerProviderImpl(private val context: Context) : PowerProvider {
    
    private val powerManagerLazy: Lazy<PowerManager?> = lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }
    private val powerManager by powerManagerLazy
    
    private fun isLightDeviceIdleModeLegacy(): Boolean {
        // Looks up isLightDeviceIdleMode by name and invokes it on the shared manager; any
        // failure, such as a missing method or a null receiver, is reported to TmCoreMediator and
        // read as false.
        return try {
            @Suppress("DEPRECATION") val isIdleModeMethod: Method =
                PowerManager::class.java.getMethod("isLightDeviceIdleMode")
            isIdleModeMethod.invoke(powerManager) as Boolean
        } catch (ex: Exception) {
            TmCoreMediator.reportException(ex)
            false
        }
    }
    
    override fun getLocationPowerSaveMode(): Int {
        // -1 stands for a missing manager and is kept apart from the mode values the platform
        // returns.
        return powerManager?.locationPowerSaveMode ?: -1
    }
    @Deprecated("deprecated in API level 20. Use isInteractive() instead.")
    override fun isScreenOn(): Boolean {
        return powerManager?.isScreenOn ?: false
    }
    override fun isInteractive(): Boolean {
        return powerManager?.isInteractive ?: false
    }
    override fun isPowerSaveMode(): Boolean {
        return powerManager?.isPowerSaveMode ?: false
    }
    override fun isDeviceLightIdleMode(): Boolean {
        // On SDK 33 and above the property is read directly, e.g. 34 never reaches the reflective
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return powerManager?.isDeviceLightIdleMode ?: false
        }
        return isLightDeviceIdleModeLegacy()
    }
    override fun isIgnoringBatteryOptimizations(packageName: String): Boolean {
        return powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
    }
    override fun isDeviceIdleMode(): Boolean {
        return powerManager?.isDeviceIdleMode ?: false
    }
    override fun newWakeLock(mode: Int, id: String): PowerManager.WakeLock? {
        return powerManager?.newWakeLock(mode, id)
    }
    /**
     * Both removal and registration are no-ops when the manager is null; pass the same instance
     * that was given to addThermalStatusListener.
     */
    override fun removeThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener) {
        powerManager?.removeThermalStatusListener(listener)
    }
    override fun addThermalStatusListener(listener: PowerManager.OnThermalStatusChangedListener) {
        powerManager?.addThermalStatusListener(listener)
    }
    override fun getThermalStatus(): ThermalStatus {
        // getIfSdkAtLeast receives Q with UNKNOWN as its fallback; inside the block a null manager
        // also yields UNKNOWN, and any other status is mapped by ThermalStatus.fromThermalStatus.
        return getIfSdkAtLeast(Build.VERSION_CODES.Q, ThermalStatus.UNKNOWN) {
            powerManager?.currentThermalStatus?.let { thermalStatus ->
                ThermalStatus.fromThermalStatus(thermalStatus)
            }?: ThermalStatus.UNKNOWN
        }
    }
    
}
