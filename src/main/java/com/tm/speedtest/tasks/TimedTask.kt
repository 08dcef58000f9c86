/*
 * Subclasses supply run() from Runnable and cancel() to stop early.
 */
package com.tm.speedtest.tasks

/**
 * A speed-test task that runs on its own thread and can be stopped before it ends.
 */
abstract class TimedTask : Runnable {
    abstract fun cancel()
}
