/*
 * Declares sensor access: look up a default sensor by type and register or unregister event
 * listeners.
 */
package com.lanberio.runtime.interfaces

import android.hardware.Sensor
import android.hardware.SensorEventListener

interface SensorProvider {
    fun unregisterSensorListener(listener: SensorEventListener)
    fun getDefaultSensor(sensorType: Int): Sensor?
    fun registerSensorListener(listener: SensorEventListener, sensor: Sensor?, samplingPeriodUs: Int)
}
