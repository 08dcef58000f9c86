/*
 * Runs named one-shot delayed actions as coroutines on Dispatchers.IO and tracks at most one job
 * per name. startAlarm either skips or cancels an existing job of the same name. It then creates a
 * lazy job, registers it, hooks its removal and only then starts it. Access to the map is
 * synchronized.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.interfaces.FlushAlarmManager
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlarmManagerImpl : FlushAlarmManager {


    private val TAG = CoreManager::class.java.name
    private val jobsMap = LinkedHashMap<String, Job>()

    override fun cancelAlarm(name: String) {
        ComponentsProvider.getInstance()?.logVerbose(TAG, "$name Alarm canceled")
        getJob(name)?.cancel()
    }

    override fun startAlarm(
        name: String,
        delay: Long,
        replaceCurrent: Boolean,
        action: suspend () -> Unit
    ) {
        // If a job exists and replaceCurrent is false, the call returns and the existing alarm
        // keeps running.
        getJob(name)?.let { job ->
            if (replaceCurrent) job.cancel()
            else return
        }

        createJob(name, delay, action).also {
            addJob(name, it)
            it.invokeOnCompletion { _ -> removeJob(name, it) }
            it.start()
            ComponentsProvider.getInstance()
                ?.logVerbose(TAG, "$name alarm will be fired after $delay sec")
        }
    }


    @Synchronized
    private fun addJob(name: String, job: Job) {
        jobsMap[name] = job
    }

    @Synchronized
    private fun getJob(name: String): Job? {
        return jobsMap[name]
    }

    @Synchronized
    private fun removeJob(name: String, job: Job) {
        // The identity check stops a finished old job from removing a newer job stored under the
        // same name.
        if (jobsMap[name] === job) jobsMap.remove(name)
    }

    private fun createJob(
        name: String,
        delay: Long,
        action: suspend () -> Unit
    ): Job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
        try {
            // Converts seconds to milliseconds, so a delay of 5 waits 5000 ms. Cancelling during
            // the wait lands in the catch.
            delay(delay * 1000)
            action()
        } catch (exception: Exception) {
            ComponentsProvider.getInstance()?.logVerbose(TAG, "Old $name Alarm canceled")
        }
    }
}
