/*
 * Collects timed records of API calls into a file-backed log and renders them into an "APILogs"
 * section of an outgoing message. The static log entry points feed one lazily created shared
 * buffer. Its recordApiCall converts elapsed-realtime ranges into a wall-clock timestamp and a
 * duration, then saves an EventLogEntry through FileStorage under "ro_logs.dat". A ReentrantLock
 * guards the entry counter and file writes. At most 1000 entries are written until appendLogs
 * resets the count.
 */
package com.tm.util.logging

import android.os.SystemClock
import com.tm.message.MessageBuilder
import com.tm.monitoring.TmCoreMediator
import com.tm.util.FileStorage
import java.io.ByteArrayOutputStream
import java.util.concurrent.locks.ReentrantLock

open class ApiLogBuffer {
    open class Clock {
        /**
         * Callers must take timeStart and timeEnd from this same boot-relative clock, because
         * recordApiCall subtracts them from it.
         */
        open fun now(): Long {
            return SystemClock.elapsedRealtime()
        }
    }

    companion object {
        private var instance: ApiLogBuffer? = null
        private var clock = Clock()

        var buffer: ApiLogBuffer?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun elapsedRealtime(): Long = getClock().now()

        /**
         * Synchronized on the companion so concurrent first calls share a single buffer.
         */
        @Synchronized
        fun getOrCreateBuffer(): ApiLogBuffer {
            if (buffer == null) {
                buffer = ApiLogBuffer()
            }
            return checkNotNull(buffer)
        }

        private fun isEnabled(): Boolean {
            val permissions = TmCoreMediator.getInstance()?.permissionManager
            // Only an explicit false disables logging. A missing core instance or permission
            // manager leaves it enabled.
            return permissions?.isApiLoggingAllowed() != false
        }

        @JvmStatic
        fun logCall(className: String, methodName: String, timeStamp: Long) {
            // Passing the same time as start and end makes the recorded duration 0.
            logCallWithExtraRange(className, methodName, null, timeStamp, timeStamp)
        }

        @JvmStatic
        fun logCallRange(className: String, methodName: String, timeStart: Long, timeEnd: Long) {
            logCallWithExtraRange(className, methodName, null, timeStart, timeEnd);
        }

        @JvmStatic
        @Synchronized
        fun logCallWithExtra(
            className: String,
            methodName: String,
            extra: String?,
            timeStamp: Long
        ) {
            logCallWithExtraRange(className, methodName, extra, timeStamp, timeStamp)
        }

        @JvmStatic
        fun logCallWithExtraRange(
            className: String,
            methodName: String,
            extra: String?,
            timeStart: Long,
            timeEnd: Long
        ) {
            getOrCreateBuffer().recordApiCall(className, methodName, extra, timeStart, timeEnd)
        }
        fun getClock(): Clock {
            return clock
        }
    }

    private val lock: ReentrantLock = ReentrantLock()
    private var entryCount: Int = 0

    private fun isFull(): Boolean {
        return entryCount >= 1000
    }

    private val logs: HashMap<String, ByteArrayOutputStream>?
        get() {
            val content = FileStorage.load("ro_logs.dat")
            return if (content != null && content.isNotEmpty()) {
                FileStorage.unpack(content)
            } else {
                null
            }
        }

    fun resetEntryCount() {
        lock.lock()
        try {
            entryCount = 0
        } catch (e: Throwable) {
            TmCoreMediator.reportException(e)
        } finally {
            lock.unlock()
        }
    }

    @Synchronized
    open fun recordApiCall(
        className: String,
        methodName: String,
        extra: String?,
        timeStart: Long,
        timeEnd: Long
    ) {
        try {
            if (isEnabled()) {
                // A start of 5000 and an end of 5300 give 300. A start below 1, or an end at or
                // before the start, gives 0.
                val duration =
                    if (timeStart < 1 || timeEnd <= timeStart) 0L else timeEnd - timeStart
                // With elapsed time now 8000 and a start of 5000 this is 3000, so ts is the
                // wall-clock time at which the call started. A start of 0 or less stamps the
                // current time.
                val durationToNow =
                    if (timeStart <= 0) 0L else {
                        elapsedRealtime() - timeStart
                    }
                val ts: Long = System.currentTimeMillis() - durationToNow
                val msg: String =
                    when (extra != null) {
                        true -> {
                            // Extra detail is joined to the method name with "#".
                            methodName + "#" + extra
                        }
                        else -> methodName
                    }

                add(
                    EventLogEntry(
                        EventLogEntry.EventType.API_CALL,
                        ts,
                        className,
                        msg,
                        duration
                    )
                )
            }
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }
    }

    private fun add(entry: EventLogEntry) {
        // Once 1000 entries are written, later entries are dropped without notice until appendLogs
        // resets the count.
        if (isFull()) return
        lock.lock()
        try {
            writeEntry(entry)
            entryCount++
        } catch (e: Throwable) {
            TmCoreMediator.reportException(e)
        } finally {
            lock.unlock()
        }
    }

    fun appendLogs(sb: StringBuilder) {
        lock.lock()
        try {
            // When logging is disallowed and entries exist, nothing is appended and the count is
            // kept.
            if (!isEnabled() && entryCount > 0) {
                FileStorage.load("ro_logs.dat")
                return
            }
            val fields: HashMap<String, ByteArrayOutputStream>? = logs

            if (fields == null || fields.isEmpty()) return
            // Re-locking here is allowed because the lock is reentrant and already held by this
            // thread. Resetting the count lets the next 1000 entries be written.
            resetEntryCount()
            // The output has the shape APILogs{v{2}…}, with the contents of each stored stream
            // appended in between. Each stream is turned into text through its toString, which
            // decodes with the platform default charset.
            sb.append("APILogs")
                .append("{")
                .append("v{")
                .append(2)
                .append("}")
            for ((_, value) in fields) {
                sb.append(value)
            }
            sb.append('}')
        } catch (e: Throwable) {
            TmCoreMediator.reportException(e)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Each entry is serialized as an "e" message, packed under the "apilogs" name, and handed to
     * FileStorage.save for the shared file.
     */
    private fun writeEntry(entry: EventLogEntry) {
        val message = MessageBuilder().add("e", entry).toString().toByteArray()
        val packageName = "apilogs".toByteArray()

        FileStorage.pack(packageName, message)?.let { data ->
            FileStorage.save(data, "ro_logs.dat")
        }
    }
}
