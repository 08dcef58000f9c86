/*
 * Registers a battery broadcast receiver on start and removes it on stop, turning each broadcast
 * into a BatterySample in MonitoringStore. start and stop are synchronized, and calling either
 * twice has no further effect.
 */
package com.tm.monitoring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.tm.apis.TimeSource
import com.tm.monitoring.battery.BatterySample

/**
 * Runs the measurements while data collection is active: for now the battery, sampled on every
 * change the system broadcasts.
 */
class MonitoringController(private val context: Context) {
    /**
     * Volatile, so readers outside the lock see the latest value; only start and stop write it.
     */
    @Volatile
    var isRunning = false
        private set

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With no store (SDK not initialised) the sample is dropped; missing extras give -1 or
            // UNKNOWN.
            MonitoringStore.getInstance()?.addBatterySample(
                BatterySample(
                    TimeSource.currentTimeMillis(),
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                )
            )
        }
    }

    @Synchronized
    fun start() {
        if (isRunning) return
        context.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        isRunning = true
    }

    @Synchronized
    fun stop() {
        // This guard is needed because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (!isRunning) return
        context.unregisterReceiver(batteryReceiver)
        isRunning = false
    }
}
