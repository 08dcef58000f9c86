/*
 * Starts and stops shake detection by registering a ShakeInterface with the device's first
 * accelerometer at SENSOR_DELAY_GAME rate; with no accelerometer nothing is registered. start must
 * come before stop, since stop does nothing while no sensor manager is held.
 */
package com.ixvoza.android.features.shake.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShakeDetect {

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeBuilder builder;
    private ShakeInterface listener;

    public ShakeDetect(ShakeBuilder builder) {
        this.builder = builder;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    public ShakeDetect start(Context context, WeakReference<ShakeListener> listener) {
        // Each start replaces this field, so stop unregisters only the listener from the latest
        // start.
        this.listener = new ShakeInterface(builder, context, listener);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (list.size() > 0) {
            sensor = list.get(0);
            sensorManager.registerListener(this.listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }

        return this;
    }

}
