/*
 * Copies the fields of a platform usage event into an immutable value.
 */
package com.tm.tracing.facetime

import android.app.usage.UsageEvents

/**
 * A copy of one usage event (the platform reuses its Event objects).
 */
data class UsageEventRecord(val packageName: String, val className: String?, val timestamp: Long, val eventType: Int) {
    companion object {
        /**
         * A null package name becomes an empty string; className stays nullable.
         */
        @JvmStatic
        fun create(event: UsageEvents.Event): UsageEventRecord =
            UsageEventRecord(event.packageName ?: "", event.className, event.timeStamp, event.eventType)
    }
}
