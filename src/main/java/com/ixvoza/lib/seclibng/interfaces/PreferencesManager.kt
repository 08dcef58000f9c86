package com.ixvoza.lib.seclibng.interfaces

import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Settings

import kotlinx.coroutines.flow.Flow

import org.json.JSONArray

interface PreferencesManager {
    fun getInstallId(): Flow<String?>
    /**
     * Saves the **installID (Subject Id A)** to the shared preferences.
     *
     * @param id The installationID should be saved.
     */
    suspend fun setInstallId(id: String): Boolean

    /**
     * Saves the maximum **Events Sent** Date to the shared preference.
     *
     * @param timeInMillis  The date (in milliseconds) after which no more events will be sent.
     *
     * @see [getMaxEventsPerWeek]
     */
    suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean
    suspend fun setDBEventCount(count: Int, remove: Boolean): Boolean
    suspend fun setLastSettingsCheckTime(time: Long): Boolean
    suspend fun setTraceIdKey(traceIdKey: String): Boolean
    fun getSMAPIStatus(): Flow<Boolean>
    suspend fun setSMAPIStatus(status: Boolean): Boolean

    /**
     * The time of the last settings check.
     * */
    fun getLastSettingsCheckTime(): Flow<Long>
    /**
     * This is the only getter here that takes a key. It returns non-null String, while
     * StorageManager.getTraceIdKey returns a nullable one.
     */
    fun getTraceIdKey(key: String): Flow<String>
    fun getSentEventCount(): Flow<Int>

    /**
     * Increases the count of sent events by the specified count.
     *
     * @param count The number of sent events to be added to the initial count.
     */
    suspend fun increaseSentEventCount(count: Int): Boolean
    /**
     * Non-null here, but StorageManager.maximumEventAgeInDays is Flow<Int?>.
     */
    fun getMaximumEventAgeInDays(): Flow<Int>
    /**
     * Reset Sent Events Count.
     *
     * Drop the Sent Events Count back to its default value.
     */
    suspend fun resetSentEventCount(): Boolean
    fun getNetworkMonitoredStatus(): Flow<Boolean>
    /**
     * wanna update the settings Saved on saved properties?
     *
     * @param settings the new Settings object with data got downloaded.
     */
    suspend fun saveSettings(settings: Settings): Boolean
    /**
     * Get number of events in Database.
     *
     * @return number of events in Database.
     */
    fun getDBEventCount(): Flow<Int>
    fun getBlacklist(): Flow<JSONArray>
    fun getDynamicPII(): Flow<DynamicPII?>
    /**
     * Saves the network monitoring status to the shared preferences.
     *
     * @param status The status to be saved.
     */
    suspend fun setNetworkMonitoredStatus(status: Boolean): Boolean
    /**
     * Pairs with increaseExceptionCount. The reset returns the count to its default value, not
     * necessarily zero.
     */
    suspend fun resetExceptionCount(): Boolean
    fun getServiceStartDelay(): Flow<Int>

    /**
     * Increases the exception count by the specified count.
     *
     * @param count The number of exceptions to be added to the count.
     */
    suspend fun increaseExceptionCount(count: Int): Boolean

    fun getMaxResetsCount(): Flow<Int>
    /**
     * Read together with maxEventsSentDate, which is the time in milliseconds after which no more
     * events are sent.
     */
    fun getMaxEventsPerWeek(): Flow<Int>

    /**
     * #getMaxEventsSentDate:
     * get exact date (in milliseconds) after which no more events will be sent.
     *
     * - #getMaxEventsPerWeek
     */
    fun getMaxEventsSentDate(): Flow<Long>
    /**
     * flushEventCount and flushEventChunk are separate settings and should not be swapped.
     */
    fun getFlushEventCount(): Flow<Int>
    fun getFlushEventChunk(): Flow<Int>
    /**
     * Given in seconds, per the name. FlushAlarmManager delays are milliseconds, so 30 here is
     * 30000 there.
     */
    fun getFlushIntervalSeconds(): Flow<Int>
    fun getMaxEventsInDB(): Flow<Int>
}
