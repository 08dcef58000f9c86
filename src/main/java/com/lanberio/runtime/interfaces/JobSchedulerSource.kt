/*
 * Schedules JobInfo jobs and cancels them one by one by job id, or all at once.
 */
package com.lanberio.runtime.interfaces

import android.app.job.JobInfo

interface JobSchedulerSource {
    fun schedule(job: JobInfo)
    fun cancel(jobId: Int)
    fun cancelAll()
}
