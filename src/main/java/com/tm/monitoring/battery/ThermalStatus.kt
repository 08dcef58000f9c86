/*
 * Maps the platform's integer thermal status codes to an enum the SDK can pass around.
 */
package com.tm.monitoring.battery

import android.os.PowerManager

/**
 * The device's thermal state as the power manager reports it.
 */
enum class ThermalStatus {
    UNKNOWN, NONE, LIGHT, MODERATE, SEVERE, CRITICAL, EMERGENCY, SHUTDOWN;

    companion object {
        /**
         * Any integer other than the seven PowerManager constants falls back to UNKNOWN, so the
         * mapping never throws; JvmStatic lets Java call it without Companion.
         */
        @JvmStatic
        fun fromThermalStatus(thermalStatus: Int): ThermalStatus = when (thermalStatus) {
            PowerManager.THERMAL_STATUS_NONE -> NONE
            PowerManager.THERMAL_STATUS_LIGHT -> LIGHT
            PowerManager.THERMAL_STATUS_MODERATE -> MODERATE
            PowerManager.THERMAL_STATUS_SEVERE -> SEVERE
            PowerManager.THERMAL_STATUS_CRITICAL -> CRITICAL
            PowerManager.THERMAL_STATUS_EMERGENCY -> EMERGENCY
            PowerManager.THERMAL_STATUS_SHUTDOWN -> SHUTDOWN
            else -> UNKNOWN
        }
    }
}
