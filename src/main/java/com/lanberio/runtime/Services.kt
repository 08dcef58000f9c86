package com.lanberio.runtime

import android.app.Service
import com.tm.monitoring.MonitoringJobService
import com.tm.monitoring.MonitoringService

/**
 * The SDK's services, which the host app must declare in its manifest.
 */
object Services {
    @JvmField
    val service: Class<out Service> = MonitoringService::class.java

    @JvmField
    val jobService: Class<out Service> = MonitoringJobService::class.java
}
