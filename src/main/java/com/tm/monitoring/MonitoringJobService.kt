/*
 * Starts MonitoringController from a scheduled job when the core exists and collection is enabled;
 * the job does no work of its own.
 */
package com.tm.monitoring

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The SDK's scheduled jobs: each run makes sure the measurements are running while data
 * collection is active, and finishes at once.
 */
class MonitoringJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        TmCoreMediator.getInstance()?.let { if (it.isEnabled) TmCoreMediator.getMonitoringController()?.start() }
        // false means nothing keeps running after return, so jobFinished is never needed.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
