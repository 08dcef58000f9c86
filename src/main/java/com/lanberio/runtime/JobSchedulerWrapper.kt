/*
 * Forwards scheduling, cancelling by ID and cancelling all jobs to the system JobScheduler, which
 * is fetched lazily on first use.
 */
package com.lanberio.runtime

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import com.lanberio.runtime.interfaces.JobSchedulerSource

class JobSchedulerWrapper(private val context: Context) : JobSchedulerSource {
    /**
     * Null below Lollipop, which turns every call here into a silent no-op.
     */
    private val jobScheduler: JobScheduler? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        else null
    }

    override fun schedule(job: JobInfo) {
        jobScheduler?.schedule(job)
    }

    override fun cancel(jobId: Int) {
        jobScheduler?.cancel(jobId)
    }

    override fun cancelAll() {
        jobScheduler?.cancelAll()
    }
}
