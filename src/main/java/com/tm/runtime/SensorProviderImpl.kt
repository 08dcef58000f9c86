/*
 * Forwards sensor listener registration, unregistration and default-sensor lookup to a
 * SensorManager fetched lazily from the context. With a null manager, registration and
 * unregistration do nothing and lookups return null.
 */
package com.tm.runtime

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.lanberio.runtime.interfaces.SensorProvider

/**
 * Sensor provider that gives access to the device sensors.
 */
internal class SensorProviderImpl(private val context: Context) : SensorProvider {

    private val sensorManagerLazy: Lazy<SensorManager?> = lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    private val sensorManager: SensorManager? by sensorManagerLazy

    override fun registerSensorListener(listener: SensorEventListener, sensor: Sensor?, samplingPeriodUs: Int) {
        // A null sensor is forwarded as is; the platform then returns false without registering,
        // and that result is discarded here.
        sensorManager?.registerListener(listener, sensor, samplingPeriodUs)
    }

    override fun unregisterSensorListener(listener: SensorEventListener) {
        // Removes the listener from every sensor it was registered for.
        sensorManager?.unregisterListener(listener)
    }

    override fun getDefaultSensor(sensorType: Int): Sensor? {
        return sensorManager?.getDefaultSensor(sensorType)
    }

}
