package com.ixvoza.lib.seclibng

import android.app.Activity
import android.content.Context
import com.ixvoza.lib.seclibng.aspects.network.intercetpors.OkHTTP3Interceptor
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.enums.AppState
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import java.net.URL

/**
 * Bridge for React Native callers. Most calls go through SecLib.getInstance, so they throw
 * IllegalStateException until setup has run.
 */
object SecLibRN {

    /**
     * Initialises Seclib configuration
     */
    @JvmStatic
    fun setup(context: Context, environment: Environment, verboseEnable: Boolean) {
        // A three-argument call picks this overload over the defaulted one below, because Kotlin
        // prefers a match that needs no default values. The name therefore passes without the
        // KEYNAME_ANDROID prefix.
        ComponentsProvider.initializeProvider(context, environment, verboseEnable, ComponentsProvider.packageName(context))
    }

    /**
     * Initialises Seclib configuration
     */
    @JvmStatic
    fun setup(context: Context, environment: Environment, verboseEnable: Boolean, packageName: String = ComponentsProvider.packageName(context)) {
        // Here the package name always gets KEYNAME_ANDROID in front. For example, "com.app"
        // becomes "android:com.app".
        ComponentsProvider.initializeProvider(context, environment, verboseEnable, KEYNAME_ANDROID + packageName)
    }

    /**
     * Set the traceId
     *
     * @param traceIdKey the traceId
     */
    @JvmStatic
    fun setTraceIdKey(traceIdKey: String) {
        SecLib.getInstance().setTraceIdKey(traceIdKey)
    }

    /**
     * Start a timer for an id. This operation will be used to calculate the time diference between the stopTimer and
     * this invocation.
     * @param eventElement the name of the event being started.
     * @param id           an id to identify the timer.
     */
    @JvmStatic
    fun startTimer(eventElement: String, id: Int) = SecLib.getInstance().startTimer(eventElement, id)

    /**
     * Start a timer for an id. This operation will be used to calculate the time diference between the stopTimer and
     * this invocation.
     * @param eventElement the name of the event being started.
     * @param id           an id to identify the timer.
     * @param currentEpoch startTimer time in unix time (utc)
     */
    @JvmStatic
    fun startTimer(eventElement: String, id: Int, currentEpoch: Long) =
        SecLib.getInstance().startTimer(eventElement, id, currentEpoch)

    /**
     * Stop the timer and calculate the time difference. This API should be called in combination with the startTimer.
     * @param id           an id to identify the timer
     */
    @JvmStatic
    fun stopTimer(id: Int) = SecLib.getInstance().stopTimer(id)

    /**
     *
     * Stop the timer and calculate the time difference. This API should be called in combination with the startTimer.
     *
     * @param id           an id to identify the timer
     * @param currentEpoch stopTimer time in unix time (utc)
     */
    @JvmStatic
    fun stopTimer(id: Int, currentEpoch: Long ) =
        SecLib.getInstance().stopTimer(id, currentEpoch)

    /**
     * Activate or ignore if monitored url is from Soft migration.
     * @param status true to monitor status from soft migration, otherwise false.
     */
    @JvmStatic
    fun setSMAPIStatus(status: Boolean) {
        SecLib.getInstance().setSMAPIStatus(status)
    }

    /**
     * Activate or ignore if url is from network communication or main stream from Backend.
     * @param status true to monitor network, otherwise false.
     */
    @JvmStatic
    fun setNetworkMonitoredStatus(status: Boolean) {
        SecLib.getInstance().setNetworkMonitoredStatus(status)
    }

    /**
     * Returns if monitor Soft migration status.
     * @return status of SMAPI.
     */
    @JvmStatic
    fun getSMAPIStatus() = SecLib.getInstance().getSMAPIStatus()

    /**
     * Returns if network communications are monitored.
     * @return status of network events.
     */
    @JvmStatic
    fun getNetworkMonitoredStatus() = SecLib.getInstance().getNetworkMonitoredStatus()

    /**
     * Associate a user id value to the session.
     * @param userId user id.
     */
    @JvmStatic
    fun setUserId(userId: String?) = SecLib.getInstance().setUserId(userId)

    /**
     * Appends the sessionId to the original URL and returns it.
     * @param url the url to which the session is appended
     * @return the same url that was provided but with the session appended
     */
    @JvmStatic
    fun appendSession(url: URL) = SecLib.getInstance().appendSession(url)

    /**
     * Method to send any data related to other client components and their versions.
     *
     * @param components components data.
     * @return true if sent successfully, otherwise false.
     */
    @JvmStatic
    fun logComponents(components: Map<String, String>) = SecLib.getInstance().logComponents(components)


    /**
     * Enables Crash Reporting
     * @param status enable/disable Crash Reporting
     */
    @JvmStatic
    fun setCrashReportingStatus(status: Boolean) {
        SecLib.getInstance().setCrashReportingStatus(status)
    }

    /**
     * Method to notify that an exception has been produced.
     * @param throwable Error/Exception.
     */
    @JvmStatic
    fun logException(throwable: Throwable) {
        SecLib.getInstance().logException(throwable)
    }

    /**
     * Starts a network event.
     * @param id the pair key of this network event
     * @param url the requested URL
     * @param httpType the http method used
     * @param requestHeaders the headers of the request
     */
    @JvmStatic
    fun startNetworkEvent(id: Int, url: String, httpType: String, requestHeaders: Map<String, String>) {
        SecLib.getInstance().startNetworkEvent(id, url, httpType, requestHeaders)
    }

    /**
     * Finishes a network event.
     * @param id the pair key of the previous backend event
     * @param statusCode the HTTP response code
     * @param responseHeaders the HTTP response headers which contain data like content-type
     * @param error the HTTP error, if given
     */
    @JvmStatic
    fun logNetworkEvent(id: Int, statusCode: Int, responseHeaders: Map<String, String>?, error: String? = null) {
        // Map lookup is case-sensitive, so only these two exact spellings match. Any other casing,
        // or null headers, leaves the content type null.
        val responseContentType =
            responseHeaders?.get("Content-Type") ?: responseHeaders?.get("content-type".lowercase())
        // The response body is never forwarded from this entry point, so the message is always
        // null.
        SecLib.getInstance().logNetworkEvent(id, statusCode, responseContentType, null, error)
    }

    /**
     * Used to log a custom UI event.
     * @param eventElement id of the element
     * @param eventDescription a succinct description of the event
     * @param pageName current page or screen name
     * @param subPageName current section, container, or fragment name
     * @param customFields a map with the fields parsed to string to add additional information for this event
     */
    @JvmStatic
    fun logCustomEvent(
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any>?
    ) {
        // Always tagged UI_CUSTOM. Call logEvent to choose another type.
        logEvent(
            EventType.UI_CUSTOM,
            eventElement,
            eventDescription,
            pageName,
            subPageName,
            customFields
        )
    }

    /**
     * Used to log a custom UI event.
     * @param eventElement id of the element
     * @param eventDescription a succinct description of the event
     * @param customFields a map with the fields parsed to string to add additional information for this event
     */
    @JvmStatic
    fun logCustomEvent(eventElement: String, eventDescription: String, customFields: Map<String, Any>? = null) {
        // Page and sub-page names are sent as null.
        logCustomEvent(eventElement, eventDescription, null, null, customFields)
    }

    /**
     * Public here even though SecLib.logEvent is internal, so bridge callers can pass any
     * EventType.
     */
    @JvmStatic
    fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any>?
    ) {
        SecLib.getInstance().logEvent(
            eventType,
            eventElement,
            eventDescription,
            pageName,
            subPageName,
            customFields
        )
    }

    /**
     * Logs a foreground event for the given activity name
     */
    @JvmStatic
    fun logForegroundEvent(activityName: String?) {
        // Goes to the provider directly, not through SecLib.getInstance. Before initialization it
        // does nothing instead of throwing.
        ComponentsProvider.getInstance()?.run {
            // Always reported as a FOREGROUND application event. A null name is sent as NA.
            sendEvent(
                ChannelEvent.BaseEvent(
                    Event.ApplicationEvent(
                        activityName = activityName ?: NA,
                        description = AppEventDescription.FOREGROUND,
                        appState = AppState.FOREGROUND
                    )
                )
            )
        }
    }

    /**
     * Force current activity name
     */
    @JvmStatic
    fun setCurrentActivityName(activity: Activity?, name: String) {
        // Does nothing before initialization. A null activity is forwarded as is.
        ComponentsProvider.getInstance()?.setActivity(activity, name)
    }

    /**
     * Returns a new OkHttp3 interceptor
     */
    @JvmStatic
    fun getOkHttpInterceptor(): OkHTTP3Interceptor = OkHTTP3Interceptor()

}
