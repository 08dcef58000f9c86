/*
 * Keeps one main-thread Handler and one single-thread executor for the whole process, created
 * lazily by getInstance.
 */
package com.tm.scheduling

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the SDK's work off the caller's stack: post() hands a task to the main thread (callbacks
 * to the host app), execute() to the SDK's worker thread (queries and I/O).
 */
class TaskScheduler private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so worker tasks run one at a time in the order they were submitted.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "NetPerform-worker") }

    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    fun execute(task: Runnable) {
        worker.execute(task)
    }

    companion object {
        @Volatile
        private var instance: TaskScheduler? = null

        /**
         * Double-checked locking on the volatile field means concurrent first calls create only
         * one instance.
         */
        @JvmStatic
        fun getInstance(): TaskScheduler = instance ?: synchronized(this) {
            instance ?: TaskScheduler().also { instance = it }
        }
    }
}
