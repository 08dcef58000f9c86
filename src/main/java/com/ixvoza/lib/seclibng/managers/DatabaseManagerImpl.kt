package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.database.CrashDao
import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.database.EventDao
import com.ixvoza.lib.seclibng.database.Record
import com.ixvoza.lib.seclibng.interfaces.DatabaseManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.SecurityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class DatabaseManagerImpl(
    private val eventDao: EventDao,
    private val crashDao: CrashDao,
    private val security: SecurityUtil
) : DatabaseManager {

    /**
     * Every emission from the DAO decrypts the whole list again.
     */
    override fun getEvents(): Flow<List<Event>> = eventDao.getEvents().map { records ->
        records.map { record ->
            toEvent(record)
        }
    }

    /**
     * On any exception the result is an empty list, the same as when no events are stored.
     */
    override suspend fun getEvents(count: Int): List<Event> = suspendQueryOrDefault(emptyList()) {
        eventDao.getOldestEvents(count).map { record ->
            toEvent(record)
        }
    }

    override suspend fun deleteOldestEvent(): Boolean = suspendQuery {
        eventDao.deleteOldestEvent()
    }

    override suspend fun deleteEventsBefore(timestamp: Long): Boolean = suspendQuery {
        eventDao.deleteEventsBefore(timestamp)
    }

    /**
     * Stores the crash on the IO dispatcher without blocking the caller.
     */
    override fun insertCrash(crashString: CrashString) {
        // Each call starts a new scope, so the caller returns before the insert finishes.
        CoroutineScope(Dispatchers.IO).launch {
            // The flow is cold, so the insert runs only when collect() subscribes.
            query { crashDao.insertCrash(crashString) }
                .onEach { ComponentsProvider.getInstance()?.logVerbose("insertCrash", it.toString()) }
                .catch { ComponentsProvider.getInstance()?.logVerbose("insertCrash", it.toString()) }
                .collect()
        }
    }

    override suspend fun getCrash(): String? = crashDao.getCrash()?.apply {
        ComponentsProvider.getInstance()?.logVerbose("get Crash", this)
    }

    override suspend fun deleteCrash() {
        crashDao.deleteAll()
    }

    override fun getEventsCount(): Flow<Int> = eventDao.getEventsCount()

    /**
     * Inserts the event; when the insert fails (-1) it is retried with the
     * time moved forward by one millisecond until it succeeds.
     */
    override suspend fun saveEvent(event: Event): Boolean = suspendQuery {
        var candidate = event
        // For example, a rejected event at time 1000 is retried at 1001, then 1002, so the stored
        // time can differ from the caller's.
        while (eventDao.insertEvent(candidate.toRecord()) == -1L) {
            candidate = candidate.copy(time = candidate.time + 1)
        }
    }

    // TODO Need to pass a unique ID to the Event class to exclude it correctly
    override suspend fun deleteEvents(events: List<Event>): Boolean = suspendQuery {
        val recordsToDelete = events.map {
            it.toRecord()
        }
        eventDao.deleteEvents(recordsToDelete)
    }

    override suspend fun deleteAllEvents(): Boolean = suspendQuery {
        eventDao.deleteAll()
    }

    /** Runs [func]; returns false if it throws. */
    suspend fun suspendQuery(func: suspend () -> Any?): Boolean =
        try {
            func()
            true
        } catch (e: Exception) {
            false
        }

    /** Same as [suspendQuery] but returns [func]'s result (e.g. for reads); yields [fallback] on error. */
    suspend fun <T> suspendQueryOrDefault(fallback: T, func: suspend () -> T): T =
        try {
            func()
        } catch (e: Exception) {
            fallback
        }

    /**
     * Emits a single true after func returns; if func throws, the exception reaches the collector
     * and nothing is emitted.
     */
    fun query(func: suspend () -> Any?): Flow<Boolean> = flow {
        func()
        emit(true)
    }

    /**
     * Only the payload is encrypted; time stays plain so ordering and deleteEventsBefore work
     * without decrypting.
     */
    private fun Event.toRecord() = Record(time, this.encrypted())

    /**
     * ISO-8859-1 maps every byte 0–255 to exactly one char and back, so the ciphertext survives
     * storage as a String without loss.
     */
    private fun Event.encrypted(): String = security.encryptData(this).toString(Charsets.ISO_8859_1)

    /**
     * Decodes the stored column back to the encrypted bytes with ISO-8859-1,
     * the inverse of [encrypted], and decrypts them.
     */
    private fun toEvent(string: String): Event =
        security.decryptData(string.toByteArray(Charsets.ISO_8859_1))
}
