/*
 * Turns SDK events into stored records and sends them in batches. Events from createEventFlow and
 * the public log calls pass through checkEvent. There they are filtered by the tracking, SMAPI and
 * network-monitoring switches and by the blacklist, then masked, enriched with session and user
 * data, and saved through storageManager. Settings stored in storageManager are mirrored into
 * fields by long-running flow collectors, and the stored-event count drives deletion, flushing or
 * alarm scheduling. Every network request goes through api(), which allows one running job per API
 * type and parks failed or offline requests in pendingApis. Those are replayed when the device
 * comes online or after the home doc loads, which also triggers age cleanup, the settings check
 * and crash submission.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.ixvoza.lib.seclibng.managers

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.squareup.moshi.adapter
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.interfaces.ActivityManager
import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.interfaces.EventManager
import com.ixvoza.lib.seclibng.interfaces.FlushAlarmManager
import com.ixvoza.lib.seclibng.interfaces.Logger
import com.ixvoza.lib.seclibng.interfaces.NetworkManager
import com.ixvoza.lib.seclibng.interfaces.StorageManager
import com.ixvoza.lib.seclibng.models.DynamicPII
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.models.NetworkEventDescription
import com.ixvoza.lib.seclibng.models.Settings
import com.ixvoza.lib.seclibng.models.Timer
import com.ixvoza.lib.seclibng.models.crash_report.CrashModel
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Date
import kotlin.math.min

/**
 * Besides reading its dependencies, it writes to three shared flows: installIdStateFlow,
 * customActivityNames and customFragmentNames.
 */
internal class CoreManagerImpl(
    private val logger: Logger,
    private val internetCheckerManager: InternetCheckerManager,
    private val storageManager: StorageManager,
    private val networkManager: NetworkManager,
    private val activityManager: ActivityManager,
    private var eventManager: EventManager,
    private val crashReportManager: CrashReportManager,
    private val createEventFlow: Flow<ChannelEvent>,
    private val networkStateFlow: StateFlow<Boolean>,
    private val installIdStateFlow: MutableStateFlow<String?>,
    private val customActivityNames: MutableStateFlow<MutableMap<Class<out Activity>, String>>,
    private val customFragmentNames: MutableStateFlow<MutableMap<Class<out Fragment>, String>>,
    private val alarmManager: FlushAlarmManager
) : CoreManager {

    private val TAG = CoreManager::class.java.name
    private val FLUSH_ALARM = "Flush"
    private val API_ALARM = "API"
    private var networkMonitoredStatus = true
    private var smapiStatus: Boolean = true
    /**
     * When the stored event count reaches this value, flushEvents runs. The value is a default
     * until the storage flow emits.
     */
    private var flushEventCount = 10
    /**
     * Upper bound on the number of events sent in one flush request.
     */
    private var flushEventChunk = 50
    /**
     * Passed to alarmManager.startAlarm as the flush alarm interval.
     */
    private var flushIntervals = 30 // default value as backup/..
    /**
     * Mirror of the stored event count, updated by the getEventsCount collector. checkEvent and
     * flushEvents read it, so it can lag behind storage.
     */
    private var eventsCount = 0
    /**
     * Events already sent this week, used by flushEvents to keep within maximumEventsPerWeek.
     */
    private var eventsSentInWeek = 0
    private var maximumEventsInDb = 1000
    private var maximumEventsPerWeek = 3000
    /**
     * checkEventsAge deletes events older than this many days.
     */
    private var maximumEventAge = 28 // days
    /**
     * Request header name whose value becomes the trace id in startNetworkEvent.
     */
    private var traceIdKey = "vf-trace-transaction-id" // default value as backup/..
    /**
     * The same map instance is assigned to customActivityNames after each change.
     */
    private val activityNames = mutableMapOf<Class<out Activity>, String>()
    private val fragmentNames: MutableMap<Class<out Fragment>, String> = mutableMapOf()
    /**
     * Conditions handed to eventManager.isBlacklisted. The list stays empty until the storage flow
     * emits.
     */
    private var blackList = JSONArray()
    /**
     * Null until storage emits. Network events then fall back to DynamicPII.default().
     */
    private var dynamicPII: DynamicPII? = null
    /**
     * In-memory switches set through SecLib: tracking off drops every event before it is stored,
     * flagging off stops blacklist conditions from flagging events out, and flow id on lets
     * OkHttp3Aspect add a trace id header to requests that carry none.
     */
    @Volatile private var trackingEnabled = true
    @Volatile private var flaggingEnabled = true
    @Volatile private var flowIdEnabled = false

    /**
     * API types that failed or were requested while offline. performPendingApis retries them one
     * per call, and SMAPI being switched off clears the set.
     */
    val pendingApis = mutableSetOf<API>()
    /**
     * Start times keyed by the caller's id, from startTimer until stopTimer.
     */
    private val customTimers = mutableMapOf<Int, Timer>()
    /**
     * Types with a request in flight. api() starts nothing for a type listed here.
     */
    private val activeApiJobs = mutableSetOf<API>()
    /**
     * Manually started network events keyed by caller id, completed by logNetworkEvent.
     */
    private val customNetworkEvents: MutableMap<Int, NetworkEventDescription> = mutableMapOf()

    private var userId: String? = null

    /**
     * Each call only launches coroutines, so the fields from listenForStatus may still hold their
     * defaults when the home doc request starts. If the device is offline, HOMEDOC goes pending.
     */
    init {
        listenForStatus()
        collectFlows()
        getHomeDocApi()
        getInstallId()
    }

    /**
     * Each storage flow is collected in its own IO coroutine for as long as the flow emits, so
     * these fields follow storage rather than being read once.
     */
    private fun listenForStatus() {
        coroutine(storageManager.getFlushEventCount()) { flushEventCount = it }
        coroutine(storageManager.getFlushEventChunk()) { flushEventChunk = it }
        coroutine(storageManager.getFlushTimeInterval()) { flushIntervals = it }
        coroutine(storageManager.getMaximumEventsInStorage()) { maximumEventsInDb = it }
        coroutine(storageManager.getMaximumEventsPerWeek()) { maximumEventsPerWeek = it }
        coroutine(storageManager.getMaximumEventAgeInDays()) { maximumEventAge = it }
        coroutine(storageManager.getSentEventCount()) {
            eventsSentInWeek = it
            logVerbose("Flush Count per Week = $it")
        }
        coroutine(storageManager.getNetworkStatus()) { networkMonitoredStatus = it }
        // Switching SMAPI off stops the flush alarm, forgets pending requests and deletes every
        // stored event.
        coroutine(storageManager.getSMAPIStatus()) {
            smapiStatus = it
            if (!smapiStatus) {
                cancelFlushAlarm()
                pendingApis.clear()
                storageManager.deleteAllEvents()
            }
        }
        coroutine(storageManager.getBlacklistKeys()) { blackList = it }
        coroutine(storageManager.getDynamicPII()) { dynamicPII = it }
        coroutine(storageManager.getTraceIdKey(traceIdKey)) { traceIdKey = it }

        // Example with maximumEventsInDb 1000 and flushEventCount 10: a count of 1001 deletes the
        // oldest event, 10 to 1000 flushes, 1 to 9 schedules the alarm without replacing a running
        // one, and 0 does nothing.
        coroutine(storageManager.getEventsCount()) {
            eventsCount = it
            logVerbose("Event Count = $eventsCount")
            logVerbose("Flush Count = $flushEventCount")
            if (it > maximumEventsInDb) {
                deleteOldestEvent()
            } else if (it >= flushEventCount) {
                flushEvents()
            } else {
                if (it > 0) {
                    scheduleFlush()
                }
            }
        }
    }

    private suspend fun deleteOldestEvent() {
        storageManager.deleteOldestEvent()
    }

    private fun isDeviceOnline(): Boolean {
        return networkStateFlow.value
    }

    /**
     * All recording goes through here: filter by switches, build the Event, drop blacklisted ones,
     * add network type, activity details, session and user id, then save asynchronously.
     */
    private fun checkEvent(channelEvent: ChannelEvent) {
        val isBaseEvent = channelEvent is ChannelEvent.BaseEvent
        val isCustomEvent = channelEvent is ChannelEvent.BaseEvent && channelEvent.isCustom
        val isNetworkEvent = channelEvent is ChannelEvent.NetworkEvent
        val isNetworkCustomEvent = channelEvent is ChannelEvent.NetworkEvent && channelEvent.isCustom

        // Nothing is recorded while SMAPI or tracking is off. Network events also need network
        // monitoring on, unless they were logged manually (isCustom).
        if (trackingEnabled && smapiStatus && (!isNetworkEvent || (isNetworkCustomEvent || networkMonitoredStatus))) {
            val dPII: DynamicPII? = dynamicPII
            val event: Event? = when {
                // The network description is masked before it is wrapped, so the later event.mask
                // call is skipped for network events.
                channelEvent is ChannelEvent.NetworkEvent -> {
                    val networkEventDescription = channelEvent.eventDescription
                    networkEventDescription.mask(dPII ?: DynamicPII.default())
                    Event.NetworkEvent(networkEventDescription)
                }
                channelEvent is ChannelEvent.BaseEvent -> {
                    channelEvent.event
                }
                else -> {
                    null
                }
            }
            if (event != null && !event.isBlacklisted()) {
                internetCheckerManager.addNetworkType(event)
                // Custom base events, such as logEvent with a page name, keep their own page data
                // instead of the current activity details.
                if (!isCustomEvent) activityManager.addActivityDetails(event)

                event.sessionId = activityManager.getSessionId()
                // dPII is passed as it is here and may be null, unlike the default used for
                // network events.
                if (!isNetworkEvent) event.mask(dPII)

                event.userId = getUserId()

                logVerbose(moshi().adapter<Event>().toJson(event))

                // The delete-then-save runs on IO using the cached eventsCount. A count at the
                // limit removes one old event before the new one is stored.
                suspended({
                    if (eventsCount >= maximumEventsInDb)
                        storageManager.deleteOldestEvent()

                    storageManager.saveEvent(event)
                })
            }
        }
    }

    /**
     * With flagging off no event counts as blacklisted, whatever blackList holds.
     */
    private fun Event.isBlacklisted(): Boolean {
        return flaggingEnabled && eventManager.isBlacklisted(this, blackList)
    }

    override fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any?>?
    ) {
        // Null page names are stored as "NA". The isCustom flag is true when either name was
        // given. Example: pageName "Home" with a null subPageName gives subPageName "NA" and
        // isCustom true.
        checkEvent(
            ChannelEvent.BaseEvent(
                Event.CustomEvent(
                    eventType,
                    eventElement,
                    eventDescription,
                    pageName ?: "NA",
                    subPageName ?: "NA",
                    customFields
                ), (pageName != null || subPageName != null)
            )
        )
    }

    override fun getEvents(): Flow<List<Event>> {
        return storageManager.getEvents()
    }

    /**
     * Returns false only when serialisation or checkEvent throws synchronously. The save itself
     * runs later and cannot change the result.
     */
    override fun logComponents(components: Map<String, String>): Boolean =
        try {
            val json = moshi().adapter<Map<String, String>>().toJson(components)
            checkEvent(ChannelEvent.BaseEvent(Event.ComponentsEvent(json)))
            true
        } catch (e: Exception) {
            false
        }

    /**
     * Sends at most one chunk per call. Deleting the sent events changes the stored count, whose
     * collector may call this again.
     */
    private fun flushEvents() {
        // if no events is available
        if (eventsCount == 0) {
            logVerbose("No events to flush")
            return
        }

        // if the number of events sent in a week is max
        if (eventsSentInWeek >= maximumEventsPerWeek) {
            logVerbose("Maximum number of events per week reached")
            return
        }

        // Example: eventsCount 120, flushEventChunk 50, weekly maximum 3000 with 2980 sent gives
        // min(120, min(50, 20)) = 20 events.
        val eventsToBeSentCount =
            min(eventsCount, min(flushEventChunk, maximumEventsPerWeek - eventsSentInWeek))

        if (eventsToBeSentCount <= 0) return

        suspended({
            storageManager.getEvents(eventsToBeSentCount)
        }, { logException(it.toString()) },
        { events ->
            if (events.isNotEmpty()) {
                // The alarm is cancelled before sending. A new one is scheduled by the count
                // collector or after the home doc loads.
                cancelFlushAlarm()
                // If FLUSH is already running or the device is offline, api() marks it pending.
                // Sent events are only deleted and counted on success.
                api(
                    API.FLUSH, networkManager.flush(events, eventManager.createEventHeaders()), {
                    }, {
                        suspended({ storageManager.deleteEvents(events) })
                        // update flush count
                        suspended({
                            storageManager.increaseSentEventCount(events.size)
                        })
                    })
            }
        })
    }

    /**
     * Starting a timer again with the same id replaces the earlier start time.
     */
    override fun startTimer(eventElement: String, id: Int, startTime: Long) {
        customTimers[id] = Timer(eventElement, startTime)
    }

    /**
     * An unknown id is ignored. The timer is removed only after its TimerEvent has been passed to
     * checkEvent.
     */
    override fun stopTimer(id: Int, endTime: Long) {
        val timer = customTimers[id] ?: return
        val event = Event.TimerEvent(timer.purpose, timer.duration(endTime))
        checkEvent(ChannelEvent.BaseEvent(event))

        customTimers.remove(id)
    }

    /**
     * The timestamp is Date.toString text. The trace id is looked up under the current traceIdKey
     * and becomes "NA" when the header is missing.
     */
    override fun startNetworkEvent(
        id: Int,
        url: String,
        httpType: String,
        requestHeaders: Map<String, String>
    ) {
        val currentTime = Date()
        val timeStamp = currentTime.toString()
        val traceId = requestHeaders[getTraceIdKey()] ?: "NA"

        customNetworkEvents[id] = NetworkEventDescription(timeStamp, traceId, httpType, url)
    }

    /**
     * An id with no startNetworkEvent is ignored. The event is marked custom, so it is recorded
     * even when network monitoring is off.
     */
    override fun logNetworkEvent(
        id: Int,
        statusCode: Int,
        responseContentType: String?,
        responseMessage: String?,
        error: String?
    ) {
        val eventDescription = customNetworkEvents[id] ?: return
        eventDescription.error = error
        eventDescription.responseCode = statusCode
        eventDescription.responseContentType = responseContentType
        eventDescription.responseMessage = responseMessage
        checkEvent(ChannelEvent.NetworkEvent(eventDescription, true))

        customNetworkEvents.remove(id)
    }

    override fun logVerbose(tag: String, message: String) {
        logger.logVerbose(tag, message)
    }

    /**
     * Every online emission replays one pending API. Each event from createEventFlow goes through
     * the same checkEvent path as the public calls.
     */
    private fun collectFlows() {
        coroutine(networkStateFlow) {
            val string = if (it) "device is online" else "Device is Offline"
            logVerbose(string)
            if (it) {
                performPendingApis()
            }
        }

        coroutine(createEventFlow) {
            checkEvent(it)
        }
    }

    /**
     * Only the first pending type in the order HOMEDOC, SETTINGS, CRASH, EXCEPTION, FLUSH is
     * started per call. It is removed from the set as soon as it is started, and api() adds it
     * back if it fails again. Example: with SETTINGS and FLUSH pending, settings are requested and
     * FLUSH waits for the next call, such as after a home doc load.
     */
    private fun performPendingApis() {
        var api: API? = null
        if (pendingApis.contains(API.HOMEDOC)) {
            getHomeDocApi()
            api = API.HOMEDOC
        } else if (pendingApis.contains(API.SETTINGS)) {
            getSettingsApi()
            api = API.SETTINGS
        } else if (pendingApis.contains(API.CRASH)) {
            checkCrashes()
            api = API.CRASH
        } else if (pendingApis.contains(API.EXCEPTION)) {
            checkExceptions()
            api = API.EXCEPTION
        } else if (pendingApis.contains(API.FLUSH)) {
            flushEvents()
            api = API.FLUSH
        }

        api?.let { onPendingApiPerformed(it) }
    }

    private fun onPendingApiPerformed(api: API) {
        logVerbose("Pending $api performed")
        pendingApis.remove(api)
    }

    /**
     * Records the name and publishes the map through customActivityNames.
     */
    override fun setActivityName(activity: Class<out Activity>, name: String) {
        activityNames[activity] = name
        customActivityNames.value = activityNames
    }

    override fun setFragmentName(fragment: Class<out Fragment>, name: String) {
        fragmentNames[fragment] = name
        customFragmentNames.value = fragmentNames
    }

    override fun setCrashReportingStatus(enabled: Boolean) {
        crashReportManager.setStatus(enabled)
    }

    /**
     * Whole days elapsed, truncated. 7.9 days gives 7, and a lastCheckDate of 0 gives a very large
     * number.
     */
    private fun getDaysNumber(lastCheckDate: Long): Long {
        val difference = Calendar.getInstance().timeInMillis - lastCheckDate
        return (difference / (1000 * 60 * 60 * 24))
    }

    /**
     * On failure the flush alarm is cancelled as well. api() marks HOMEDOC pending so it is
     * retried when the device comes online.
     */
    private fun getHomeDocApi() {
        val api = API.HOMEDOC
        api(
            api,
            networkManager.getHomeDoc(),
            {
                logException("Error loading Home doc ${it.message}")
                cancelFlushAlarm()
            },
            {
                onHomeDocRetrieved()
            })
    }

    /**
     * The home doc acts as the gate for the remaining work: it prunes old events, retries one
     * pending API, restarts the flush alarm replacing any running one, then checks settings and
     * crashes.
     */
    private fun onHomeDocRetrieved() {
        logVerbose("Load Home doc successfully")
        checkEventsAge()
        performPendingApis()
        scheduleFlush(true)
        checkSettings()
        checkCrashes()
    }

    /**
     * A null crash sends nothing. The success callback does nothing here, and no stored crash is
     * removed in this method.
     */
    private fun checkCrashes() {
        suspended({ storageManager.getCrashs() }, result = { crash ->
            crash?.let {
                val api = API.CRASH
                api(
                    api,
                    networkManager.submitCrash(it),
                    success = {
                    })
            }
        })
    }

    /**
     * Takes one stored exception. Because a successful submission calls this again, the store is
     * drained one exception at a time.
     */
    private fun checkExceptions() {
        storageManager.popException()?.let { submitException(it) }
    }

    private fun submitException(exception: CrashModel) {
        val api = API.EXCEPTION
        // While another exception is in flight or the device is offline, the exception is stored
        // first. The api call below then either skips the job or marks EXCEPTION pending.
        if (activeApiJobs.contains(api) || !isDeviceOnline()) storageManager.saveException(exception)
        api(
            api,
            networkManager.submitCrash(exception),
            {
                storageManager.saveException(exception)
            },
            {
                logVerbose("Log exception Response code:$it")
                // Success runs inside the collection, before onCompletion removes the type.
                // Removing it here lets the following checkExceptions start the next job.
                activeApiJobs.remove(api)
                checkExceptions()
            })
    }

    /**
     * Reports a non-crash exception for the current thread. A failure while reporting is logged,
     * not rethrown.
     */
    override fun logException(throwable: Throwable) {
        try {
            logException(Thread.currentThread(), throwable, false)
        } catch (e: Exception) {
            logException("Error while logging the exception event:$e")
        }
    }

    /**
     * Crashes are only inserted into storage and later sent by checkCrashes. Other exceptions are
     * submitted at once through submitException.
     */
    override fun logException(thread: Thread, throwable: Throwable, isCrash: Boolean) {
        logVerbose("ReportCrash", "ReportCrash Started");
        val exception = crashReportManager.createCrash(thread, throwable, isCrash, getUserId())

        if (isCrash) {
            logVerbose("Crash is being saved ...")
            storageManager.insertCrash(exception)
        } else submitException(exception)
    }

    private fun logException(message: String) {
        logException(TAG, message)
    }

    private fun logVerbose(message: String) {
        logVerbose(TAG, message)
    }

    override fun logException(tag: String, message: String) {
        logger.logException(tag, message)
    }

    /**
     * Example: with maximumEventAge 28, events timestamped before now minus 28 days are deleted.
     */
    private fun checkEventsAge() {
        val date = Calendar.getInstance()
        date.apply {
            add(
                Calendar.DATE,
                -maximumEventAge
            )
        }
        val ts = date.timeInMillis
        suspended({ storageManager.deleteEventsBefore(ts) })
        // A max-events-sent date of 0 or more than 6 whole days old resets the settings check time
        // to 0, which makes checkSettings fetch settings.
        suspended({ storageManager.getMaxEventsSentDate() }, result = {
            if (getDaysNumber(it) > 6L || it == 0L) suspended({ storageManager.setLastSettingCheckTime(0) })
        })
    }

    /**
     * replaceCurrent is passed through to startAlarm. Only the home doc path passes true.
     */
    private fun scheduleFlush(replaceCurrent: Boolean = false) {
        alarmManager.startAlarm(
            FLUSH_ALARM,
            flushIntervals.toLong(),
            replaceCurrent
        ) {
            flushEvents()
        }
    }

    private fun cancelFlushAlarm() = alarmManager.cancelAlarm(FLUSH_ALARM)

    /**
     * Fetches settings when they were never checked (0) or at least 7 whole days ago.
     */
    private fun checkSettings() {
        suspended({ storageManager.getLastSettingCheckTime() },
            { logException(it.toString()) },
            { lastSettingsDateCheck ->
                if (getDaysNumber(lastSettingsDateCheck) > 6L || lastSettingsDateCheck == 0L)
                    getSettingsApi()
                else logVerbose("Settings retrieved less than 7 days ago")
            })
    }

    private fun getSettingsApi() {
        val api = API.SETTINGS
        api(
            api,
            networkManager.getSettings(),
            {
                logException("Exception occurred on SettingsDownload ${it.message}")
            },
            {
                onSettingsRetrieved(it)
            })
    }

    /**
     * Stores the check time first, then saves the settings if they are not null, each in its own
     * coroutine.
     */
    private fun onSettingsRetrieved(settings: Settings?) {
        logVerbose("Load setting successfully")
        logVerbose(moshi().adapter<Settings?>().toJson(settings))

        suspended({ storageManager.setLastSettingCheckTime(Calendar.getInstance().timeInMillis) })
        suspended({ settings?.let { storageManager.saveSettings(it) } })
    }

    /**
     * Starts a fire-and-forget job on a new IO scope that nothing cancels. Any Throwable goes to
     * error, which by default is dropped, and result runs on the IO thread.
     */
    private fun <T> suspended(
        func: suspend () -> T,
        error: (Throwable) -> Unit = {},
        result: (T) -> Unit = {}
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                result(func())
            } catch (e: Throwable) {
                error(e)
            }
        }
    }

    /**
     * Collects until the flow completes. An exception ends the collection for good and is passed
     * to error.
     */
    private fun <T> coroutine(
        flow: Flow<T>,
        error: (Throwable) -> Unit = {},
        success: suspend (T) -> Unit = {}
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                flow.collect {
                    success(it)
                }
            } catch (e: Throwable) {
                error(e)
            }
        }
    }

    /**
     * One job per type at a time: a second call while one runs is ignored. Offline calls and
     * failed flows put the type in pendingApis, and a failure also runs the error callback.
     */
    private inline fun <reified T> api(
        type: API,
        flow: Flow<T>,
        noinline error: (Throwable) -> Unit = {},
        noinline success: (T) -> Unit = {}
    ) {
        // puts the api on the pending list so it is performed again once the device is online
        val addToPending = { isFailure: Boolean ->
            if (isFailure) {
                pendingApis.add(type)
                logException("$type failed and set as pending")
            }
        }
        if (!activeApiJobs.contains(type)) {
            if (isDeviceOnline()) {
                // onCompletion runs on normal completion and on failure, so the type is freed
                // either way.
                coroutine(flow.onCompletion {
                    activeApiJobs.remove(type)
                }, {
                    addToPending(true)
                    error(it)
                }, success)
                activeApiJobs.add(type)
            } else {
                addToPending(true)
            }
        }
    }

    override fun getNetworkMonitoredStatus(): Boolean = networkMonitoredStatus

    override fun getSMAPIStatus(): Boolean = smapiStatus

    /**
     * Only writes storage. smapiStatus changes when the getSMAPIStatus collector in
     * listenForStatus receives the new value.
     */
    override fun setSMAPIStatus(status: Boolean) {
        suspended({
            storageManager.setSMAPIStatus(status)
        }, result = {
            logVerbose("SMAPI is now $status")
        })
    }

    /**
     * Same as SMAPI: networkMonitoredStatus follows the storage flow, not this call directly.
     */
    override fun setNetworkMonitoredStatus(status: Boolean) {
        suspended({
            storageManager.setNetworkStatus(status)
        }, result = {
            logVerbose("Network is now $status")
        })
    }

    /**
     * traceIdKey is updated through the getTraceIdKey collector after storage emits the new value.
     */
    override fun setTraceIdKey(traceIdKey: String) {
        suspended({ storageManager.setTraceIdKey(traceIdKey) })
    }

    override fun getTraceIdKey(): String {
        return traceIdKey
    }

    /**
     * Held in memory only and checked in checkEvent for every event.
     */
    override fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
        logVerbose("Tracking is now $enabled")
    }

    override fun setFlaggingEnabled(enabled: Boolean) {
        flaggingEnabled = enabled
        logVerbose("Flagging is now $enabled")
    }

    override fun isFlowIdEnabled(): Boolean = flowIdEnabled

    override fun setFlowIdEnabled(enabled: Boolean) {
        flowIdEnabled = enabled
        logVerbose("Flow id is now $enabled")
    }

    /**
     * Flushes what is stored now instead of waiting for the count or the alarm. Without a home
     * doc yet, FLUSH goes pending and is retried after it.
     */
    override fun flush() {
        flushEvents()
    }

    /**
     * Strips any existing smapi_ parameters, then appends the current session, install and subject
     * ids. The result keeps its query encoding. If building fails, the original URL is returned
     * unchanged.
     */
    override fun appendSession(url: URL): URL {
        var map = url
        val sessionParameters = initSessionParametersList()
        try {
            val opaqueUri = Uri.parse(url.toString())
            val builder: Uri = removeUriParameter(opaqueUri, sessionParameters)
            val temp = Uri.Builder()
            // The leading slash is dropped because appendEncodedPath adds the path segments
            // itself.
            val path = if (url.path != null && url.path != "") url.path.substring(1) else ""
            val query = if (builder.encodedQuery != null && builder.encodedQuery != "") builder.encodedQuery else ""
            temp.scheme(url.protocol)
                .appendEncodedPath(path)
                .authority(url.authority)
                .encodedQuery(query)
                .appendQueryParameter(
                    sessionParameters[0],
                    activityManager.getSessionId()
                )
                .appendQueryParameter(
                    sessionParameters[1],
                    installIdStateFlow.value
                )
                .appendQueryParameter(
                    sessionParameters[2],
                    eventManager.getSubjectId()
                )
            map = URL(temp.build().toString())
        } catch (e: MalformedURLException) {
            // The error is printed, and the original URL held in map is returned.
            System.err.println(e)
        }
        return map
    }

    // <editor-fold desc="Session Map Methods" defaultstate="collapsed">
    private fun initSessionParametersList(): List<String> {
        val sessionParameters: MutableList<String> = ArrayList()
        sessionParameters.add("smapi_session_id")
        sessionParameters.add("smapi_install_id")
        sessionParameters.add("smapi_subject_id")
        return sessionParameters
    }

    /**
     * Rebuilds the query without the session names. For a name with several values only the first
     * is kept, since getQueryParameter returns the first.
     */
    private fun removeUriParameter(uri: Uri, sessionParameters: List<String>): Uri {
        val newUri: Uri
        val params = uri.queryParameterNames
        val newUriBuilder: Uri.Builder = uri.buildUpon().clearQuery()
        val iterator: Iterator<*> = params.iterator()
        var param: String
        while (iterator.hasNext()) {
            param = iterator.next() as String
            if (!sessionParameters.contains(param)) {
                newUriBuilder.appendQueryParameter(param, uri.getQueryParameter(param))
            }
        }
        newUri = newUriBuilder.build()
        return newUri
    }
    // </editor-fold>

    // <editor-fold desc="Namager User" defaultstate="collapsed">
    override fun setUserId(userId: String?): String? {
        this.userId = null
        if (userId == null) {
            return null
        }
        if (validateUserId(userId.trim())) {
            this.userId = hashString(userId)
        }
        return this.userId
    }

    /**
     * Events carry "NA" while no valid id is set.
     */
    override fun getUserId(): String {
        return if (this.userId != null) this.userId!! else "NA"
    }

    /**
     * Produces 64 lowercase hex characters from SHA-256 over UTF-8 bytes, or "NA" if the algorithm
     * is unavailable.
     */
    private fun hashString(userId: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = userId.toByteArray(StandardCharsets.UTF_8)
            val hashString = digest.digest(bytes)
            bytesToHex(hashString)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "NA"
        }
    }

    private fun bytesToHex(hash: ByteArray): String {
        val hexString = StringBuilder(2 * hash.size)
        for (aHash in hash) {
            // Masking with 0xff turns a negative byte such as -1 into "ff". A one-digit result
            // such as "a" gets a leading 0, giving "0a".
            val hex = Integer.toHexString(0xff and aHash.toInt())
            if (hex.length == 1) hexString.append('0')
            hexString.append(hex)
        }
        return hexString.toString()
    }

    /**
     * Accepts 1 to 255 characters that are not all whitespace or control characters (those at or
     * below space).
     */
    private fun validateUserId(userId: String?): Boolean {
        return userId != null && userId.length <= 255 && userId.trim { it <= ' ' }
            .isNotEmpty()
    }

    /**
     * Publishes each stored install id to installIdStateFlow, which appendSession reads.
     */
    override fun getInstallId() {
        coroutine(storageManager.getInstallId()) {
            installIdStateFlow.value = it
        }
    }

    // </editor-fold>
    enum class API {
        /**
         * These keys are used in activeApiJobs and pendingApis. performPendingApis checks them in
         * its own fixed order, not in declaration order.
         */
        HOMEDOC,
        SETTINGS,
        FLUSH,
        CRASH,
        EXCEPTION,
    }
}
