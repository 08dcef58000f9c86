/*
 * Schedules one-shot wake-up alarms through AlarmManager, choosing the strongest exact mode the
 * device's API level allows. schedule reads the level from ServiceRegistry.apiLevel, which works
 * even before the registry is initialised. Every trigger time is the current TimeSource time plus
 * the delay on the RTC_WAKEUP wall clock.
 */
package com.lanberio.runtime

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import com.tm.apis.TimeSource
import com.lanberio.runtime.interfaces.AlarmScheduler

class AlarmSchedulerImpl(private val context: Context) : AlarmScheduler {
    private val alarmManager: AlarmManager? by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    override fun cancel(pendingIntent: PendingIntent) {
        alarmManager?.cancel(pendingIntent)
    }

    override fun set(type: Int, triggerAtMillis: Long, operation: PendingIntent) {
        alarmManager?.set(type, triggerAtMillis, operation)
    }

    override fun schedule(pendingIntent: PendingIntent?, alarmDelay: Long) {
        // Without an intent there is nothing to fire.
        if (pendingIntent == null) return
        // Cancelling first means a repeated call for the same intent replaces the pending alarm
        // instead of adding a second one.
        alarmManager?.cancel(pendingIntent)
        var scheduled = false
        try {
            // API 19 to 22 use setExact, and 23 and up use setExactAndAllowWhileIdle so the alarm
            // may fire while the device is idle; below 19 neither branch runs. For example a delay
            // of 60000 at time T triggers at T + 60000.
            when (val apiLevel = ServiceRegistry.apiLevel) {
                in 19..22 -> {
                    setExact(pendingIntent, alarmDelay)
                    scheduled = true
                }
                else -> {
                    if (apiLevel >= 23) {
                        setExactWhileIdle(pendingIntent, alarmDelay)
                        scheduled = true
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Older releases or a failed exact request fall back to an inexact alarm.
        if (!scheduled) {
            alarmManager?.set(AlarmManager.RTC_WAKEUP, TimeSource.currentTimeMillis() + alarmDelay, pendingIntent)
        }
    }

    private fun setExact(pendingIntent: PendingIntent, alarmDelay: Long) {
        alarmManager?.setExact(AlarmManager.RTC_WAKEUP, TimeSource.currentTimeMillis() + alarmDelay, pendingIntent)
    }

    private fun setExactWhileIdle(pendingIntent: PendingIntent, alarmDelay: Long) {
        alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, TimeSource.currentTimeMillis() + alarmDelay, pendingIntent)
    }
}
