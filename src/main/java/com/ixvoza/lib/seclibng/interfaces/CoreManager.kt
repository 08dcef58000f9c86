package com.ixvoza.lib.seclibng.interfaces

import android.app.Activity

import androidx.fragment.app.Fragment

import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.models.Event

import java.net.URL

import kotlinx.coroutines.flow.Flow

/**
 * In logEvent, customFields has no default and comes after the defaulted pageName and subPageName.
 * A caller that leaves those two out must pass customFields by name, e.g. logEvent(type, element,
 * description, customFields = map).
 */
interface CoreManager {

    /** @return User entered or system generated property id which is used in sending tracesource
     * flush events as header parameter on [String] format.
     */
    fun getUserId(): String?

    /** Allow you to define the user id for the tracesource flush headers
     * and remember to return the property id defined in tracesource property settings not UUID.
     *
     * Do not call this method if you are not using Subject ID before tracesource initialization,
     * it is mutually exclusive:
     * - Either define any string using this, then tracesource automatically generate installId for you.
     * - Or don't do it, and let the tracesource do everything by itself a UUID.
     *
     * @param userId the property id defined in tracesource property settings.*/
    fun setUserId(userId: String?): String?

    /** Triggers retrieval of the install id. */
    fun getInstallId()

    /** Allows you to define **CRASH REPORT** settings from settings class [Settings]
     * @param enabled determine the status of the status report setting
     *
     * @see [Settings]
     * */
    fun setCrashReportingStatus(enabled: Boolean)

    /**
     * this is for getting Trace ID key from tracesource settings */
    fun getTraceIdKey(): String

    /** Sets the name of the request header that carries the trace ID. */
    fun setTraceIdKey(traceIdKey: String)

    /** Logs a verbose message with the given tag. */
    fun logVerbose(tag: String, message: String)

    /**
     * Allows you log exception from a single thread only.
     * **Note:** call it for only from main thread.
     *
     * @param thread The thread that generated the throwable **Exception**.
     * @param throwable The throwable **Exception** instance that has been generated
     * @param isCrash Whether the throwable is a crash.
     * */
    fun logException(thread: Thread, throwable: Throwable, isCrash: Boolean)

    /**
     * Allows you log exception from all threads.
     *
     * @param throwable The throwable **Exception** instance that has been generated
     * */
    fun logException(throwable: Throwable)

    /**
     * Allows you to log exception from all threads.
     * @param tag [String] which is the name of method in which an Exception is arised
     * @param message [String] which is the message to be printed for that [String]
     * */
    fun logException(tag: String, message: String)

    /** Marks the current fragment
     * @param fragment A fragment you want to define a name to it.
     * @param name A __customized__ name for your fragment.
     * */
    fun setFragmentName(fragment: Class<out Fragment>, name: String)

    /**
     * Marks the current activity
     * @param activity An activity you want to define a name to it.
     * @param name A __customized__ name for your activity.
     * */
    fun setActivityName(activity: Class<out Activity>, name: String)

    /**
     * @param url Requesting network URL.
     */
    fun appendSession(url: URL): URL

    /** This method is to log any network event manually */
    fun logNetworkEvent(
        id: Int,
        statusCode: Int,
        responseContentType: String?,
        responseMessage: String?,
        error: String?,
    )

    /** This method is used as an internal method to start a Network Event on an API call */
    fun startNetworkEvent(id: Int, url: String, httpType: String, requestHeaders: Map<String, String>)

    /** Start Timer for the event to get the load time */
    fun startTimer(eventElement: String, id: Int, startTime: Long)

    /** Stop Timer for the event to get the stay time and the overall time as well */
    fun stopTimer(id: Int, endTime: Long)

    /** Logs all components used in the project
     * @return boolean to check if the process succeed or not
     * */
    fun logComponents(components: Map<String, String>): Boolean

    /** @param eventType baseType of the event to be send with like [EventType]
     * @param eventElement The name of the activity or fragment
     * @param eventDescription The description of the event
     * @param pageName The name of the page
     * @param subPageName The name of the subpage
     * @param customFields The your data which will be in rawMessageInfo */
    fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String? = null,
        subPageName: String? = null,
        customFields: Map<String, Any?>?,
    )

    /**
     * @return it returns a flow of type Event Object which contains all data enq on event.
     * */
    fun getEvents(): Flow<List<Event>>

    /** this is for whether Multi-factor authentication (MFA) CAM service_AR is implemented or not. */
    fun getSMAPIStatus(): Boolean

    fun setSMAPIStatus(status: Boolean)

    /** this is for whether Network monitoring CAM service_AR is implemented or not. */
    fun getNetworkMonitoredStatus(): Boolean

    fun setNetworkMonitoredStatus(status: Boolean)

    /** Whether events are tracked at all; while false, no event is stored. */
    fun setTrackingEnabled(enabled: Boolean)

    /** Whether events matching the blacklist conditions are flagged and left out. */
    fun setFlaggingEnabled(enabled: Boolean)

    /** Whether outgoing requests get a flow (trace) id header when they carry none. */
    fun isFlowIdEnabled(): Boolean

    fun setFlowIdEnabled(enabled: Boolean)

    /** Sends the stored events now, e.g. when the app goes to the background. */
    fun flush()
}
