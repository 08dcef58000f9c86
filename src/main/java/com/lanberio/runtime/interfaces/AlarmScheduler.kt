package com.lanberio.runtime.interfaces

import android.app.PendingIntent

interface AlarmScheduler {
    fun cancel(pendingIntent: PendingIntent)
    fun set(type: Int, triggerAtMillis: Long, operation: PendingIntent)
    /**
     * Replaces any alarm set for the same intent; it fires alarmDelay milliseconds from now.
     */
    fun schedule(pendingIntent: PendingIntent?, alarmDelay: Long)
}
