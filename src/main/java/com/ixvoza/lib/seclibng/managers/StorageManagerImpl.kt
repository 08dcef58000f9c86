/*
 * Acts as a single storage front that sends settings, counters, status flags and the install id to
 * the preferences manager, and sends events and crash records to the database manager. Suspend
 * getters read the first value of the preferences flow, and the flow-returning getters pass the
 * flows through unchanged. Crash reports are turned into JSON with the reified Moshi adapter
 * before they are stored, which is why the file opts in to ExperimentalStdlibApi. They are parsed
 * back when read. A separate in-memory queue of exceptions exists only as long as this instance.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.managers

import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.database.CrashString
import com.ixvoza.lib.seclibng.interfaces.DatabaseManager
import com.ixvoza.lib.seclibng.interfaces.PreferencesManager
import com.ixvoza.lib.seclibng.interfaces.StorageManager
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.utils.moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import java.util.UUID

internal class StorageManagerImpl(
    private val preferencesManager: PreferencesManager,
    private val databaseManager: DatabaseManager
) : StorageManager {

    /**
     * saveException appends at the end and popException takes from the front, so exceptions come
     * out oldest first; nothing here writes them to disk.
     */
    private val exceptions = ArrayDeque<CrashModel>()

    /**
     * firstOrNull suspends until the flow emits once; if the flow completes without a value or
     * emits null, the result is 0.
     */
    override suspend fun getLastSettingCheckTime(): Long = preferencesManager.getLastSettingsCheckTime().firstOrNull() ?: 0

    override suspend fun setLastSettingCheckTime(time: Long): Boolean = preferencesManager.setLastSettingsCheckTime(time)

    override suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean = preferencesManager.setMaxEventsSentDate(timeInMillis)

    /**
     * Follows the same rule as the settings check time, so an unset date reads as 0 rather than
     * null.
     */
    override suspend fun getMaxEventsSentDate(): Long = preferencesManager.getMaxEventsSentDate().firstOrNull() ?: 0

    override suspend fun deleteAllEvents(): Boolean = databaseManager.deleteAllEvents()

    // Generates and stores a new install id when none has been saved yet
    override fun getInstallId(): Flow<String> =
        preferencesManager.getInstallId().map {
            if (it != null) return@map it
            else {
                val newId = UUID.randomUUID().toString()
                // Writing the new id back means later emissions from the preferences flow should
                // carry the stored id instead of null.
                preferencesManager.setInstallId(newId)
                newId
            }
        }

    override suspend fun saveSettings(settings: Settings): Boolean = preferencesManager.saveSettings(settings)

    override suspend fun increaseSentEventCount(count: Int): Boolean = preferencesManager.increaseSentEventCount(count)


    override fun getBlacklistKeys(): Flow<JSONArray> = preferencesManager.getBlacklist()

    override fun getDynamicPII(): Flow<DynamicPII?> = preferencesManager.getDynamicPII()

    override fun getFlushTimeInterval(): Flow<Int> = preferencesManager.getFlushIntervalSeconds()

    override fun getFlushEventCount(): Flow<Int> = preferencesManager.getFlushEventCount()

    override fun getFlushEventChunk(): Flow<Int> = preferencesManager.getFlushEventChunk()

    override fun getSentEventCount(): Flow<Int> = preferencesManager.getSentEventCount()

    override fun getMaximumEventsPerWeek(): Flow<Int> = preferencesManager.getMaxEventsPerWeek()

    override fun getMaximumEventsInStorage(): Flow<Int> = preferencesManager.getMaxEventsInDB()

    override fun getMaximumEventAgeInDays(): Flow<Int> = preferencesManager.getMaximumEventAgeInDays()

    override fun getEventsCount(): Flow<Int> = databaseManager.getEventsCount()

    /**
     * A null result from the database becomes an empty list, so callers can iterate without a null
     * check.
     */
    override suspend fun getEvents(count: Int): List<Event> = databaseManager.getEvents(count) ?: emptyList()

    override suspend fun deleteEvents(events: List<Event>): Boolean {
        return databaseManager.deleteEvents(events)
    }


    override fun insertCrash(crashModel: CrashModel) {
        // The whole model is stored as one JSON string wrapped in CrashString, so the database
        // needs no schema for crash fields.
        val jsonString = moshi().adapter<CrashModel>().toJson(crashModel)
        databaseManager.insertCrash(CrashString(crash = jsonString))
    }

    override fun saveException(crashModel: CrashModel) {
        exceptions.addLast(crashModel)
    }

    /**
     * Returns null when the queue is empty instead of throwing.
     */
    override fun popException(): CrashModel? = exceptions.removeFirstOrNull()


    /**
     * Gives null when no crash row exists and also when parsing fails, so a corrupt record looks
     * the same as no crash; the row stays until deleteCrash is called.
     */
    override suspend fun getCrashs(): CrashModel? {
        return databaseManager.getCrash()?.let { crashString ->
            try {
                moshi().adapter<CrashModel>().fromJson(crashString)
            } catch (e: Exception) {
                null
            }
        }
    }

    override suspend fun deleteCrash() {
        databaseManager.deleteCrash()
    }

    override suspend fun increaseExceptionCount(count: Int): Boolean = preferencesManager.increaseExceptionCount(count)

    override suspend fun resetExceptionCount(): Boolean = preferencesManager.resetExceptionCount()

    override suspend fun deleteEventsBefore(timestamp: Long): Boolean {
        return databaseManager.deleteEventsBefore(timestamp)
    }

    override fun getNetworkStatus() = preferencesManager.getNetworkMonitoredStatus()

    override fun getSMAPIStatus() = preferencesManager.getSMAPIStatus()

    override suspend fun setNetworkStatus(status: Boolean) = preferencesManager.setNetworkMonitoredStatus(status)

    override suspend fun setTraceIdKey(traceIdKey: String): Boolean = preferencesManager.setTraceIdKey(traceIdKey)

    /**
     * The default is passed through to the preferences manager, which decides when to use it.
     */
    override fun getTraceIdKey(default: String) = preferencesManager.getTraceIdKey(default)

    override suspend fun setSMAPIStatus(status: Boolean) = preferencesManager.setSMAPIStatus(status)

    override suspend fun saveEvent(event: Event): Boolean = databaseManager.saveEvent(event)

    override suspend fun deleteOldestEvent(): Boolean = databaseManager.deleteOldestEvent()

    override fun getEvents(): Flow<List<Event>> = databaseManager.getEvents()

}
