/*
 * Stores the library's counters, timestamps, flags and server-supplied settings in a Jetpack
 * DataStore of preferences and hands them back as flows. Every read goes through getData, which
 * maps the shared data flow to one key, fills in a default when the key is absent and drops
 * repeated values. Every write goes through setData, which wraps DataStore.edit and reports
 * success as a Boolean instead of throwing. Counters are read and rewritten inside a single edit,
 * so each change is applied to the value currently stored. JSON-valued settings are saved as
 * strings and parsed on read, falling back to an empty array or null when the text is bad.
 */
package com.ixvoza.lib.seclibng.managers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.interfaces.PreferencesManager
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_BLACKLIST
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_DB_EVENT_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_DYNAMIC_PII
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_EXCEPTION_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_FLUSH_EVENT_CHUNK
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_FLUSH_EVENT_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_FLUSH_INTERVAL_SECONDS
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_INSTALL_ID
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_MAX_DB_EVENTS_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_MAX_EVENTS_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_MAX_EVENT_AGE
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_MAX_NO_OF_EVENTS_SENT_START_DATE
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_MAX_RESETS_COUNT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_NETWORK_MONITORED_STATUS
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_NO_OF_EVENTS_SENT
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_SERVICE_START_DELAY
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_SMAPI_STATUS
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_START_DATE_FOR_SETTINGS
import com.ixvoza.lib.seclibng.managers.PreferencesConstants.KEY_TRACE_ID_KEY
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.utils.moshi
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONException

@OptIn(ExperimentalStdlibApi::class)
internal class PreferencesManagerImpl(private val dataStore: DataStore<Preferences>) : PreferencesManager {
    /**
     * Each access builds a new flow over the store. An IOException while reading is turned into
     * empty preferences, so every reader gets its default value instead of failing. Any other
     * exception is rethrown to the collector.
     */
    private val data: Flow<Preferences>
        get() = dataStore.data.catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }

    // LAST SETTINGS REQUEST TIME
    override fun getLastSettingsCheckTime(): Flow<Long> {
        // A missing timestamp reads as 0.
        return this.getData(KEY_START_DATE_FOR_SETTINGS, 0)
    }

    override suspend fun setLastSettingsCheckTime(time: Long): Boolean {
        return this.setData(KEY_START_DATE_FOR_SETTINGS, time)
    }

    override fun getDBEventCount(): Flow<Int> {
        return this.getData(KEY_DB_EVENT_COUNT, 0)
    }

    override suspend fun setDBEventCount(count: Int, remove: Boolean): Boolean {
        // Reading and writing inside one edit block keeps the update atomic against other edits.
        // For example, stored 5 with count 2 and remove true writes 3, and with remove false
        // writes 7. A missing key counts as 0.
        return this.setData { pref ->
            val c = pref[KEY_DB_EVENT_COUNT] ?: 0
            pref[KEY_DB_EVENT_COUNT] = if (remove) (c - count) else (c + count)
        }
    }

    override fun getSentEventCount(): Flow<Int> {
        return this.getData(KEY_NO_OF_EVENTS_SENT, 0)
    }

    override suspend fun increaseSentEventCount(count: Int): Boolean {
        // A missing count starts from 0, so the first call with count 4 stores 4.
        return this.setData { pref ->
            val c = pref[KEY_NO_OF_EVENTS_SENT] ?: 0
            pref[KEY_NO_OF_EVENTS_SENT] = c + count
        }
    }

    override suspend fun resetExceptionCount(): Boolean {
        // Writes 0 explicitly rather than removing the key, and reads treat both the same way.
        return this.setData(KEY_EXCEPTION_COUNT, 0)
    }

    override suspend fun resetSentEventCount(): Boolean {
        return this.setData(KEY_NO_OF_EVENTS_SENT, 0)
    }

    override suspend fun increaseExceptionCount(count: Int): Boolean {
        return this.setData { pref ->
            val c = pref[KEY_EXCEPTION_COUNT] ?: 0
            pref[KEY_EXCEPTION_COUNT] = c + count
        }
    }

    override suspend fun setMaxEventsSentDate(timeInMillis: Long): Boolean {
        return this.setData(KEY_MAX_NO_OF_EVENTS_SENT_START_DATE, timeInMillis)
    }

    override fun getMaxEventsSentDate(): Flow<Long> {
        return this.getData(KEY_MAX_NO_OF_EVENTS_SENT_START_DATE, 0)
    }

    override fun getInstallId(): Flow<String?> {
        return this.getData(KEY_INSTALL_ID)
    }

    override suspend fun setInstallId(id: String): Boolean {
        return this.setData(KEY_INSTALL_ID, id)
    }

    override suspend fun setSMAPIStatus(status: Boolean): Boolean {
        return this.setData(KEY_SMAPI_STATUS, status)
    }

    override suspend fun setTraceIdKey(traceIdKey: String): Boolean {
        return this.setData(KEY_TRACE_ID_KEY, traceIdKey)
    }

    /**
     * The caller's default is emitted for as long as the key has never been written.
     */
    override fun getTraceIdKey(default:String): Flow<String> {
        return this.getData(KEY_TRACE_ID_KEY, default)
    }

    override fun getSMAPIStatus(): Flow<Boolean> {
        // Both monitoring flags read as true until a false value is stored.
        return this.getData(KEY_SMAPI_STATUS, true)
    }

    override fun getNetworkMonitoredStatus(): Flow<Boolean> {
        return this.getData(KEY_NETWORK_MONITORED_STATUS, true)
    }

    override suspend fun setNetworkMonitoredStatus(status: Boolean): Boolean {
        return this.setData(KEY_NETWORK_MONITORED_STATUS, status)
    }

    override suspend fun saveSettings(settings: Settings): Boolean {
        // Every setting is written in one edit, so observers see the old set or the new set, never
        // a mix. The sent-events counter is zeroed in the same transaction.
        return this.setData { pref ->
            pref[KEY_SERVICE_START_DELAY] = settings.serviceStartDelay
            pref[KEY_FLUSH_INTERVAL_SECONDS] = settings.flushIntervalSeconds
            pref[KEY_FLUSH_EVENT_COUNT] = settings.flushEventCount
            pref[KEY_FLUSH_EVENT_CHUNK] = settings.flushEventChunk

            pref[KEY_MAX_DB_EVENTS_COUNT] = settings.maxEventsInDB
            pref[KEY_MAX_EVENTS_COUNT] = settings.maxEventsCount
            pref[KEY_MAX_RESETS_COUNT] = settings.maxResetsCount
            pref[KEY_MAX_EVENT_AGE] = settings.maxEventAge

            // Stores indented JSON text, which getBlacklist parses back.
            pref[KEY_BLACKLIST] = settings.blacklist.toString(4)
            // Uses the nullable set helper below, so a null dynamicPII removes the stored value
            // instead of leaving an older one in place.
            pref.set(KEY_DYNAMIC_PII, settings.dynamicPII?.let {
                moshi().adapter<DynamicPII>().toJson(it)
            })

            // Reset values after applying new settings...
            pref[KEY_NO_OF_EVENTS_SENT] = 0
        }
    }

    override fun getFlushEventChunk(): Flow<Int> {
        // These defaults apply only while saveSettings has not yet written the matching keys.
        return this.getData(KEY_FLUSH_EVENT_CHUNK, 50)
    }

    override fun getServiceStartDelay(): Flow<Int> {
        return this.getData(KEY_SERVICE_START_DELAY, 30)
    }

    override fun getFlushIntervalSeconds(): Flow<Int> {
        return this.getData(KEY_FLUSH_INTERVAL_SECONDS, 30)
    }

    override fun getFlushEventCount(): Flow<Int> {
        return this.getData(KEY_FLUSH_EVENT_COUNT, 10)
    }

    override fun getMaxEventsInDB(): Flow<Int> {
        return this.getData(KEY_MAX_DB_EVENTS_COUNT, 1000)
    }

    override fun getMaxEventsPerWeek(): Flow<Int> {
        return this.getData(KEY_MAX_EVENTS_COUNT, 3000)
    }

    override fun getMaxResetsCount(): Flow<Int> {
        return this.getData(KEY_MAX_RESETS_COUNT, 10)
    }

    override fun getBlacklist(): Flow<JSONArray> {
        // A missing key reads as "[]". Malformed JSON gives an empty array, so the flow keeps
        // emitting instead of failing.
        return this.getData(KEY_BLACKLIST, "[]").map { blacklist ->
            try {
                JSONArray(blacklist)
            } catch (_: JSONException) {
                JSONArray()
            }
        }
    }

    override fun getDynamicPII(): Flow<DynamicPII?> {
        // Emits null when nothing is stored, and also when Moshi throws while parsing, so bad
        // stored JSON looks the same as no value.
        return this.getData(KEY_DYNAMIC_PII).map { pii ->
            try {
                pii?.let {
                    moshi().adapter<DynamicPII>().fromJson(it)
                }
            } catch (exception: Exception) {
                null
            }
        }
    }

    override fun getMaximumEventAgeInDays(): Flow<Int> {
        return this.getData(KEY_MAX_EVENT_AGE, 28)
    }

    // helpers

    fun <T> MutablePreferences.set(key: Preferences.Key<T>, value: T?) {
        // Preferences cannot hold null, so null is mapped to removing the key. The inner call
        // resolves to the member set of MutablePreferences, because members take precedence over
        // extensions, so it does not recurse.
        if (value != null) {
            this.set(key, value)
        } else {
            this.remove(key)
        }
    }

    /**
     * Shorthand for writing a single key through the transaction wrapper below.
     */
    suspend fun <T> setData(key: Preferences.Key<T>, value: T): Boolean {
        return this.setData { it[key] = value }
    }

    suspend fun setData(transform: suspend (MutablePreferences) -> Unit): Boolean {
        // Any exception from the edit or from transform is caught and reported as false, so
        // callers only learn whether the write succeeded.
        return try {
            this.dataStore.edit {
                transform(it)
            }
            true
        } catch (_: Exception) {
            false
        }
    }

    fun <T> getData(key: Preferences.Key<T>): Flow<T?> {
        // distinctUntilChanged stops edits to other keys, which re-emit the whole preferences
        // object, from reaching this key's collectors.
        return this.data.map { it[key] }.distinctUntilChanged()
    }

    fun <T> getData(key: Preferences.Key<T>, default: T): Flow<T> {
        // The default is substituted before the duplicate check. As a result, a missing key
        // followed by a stored value equal to the default does not emit twice.
        return this.data.map { it[key] ?: default }.distinctUntilChanged()
    }
}
