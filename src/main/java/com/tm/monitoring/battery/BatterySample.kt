package com.tm.monitoring.battery

/**
 * One battery reading: level on the given scale and the BatteryManager.BATTERY_STATUS_* value.
 */
data class BatterySample(val timestamp: Long, val level: Int, val status: Int, val scale: Int)
