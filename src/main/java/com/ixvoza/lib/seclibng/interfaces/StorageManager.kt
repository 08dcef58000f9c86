package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel

import kotlinx.coroutines.flow.Flow

import org.json.JSONArray

/**
 * insertCrash, popException and saveException are plain functions and can run outside a coroutine.
 * Everything that reads or writes events or settings is suspending or a Flow. Crashes are handled
 * as CrashModel here, while DatabaseManager stores CrashString.
 */
interface StorageManager {

    /**
     * Saves the provided settings in the preference manager.
     *
     * @param settings The settings to be saved.
     * @return Whether the settings were successfully saved.
     */
    suspend fun saveSettings(settings: Settings): Boolean

    /**
     * Returns a Long directly, not a Flow, so one call gives a single current value. The value is
     * written by setLastSettingCheckTime.
     */
    suspend fun getLastSettingCheckTime(): Long

    /**
     * Update the last settings check timestamp in the preference manager.
     *
     * @param time The last timestamp we had before updating.
     * @return Whether the timestamp was successfully saved.
     */
    suspend fun setLastSettingCheckTime(time: Long): Boolean

    /**
     * Retrieves the flush time interval from the preference manager.
     *
     * @return A coroutine Flow that emits the flush time interval.
     */
    fun getFlushTimeInterval(): Flow<Int>

    /**
     * Retrieves the maximum number of events allowed per week from the preference manager.
     *
     * @return A coroutine Flow that emits the maximum number of events per week.
     */
    fun getMaximumEventsPerWeek(): Flow<Int>

    /**
     * Sets the maximum events sent date in the preference manager.
     *
     * @param timeInMillis The date (in milliseconds) to set as the maximum events sent date.
     * @return Whether the maximum events sent date was successfully set.
     */
    suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean

    /**
     * Retrieves the maximum events sent date from the preference manager.
     *
     * @return The maximum events sent date.
     */
    suspend fun getMaxEventsSentDate(): Long

    /**
     * Get number of events in Database.
     *
     * @return number of events in Database.
     */
    fun getEventsCount(): Flow<Int>


    /**
     * Saves an event into the preference manager.
     *
     * @param event The event to be saved.
     * @return Whether the event was successfully saved.
     */
    suspend fun saveEvent(event: Event): Boolean

    /**
     * Retrieves a specified number of events from the preference manager.
     *
     * @param count The number of events to retrieve.
     * @return A list of events.
     */
    suspend fun getEvents(count: Int): List<Event>


    /**
     * Deletes a list of events from the preference manager.
     *
     * @param events The list of events to be deleted.
     * @return Whether the events were successfully deleted.
     */
    suspend fun deleteEvents(events: List<Event>): Boolean

    /**
     * Deletes all events from the preference manager.
     *
     * @return Whether all events were successfully deleted.
     */
    suspend fun deleteAllEvents(): Boolean


    /**
     * Deletes events older than a specified date from the preference manager.
     *
     * @param timestamp The date before which events should be deleted.
     * @return Whether the events were successfully deleted.
     */
    suspend fun deleteEventsBefore(timestamp: Long): Boolean


    /**
     * Deletes the oldest event from storage.
     *
     * @return Whether the deletion was successful.
     */
    suspend fun deleteOldestEvent(): Boolean

    /**
     * Returns null when no crash is available, as does popException. deleteCrash removes the
     * oldest stored crash.
     */
    suspend fun getCrashs(): CrashModel?

    /** Deletes the oldest crash from storage. */
    suspend fun deleteCrash()

    /**
     * Emits a new list on every change to stored events. getEvents(count) here returns a non-null
     * list, unlike the DatabaseManager version.
     */
    fun getEvents(): Flow<List<Event>>

    /**
     * Inserts a crash into the local database.
     *
     * @param crashModel The crash to be inserted into the database.
     *
     * @See [getCrashs]
     */
    fun insertCrash(crashModel: CrashModel)

    /**
     * Get the oldest crash string from the database.
     *
     * @return The oldest crash string, or null if the database is empty.
     * */
    fun popException(): CrashModel?

    /**
     * Save an exception event to the database.
     *
     * @param crashModel The crash to be saved.
     *
     * @see [popException] to getting event.
     * */
    fun saveException(crashModel: CrashModel)

    /**
     * Reset the exception count in the local preferences.
     *
     * This method sets the exception count to its default value.
     *
     * @return True if the exception count was successfully reset.
     * */
    suspend fun resetExceptionCount(): Boolean

    /**
     * Read side of setNetworkStatus, which reports true when the status was saved.
     */
    fun getNetworkStatus(): Flow<Boolean>

    /**
     * this is for whether Network monitoring CAM service is implemented or not.
     * Make it Enable means all API calls through this app will be added as events.
     *
     * @param status a boolean to check if CAM service is Enable or not.
     * @return true if the status was successfully saved, otherwise false.
     */
    suspend fun setNetworkStatus(status: Boolean): Boolean

    /**
     * Increases the exception count by the specified count.
     *
     * @param count The number of exceptions to be added to the count.
     */
    suspend fun increaseExceptionCount(count: Int): Boolean

    /**
     * this is for whether Multi-factor authentication (MFA) CAM service is implemented or not.
     * Make it Enable means all API calls that require authentication token and api security will be authenticated.
     *
     * @param status a boolean to check MFA CAM service status.
     * @return true if the status was successfully saved, otherwise false.
     */
    suspend fun setSMAPIStatus(status: Boolean): Boolean
    /**
     * this is for whether Multi-factor authentication (MFA) CAM service is implemented or not.
     * Make it Enable means all API calls that require authentication token and api security will be authenticated.
     * @return A [Flow] of [Boolean] representing the current status of MFA.
     * */
    // This Flow will be collect to know MFA status.
    fun getSMAPIStatus(): Flow<Boolean>


    /**
     * Nullable here, unlike the non-null PreferencesManager counterparts, so collectors must
     * handle null before using these as limits.
     */
    fun getMaximumEventsInStorage(): Flow<Int>
    fun getMaximumEventAgeInDays(): Flow<Int>
    /**
     * This is the chunk size, which is distinct from flushEventCount.
     */
    fun getFlushEventChunk(): Flow<Int>


    /**
     * Get number of events sent at the last week.
     *
     * @return number of events sent at the last week.
     */
    fun getSentEventCount(): Flow<Int>

    /**
     * Increases the count of sent events by the specified count.
     *
     * @param count The number of sent events to be added to the initial count.
     */
    suspend fun increaseSentEventCount(count: Int): Boolean

    /**
     * A JSONArray that may be null; collectors must handle null before iterating.
     */
    fun getBlacklistKeys(): Flow<JSONArray>
    fun getDynamicPII(): Flow<DynamicPII?>

    /**
     * Retrieves the flush event count from the preference manager.
     *
     * @return A coroutine Flow that emits the flush event count.
     */
    fun getFlushEventCount(): Flow<Int>

    /**
     * installId (Subject Id A) which is a unique id for this installation.
     */
    fun getInstallId(): Flow<String>

    /**
     * Provides the trace ID key stored under [key].
     *
     * @return The trace ID key.
     */
    fun getTraceIdKey(key: String): Flow<String>
    /**
     * Returns true only when saved. Read the value back through getTraceIdKey(key), whose Flow may
     * emit null.
     */
    suspend fun setTraceIdKey(traceIdKey: String): Boolean
}
