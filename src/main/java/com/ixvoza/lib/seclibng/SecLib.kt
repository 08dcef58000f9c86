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
class SecLib internal constructor(private val manager: CoreManager?) {

    /**
     * The instance handed out before set up has no manager of its own: it forwards to the one set
     * up since (by [init], [setup] or SecLibProvider), and throws while there is none.
     */
    private val coreManager: CoreManager
        get() = manager ?: ComponentsProvider.getInstance()?.secLib?.manager
        ?: throw IllegalStateException(
            "SecLib is not initialized. " +
                "Make sure to call SecLib.setup(Application) or init(Application, environment) first " +
                "or enable SecLibProvider for automatic initialization."
        )

    companion object {

        /**
         * Handed out by getInstance until SecLib is set up, so that init can be called on it.
         */
        private val notInitialized by lazy { SecLib(null) }

        /**
         * Returns the instance of SecLib.
         * Make sure to call [setup(Application)] or [init] first
         * or enable SecLibProvider for automatic initialization.
         *
         * Before that, the instance returned only accepts [init]; its other methods throw
         * IllegalStateException until SecLib is set up.
         */
        @JvmStatic
        fun getInstance(): SecLib {
            // A null provider means neither setup, init nor SecLibProvider has run yet.
            return ComponentsProvider.getInstance()?.secLib ?: notInitialized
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

        /**
         * Maps the app's environment names ("environment_gcp_prod", "environment_gcp_pre",
         * "environment_gcp_test", or the bare enum names) to [Environment]; anything else is
         * GCP_PROD.
         */
        private fun toEnvironment(name: String?): Environment {
            val key = name?.trim()?.uppercase()?.removePrefix("ENVIRONMENT_")
            return Environment.values().firstOrNull { it.name == key } ?: Environment.GCP_PROD
        }
    }

    /**
     * Sets SecLib up for the given application and environment name, e.g.
     * init(application, "environment_gcp_prod"). When SecLib is already set up (by SecLibProvider
     * or an earlier call), the first set up stays and this does nothing.
     */
    fun init(application: Application, environment: String) {
        if (ComponentsProvider.getInstance() == null) {
            ComponentsProvider.initializeProvider(application, toEnvironment(environment))
        } else {
            ComponentsProvider.getInstance()?.logVerbose(
                "SecLib", "SecLib is already initialized; init($environment) is ignored"
            )
        }
    }

    /**
     * Turns SecLib on or off. Off (the SMAPI status) stops the flush alarm, drops pending API
     * retries and deletes every stored event; nothing is recorded until it is turned on again.
     */
    fun setEnabled(enabled: Boolean) {
        coreManager.setSMAPIStatus(enabled)
    }

    /**
     * Sets the name of the request header that carries the trace id, e.g.
     * "vf-trace-transaction-id". Network events read their trace id from this header.
     */
    fun setTraceIdHeader(header: String) {
        coreManager.setTraceIdKey(header)
    }

    /**
     * With flow id on, requests built through OkHttp3Aspect get a fresh trace id under the trace id
     * header when they carry none, so their network events can be followed.
     */
    fun setFlowIdEnabled(enabled: Boolean) {
        coreManager.setFlowIdEnabled(enabled)
    }

    /**
     * With flagging on, events matching the blacklist conditions of the settings are flagged and
     * not stored; off, every event is kept.
     */
    fun setFlaggingEnabled(enabled: Boolean) {
        coreManager.setFlaggingEnabled(enabled)
    }

    /**
     * With tracking off, no event (UI, page, custom, timer or network) is stored. Unlike
     * [setEnabled], what is already stored stays and is still flushed.
     */
    fun setTrackingEnabled(enabled: Boolean) {
        coreManager.setTrackingEnabled(enabled)
    }

    /**
     * Called when the app's screen pauses: what is stored is flushed now, so it is not held back
     * while the app is in the background.
     */
    fun pause() {
        coreManager.flush()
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
     * Logs a custom UI event in the form the app's remote commands use: eventElement is the
     * element, eventDescription the description, and the campaign code and event id go into the
     * custom fields ("x-vf-custom-campaign-code", "x-vf-custom-event-id") next to customFields.
     */
    fun logEvent(
        eventElement: String,
        eventDescription: String,
        campaignCode: String?,
        eventId: String?,
        customFields: Map<String, Any?>?
    ) {
        val fields = LinkedHashMap<String, Any?>()
        campaignCode?.let { fields["campaign-code"] = it }
        eventId?.let { fields["event-id"] = it }
        customFields?.let { fields.putAll(it) }
        logEvent(EventType.UI_CUSTOM, eventElement, eventDescription, null, null, fields)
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
        customFields: Map<String, Any?>?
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
