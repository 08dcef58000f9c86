/*
 * Turns raw accelerometer readings into debounced shake notifications. Each reading is converted
 * to a total g-force and compared with the ShakeBuilder threshold. It is passed to the weakly held
 * ShakeListener at most once per builder interval.
 */
package com.ixvoza.android.features.shake.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class ShakeInterface implements SensorEventListener {

    /**
     * The listener is held weakly, so once it is garbage-collected, notifications are silently
     * dropped instead of keeping it alive.
     */
    private WeakReference<ShakeListener> listenerRef;
    private ShakeBuilder builder;
    private long lastShakeTime;
    private Context context;
    private int count;

    public ShakeInterface(ShakeBuilder builder, Context context, WeakReference<ShakeListener> listener) {
        this.builder = builder;
        this.context = context;
        listenerRef = listener;
    }

    private void notifyShake(Context context) {
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onShakeDetected();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        System.out.println("SHAKE DETECTED");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // gForce will be close to 1 when there is no movement.
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > builder.getThreshold()) {
            Utils.logPair("SHAKE", "force : " + gForce + " count: " + count);

            long now = System.currentTimeMillis();

            // Readings inside the interval return without moving lastShakeTime, so steady shaking
            // still notifies once per interval. With interval 500 and a notification at time t, a
            // strong reading at t+300 is dropped and one at t+600 notifies.
            if (lastShakeTime + builder.getInterval() > now) return;

            lastShakeTime = now;
            notifyShake(context);
        }
    }

    public interface OnShakeListener {
    }
}
