package com.ixvoza.lib.seclibng

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import com.ixvoza.lib.seclibng.enums.EventType
import com.ixvoza.lib.seclibng.interfaces.CoreManager
import com.ixvoza.lib.seclibng.models.Event
import com.ixvoza.lib.seclibng.provider.ComponentsProvider
import java.net.URL
import kotlinx.coroutines.flow.Flow

/**
 * Every method here only forwards to the CoreManager. The constructor is internal, so apps get an
 * instance through getInstance.
 */
class SecLib internal constructor(private val coreManager: CoreManager) {

    companion object {
        /**
         * Returns the instance of SecLib.
         * Make sure to call [setup(Application)] first
         * or enable SecLibProvider for automatic initialization.
         *
         * @throws IllegalStateException if SecLib is not initialized.
         */
        @JvmStatic
        fun getInstance(): SecLib {
            // A null provider means neither setup nor SecLibProvider has run. This throws rather
            // than returning null, so callers never get a half-ready instance.
            return ComponentsProvider.getInstance()?.getSecLib() ?: throw IllegalStateException(
                "SecLib is not initialized. " +
                    "Make sure to call SecLib.setup(Application) first " +
                    "or enable SecLibProvider for automatic initialization."
            )
        }

        /**
         * Sets up SecLib with the provided application and environment.
         * You must disable SecLibProvider before calling this function.
         */
        @JvmStatic
        fun setup(application: Application, environment: Environment) {
            // Any existing provider makes this throw, including one created by SecLibProvider's
            // automatic initialization. The provider must be disabled for manual setup to work.
            if (ComponentsProvider.getInstance() != null) {
                throw IllegalStateException(
                    "SecLib is already initialized. " +
                        "You must disable SecLibProvider before calling setup function"
                )
            }
            // Unlike SecLibRN.setup, no verbose flag or package name is passed here.
            ComponentsProvider.initializeProvider(application, environment)
        }

    }

    /**
     * Allow the developer to change the name of the specified Activity in case the default activity name is not
     * desired.
     *
     * @param activity Class to be used to override the name.
     * @param name     Name to be used as an alternative.
     */
    fun setActivityName(activity: Class<out Activity>, name: String) {
        // The override is keyed by class, so it applies to every instance of that Activity.
        coreManager.setActivityName(activity, name)
    }

    /**
     * Allow the developer to change the name of the specified Fragment in case the default fragment name is not
     * desired.
     *
     * @param fragment Class to be used to override the name.
     * @param name     Name to be used as an alternative.
     */
    fun setFragmentName(fragment: Class<out Fragment>, name: String) {
        coreManager.setFragmentName(fragment, name)
    }

    /**
     * Set the traceId
     *
     * @param traceIdKey the traceId
     */
    fun setTraceIdKey(traceIdKey: String) {
        coreManager.setTraceIdKey(traceIdKey)
    }

    /**
     * Start a timer for an id. This operation will be used to calculate the time diference between the stopTimer and
     * this invocation.
     *
     * @param eventElement the name of the event being started
     * @param id           an id to identify the timer
     * @param currentEpoch startTimer time in unix time (utc)
     */
    @JvmOverloads
    fun startTimer(eventElement: String, id: Int, currentEpoch: Long = System.currentTimeMillis()) {
        // The default is wall-clock milliseconds. Pass stopTimer the same time base for the same
        // id: starting at 1000 and stopping at 1250 gives a difference of 250.
        coreManager.startTimer(eventElement, id, currentEpoch)
    }

    /**
     * Stop the timer and calculate the time difference. This API should be called in combination with the startTimer.
     *
     * @param id           an id to identify the timer
     * @param currentEpoch stopTimer time in unix time (utc)
     */
    @JvmOverloads
    fun stopTimer(id: Int, currentEpoch: Long = System.currentTimeMillis()) {
        // The id must match an earlier startTimer call. Its currentEpoch should be on the same
        // clock.
        coreManager.stopTimer(id, currentEpoch)
    }

    /**
     * Activate or ignore if monitored url is from Soft migration.
     *
     * @param status true to monitor status from soft migration, otherwise false.
     */
    fun setSMAPIStatus(status: Boolean) {
        coreManager.setSMAPIStatus(status)
    }

    /**
     * Activate or ignore if url is from network communication or main stream from Backend.
     *
     * @param status true to monitor network, otherwise false.
     */
    fun setNetworkMonitoredStatus(status: Boolean) {
        coreManager.setNetworkMonitoredStatus(status)
    }

    /**
     * Returns if monitor Soft migration status.
     *
     * @return status of SMAPI.
     */
    fun getSMAPIStatus(): Boolean {
        return coreManager.getSMAPIStatus()
    }

    /**
     * Returns if network communications are monitored.
     *
     * @return status of network events.
     */
    fun getNetworkMonitoredStatus(): Boolean {
        return coreManager.getNetworkMonitoredStatus()
    }

    /**
     * Associate a user id value to the session.
     *
     * @param userId user id.
     */
    fun setUserId(userId: String?): String? {
        // Null is accepted and passed through unchanged. The returned value is whatever
        // CoreManager yields.
        return coreManager.setUserId(userId)
    }

    /**
     * Appends the sessionId to the original URL and returns it.
     *
     * @param url the url to which the session is appended
     * @return the same url that was provided but with the session appended
     */
    fun appendSession(url: URL): URL {
        // java.net.URL cannot be changed in place, so the result is a separate URL and the
        // argument stays as it was.
        return coreManager.appendSession(url)
    }

    /**
     * Method to send any data related to other client components and their versions.
     *
     * @param components components data.
     * @return true if sent successfully, otherwise false.
     */
    fun logComponents(components: Map<String, String>): Boolean {
        return coreManager.logComponents(components)
    }

    /**
     * Enables Crash Reporting
     *
     * @param status enable/disable Crash Reporting
     */
    fun setCrashReportingStatus(status: Boolean) {
        coreManager.setCrashReportingStatus(status)
    }

    /**
     * Method to notify that an exception has been produced.
     *
     * @param throwable Error/Exception.
     */
    fun logException(throwable: Throwable) {
        coreManager.logException(throwable)
    }

    /**
     * Starts a network event.
     *
     * @param id the pair key of this network event
     * @param url the requested URL
     * @param httpType the http method used
     * @param requestHeaders the headers of the request
     */
    fun startNetworkEvent(id: Int, url: String, httpType: String, requestHeaders: Map<String, String>) {
        coreManager.startNetworkEvent(id, url, httpType, requestHeaders)
    }

    /**
     * Finishes a network event.
     *
     * @param id the pair key of the previous backend event
     * @param statusCode the HTTP response code
     * @param responseContentType the HTTP response message content type
     * @param responseMessage the HTTP response message content
     * @param error the HTTP error, if given
     */
    fun logNetworkEvent(
        id: Int,
        statusCode: Int,
        responseContentType: String? = null,
        responseMessage: String? = null,
        error: String? = null
    ) {
        // The three trailing values default to null for Kotlin callers. There is no @JvmOverloads,
        // so Java callers must pass all five arguments.
        coreManager.logNetworkEvent(id, statusCode, responseContentType, responseMessage, error)
    }

    /**
     * Used to log a custom UI event
     *
     * @param eventElement id of the element
     * @param eventDescription a succinct description of the event
     * @param pageName current page or screen name
     * @param subPageName current section, container, or fragment name
     * @param customFields a map with the fields parsed to string to add additional information for this event
     */
    fun logCustomEvent(
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any>?
    ) {
        // Public custom events are always tagged UI_CUSTOM. Other types go only through the
        // internal logEvent.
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
     * Used to log a custom UI event
     *
     * @param eventElement id of the element
     * @param eventDescription a succinct description of the event
     * @param customFields a map with the fields parsed to string to add additional information for this event
     */
    fun logCustomEvent(eventElement: String, eventDescription: String, customFields: Map<String, Any>? = null) {
        // Page and sub-page names are sent as null. Without @JvmOverloads, Java callers must still
        // pass customFields.
        logCustomEvent(eventElement, eventDescription, null, null, customFields)
    }

    /**
     * Internal, so only code in this module, such as SecLibRN, can log event types other than
     * UI_CUSTOM.
     */
    internal fun logEvent(
        eventType: EventType,
        eventElement: String,
        eventDescription: String,
        pageName: String?,
        subPageName: String?,
        customFields: Map<String, Any>?
    ) {
        coreManager.logEvent(
            eventType,
            eventElement,
            eventDescription,
            pageName,
            subPageName,
            customFields
        )
    }

    /**
     * The stream comes straight from CoreManager, which decides when lists are emitted.
     */
    fun getEvents(): Flow<List<Event>> = coreManager.getEvents()
}
