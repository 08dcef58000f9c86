/*
 * Started service that stays sticky while the core is enabled and stops itself otherwise; binding
 * is not supported.
 */
package com.tm.monitoring

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The SDK's service: keeps the process around while data collection is active. The measurements
 * themselves run in MonitoringController.
 */
class MonitoringService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        if (TmCoreMediator.getInstance()?.isEnabled == true) START_STICKY else {
            stopSelf()
            START_NOT_STICKY
        }
}
