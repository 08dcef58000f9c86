/*
 * Runs a Callable on TaskScheduler's worker thread and hands its outcome to a Callback through a
 * main-thread post.
 */
package com.tm.scheduling

import com.ixvoza.netperform.data.DataRequest
import java.util.concurrent.Callable

/**
 * A data request whose task runs on the SDK's worker thread; the callback runs on the main thread,
 * unless the request was cancelled in between.
 */
class ScheduledRequest<T>(private val task: Callable<T>) : DataRequest {

    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(throwable: Throwable)
    }

    /**
     * A callback that ignores failures.
     */
    abstract class ValueCallback<T> : Callback<T> {
        override fun onError(throwable: Throwable) = Unit
    }

    /**
     * Volatile because cancelRequest may run on any thread while the main thread reads the flag.
     */
    @Volatile
    private var cancelled = false

    fun execute(callback: Callback<T>): DataRequest {
        val scheduler = TaskScheduler.getInstance()
        scheduler.execute {
            // Any Throwable from the task, not only exceptions, is caught and becomes onError.
            val result = try {
                Result.success(task.call())
            } catch (e: Throwable) {
                Result.failure(e)
            }
            scheduler.post {
                // Checked on the main thread just before delivery, so a cancel after the task
                // finished but before this runs still suppresses the callback; the task itself
                // always runs to its end.
                if (!cancelled) {
                    result.fold({ callback.onSuccess(it) }, { callback.onError(it) })
                }
            }
        }
        return this
    }

    override fun cancelRequest() {
        cancelled = true
    }
}
