/*
 * Acts as the single entry point of an event-logging library. Initialization reads an ON/OFF
 * switch from config preferences. When the switch is ON, it sets up crash handling, background
 * encryption-key setup, activity lifecycle callbacks, the event database, a boot receiver and
 * network-change callbacks. The logging methods build Event objects with the same set of payload
 * fields: description, element, page, subpage, trace id and a hashed user id. They mask the
 * description with regex rules, drop blacklisted events and insert the rest into the database.
 * flush then hands stored events to an intent service when the device is online and no flush is
 * marked running. The Context lives in a static field shared by every call, so setContext or
 * initSecLib(Context, boolean) must run first; most methods quietly do nothing while it is null or
 * the switch is OFF.
 */
package com.ixvoza.lib.seclibng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixvoza.lib.seclibng.auto.AutoLifecycleLogger;
import com.ixvoza.lib.seclibng.auto.AutoLogManager;
import com.ixvoza.lib.seclibng.comms.CommonUtils;
import com.ixvoza.lib.seclibng.comms.Config;
import com.ixvoza.lib.seclibng.comms.CrashHandler;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.EventHeaders;
import com.ixvoza.lib.seclibng.comms.EventHeadersBase;
import com.ixvoza.lib.seclibng.comms.InternetChecker;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.SharedPref;
import com.ixvoza.lib.seclibng.crashreport.CrashReport;
import com.ixvoza.lib.seclibng.crashreport.SubmitCrashes;
import com.ixvoza.lib.seclibng.encryption.KeytoolHelper;
import com.ixvoza.lib.seclibng.internal.AlarmReceiver;
import com.ixvoza.lib.seclibng.internal.CreateKeyStoreAsync;
import com.ixvoza.lib.seclibng.internal.DecryptionAsync;
import com.ixvoza.lib.seclibng.internal.EventsIntentService;
import com.ixvoza.lib.seclibng.network.HTTPMethod;
import com.ixvoza.lib.seclibng.network.NetworkInterceptor;
import com.ixvoza.lib.seclibng.network.SLRequestMetrics;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete implementation of the SecLibBase API. Callers obtain the shared object through
 * getInstance rather than the protected constructor.
 */
public class SecLibInternal extends SecLibBase {

    private static final String LOG_TAG = "SecLibInternal";
    /**
     * Created lazily by the first getInstance call. logException(Throwable) also goes through it,
     * so every caught exception in this class reaches the same object.
     */
    protected static SecLibInternal secLibInstance;
    /**
     * Static, so it is shared by every caller and instance. setContext ignores null, but
     * initSecLib(Context, boolean) stores whatever it is given, null included. initSecLib casts it
     * to Application, so it must be the application context for initialization to get past that
     * cast.
     */
    private static Context mContext;
    /**
     * Assigned only by createDb during initialization, which runs only on API 19+ with the switch
     * ON. Every insert path dereferences it, so events are stored only after that point.
     */
    private SqliteDb db;
    /**
     * Built once, on the first turnOnAutoLifecycleEvents call that has a non-null Application. It
     * is then reused for both registering and unregistering the lifecycle callbacks.
     */
    private AutoLogManager mAutoLogManager;
    /**
     * Holds the 16-character key generated on the background thread started by
     * initializeEncryption.
     */
    private String uUid;
    /**
     * Remembered so that turnSMAPIONOFF(true) can rerun initialization with the flag from the last
     * Context or React Native initialization.
     */
    private boolean enableCrashReport;
    /**
     * Filled once with three query-parameter names. appendSession reads them by index 0, 1 and 2,
     * and removeUriParameter strips any existing query parameter with one of these names.
     */
    private List<String> sessionParameters = new ArrayList<>();
    /**
     * Set only by initSecLibRN. It is passed to AutoLogManager and skips the session seeding done
     * when the switch is turned back on.
     */
    private boolean reactNativeApp = false;

    public static final String ENVIRONMENT_PRE = "environment_pre";
    public static final String ENVIRONMENT_GCP_TEST = "environment_gcp_test";
    public static final String ENVIRONMENT_GCP_PRE = "environment_gcp_pre";
    public static final String ENVIRONMENT_GCP_PROD = "environment_gcp_prod";
    private static final String ENVIRONMENT_PRO = "environment_pro";
    /**
     * Values stored under the KEYNAME_SMAPI_STATUS config key. Every comparison against them
     * ignores case.
     */
    public static final String SMAPI_CONSTANT_ON = "ON";
    public static final String SMAPI_CONSTANT_OFF = "OFF";
    /**
     * Cached handle to the private "config" preferences. It is used only for reading and writing
     * the trace source.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Only stored by setVerbose and returned by getVerboseStatus here.
     */
    private boolean verboseStatus = false;
    //userId variable to store while appending user-id to each event
    public String userId = "NA";

    /**
     * Becomes true only when turnSMAPIONOFF(true) switches from OFF to ON, and false again when it
     * switches off. While it is true, turnOnAutoLifecycleEvents seeds the lifecycle logger's
     * background-running and session-depth values to 1.
     */
    private boolean isEnabling = false;

    protected SecLibInternal() {
    }

    /**
     * Lazy creation: the first call builds the instance and every later call returns the same
     * object.
     */
    public static SecLibInternal getInstance() {
        if (secLibInstance == null) {
            secLibInstance = new SecLibInternal();
        }

        return secLibInstance;
    }

    /**
     * Method to set the application context during initization
     *
     * @param context application context
     */
    public static void setContext(Context context) {
        // A null argument is ignored, so a context set earlier stays in place.
        if (context != null) {
            mContext = context;
        }
    }

    @Override
    public long getEventCountInDatabase() {
        // The count is read from a value kept in shared preferences, not from a query on the
        // database.
        return SharedPref.getEventCountInDatabase(mContext);
    }

    @Override
    public boolean getHomeDocStatus() {
        return EventFlushHelper.getHomeDocStatus();
    }

    @Override
    public boolean getSettingAPIStatus() {
        return EventFlushHelper.getSettingAPIStatus();
    }

    @Override
    public String getApplicationName() {
        // Returns "NA" when no context has been set yet.
        if (mContext == null) {
            return "NA";
        }
        return EventHeaders.getApplicationName(mContext);
    }

    @Override
    public void setCurrentScreenName(String currentScreenName) {
        AutoLifecycleLogger.setCurrentActivityName(currentScreenName);
    }

    @Override
    public void setCurrentSubScreenName(String fragmentName) {
        FragmentLifeCycle.setCurrentFragmentName(fragmentName);
    }

    @Override
    public void setTraceIdKey(String traceIdKey) {
        // Both steps need a context. Without one, the key is not handed to EventFlushHelper
        // either.
        if (mContext == null) {
            Logger.e(LOG_TAG, "Context value cannot be null");
            return;
        }

        EventFlushHelper.setTraceIdKey(traceIdKey);
        // Drops any stored "trace-id" config entry after the new key is set.
        SharedPref.removeConfigKeys(mContext, "trace-id");
    }

    @Override
    public boolean getSMAPIStatus() {
        if (mContext != null) {
            // The default here is OFF, while initSecLib defaults to ON. So before the first
            // initialization has written ON, every method gated on this status does nothing.
            String SMAPIStatus = SharedPref.getConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_OFF);

            return SMAPI_CONSTANT_ON.equalsIgnoreCase(SMAPIStatus);
        } else {
            Logger.e(LOG_TAG, "Cannot identify SMAPI status as context is null");
        }

        return false;
    }

    /**
     * Method to turn ON/OFF the status of SMAPI
     *
     * @param status boolean value for turning ON(true)/OFF(false)
     */

    @Override
    public void turnSMAPIONOFF(boolean status) {
        // Both branches read and write the persisted switch, so a context is required.
        if (mContext == null) {
            Logger.e(LOG_TAG, "Context value cannot be null");
            return;
        }

        String SMAPIStatus = SharedPref.getConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_OFF);

        // Turning off writes OFF before calling turnOnAutoLifecycleEvents(null). That call then
        // sees OFF and unregisters the callbacks, so the null Application is never used. Stored
        // events are cleared afterwards, if the database exists.
        if (!status) {
            if (SMAPI_CONSTANT_ON.equalsIgnoreCase(SMAPIStatus)) {
                Logger.i(LOG_TAG, "Disabling SMAPI");
                isEnabling = false;
                SharedPref.setConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_OFF);
                turnOnAutoLifecycleEvents(null);
                if (db != null)
                    db.clearDb();
            } else {
                Logger.i(LOG_TAG, "SMAPI is already OFF");
            }

        } else {
            // Turning on writes ON and sets isEnabling before rerunning initialization. This lets
            // initSecLib take its ON branch and seed the lifecycle logger. A stored value that is
            // neither ON nor OFF is left untouched.
            if (SMAPI_CONSTANT_OFF.equalsIgnoreCase(SMAPIStatus)) {
                Logger.i(LOG_TAG, "Enabling SMAPI");
                SharedPref.setConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_ON);
                isEnabling = true;
                initSecLib(mContext, enableCrashReport);

            } else {
                Logger.i(LOG_TAG, "SMAPI is already ON");
            }

        }
    }

    @Override
    public void initSecLib(boolean enableCrashReport) {
        try {
            Logger.i(LOG_TAG, "Setting the context ");

            if (mContext == null) {
                Logger.e(LOG_TAG, "Context cannot be null");
                return;
            }

            // With no stored value, the default is ON, so a fresh install starts enabled unless
            // turnSMAPIONOFF(false) was called earlier.
            String SMAPIStatus = SharedPref.getConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_ON);
            Logger.i(LOG_TAG, "SMAPIStatus::" + SMAPIStatus);

            //set the event service status
            SharedPref.setConfigKeys(mContext, "send_event_service_running_status", "finished");

            // When the switch is OFF, only the flush status reset above happens.
            if (SMAPIStatus.equalsIgnoreCase(SMAPI_CONSTANT_OFF)) {
                Logger.i(LOG_TAG, "SMAPI is turn off");
            } else {
                // Persisting ON matters because getSMAPIStatus defaults to OFF. Without this
                // write, the gated calls just below, such as turnOnAutoLifecycleEvents, would see
                // the switch as off on a fresh install.
                SharedPref.setConfigKeys(mContext, "KEYNAME_SMAPI_STATUS", SMAPI_CONSTANT_ON);
                CrashHandler.init(mContext, enableCrashReport);

                // API 19 is required for encryption, lifecycle logging, the database, the receiver
                // and crash submission. Older devices still get the network repository and
                // connectivity tracking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // If the context is not the Application, this cast throws. The outer catch
                    // then reports and logs it, and the remaining setup steps are skipped.
                    final Application application = (Application) mContext;
                    //Set the homedoc call status to stopped state
                    SharedPref.setConfigKeys(mContext, "homedoc_call", "homedoc_call_stopped");
                    CommonUtils.getInstance().getEntrypointHomeSettingsData(mContext);
                    initializeEncryption();
                    turnOnAutoLifecycleEvents(application);
                    createDb(application);
                    invokeReceiver();

                    //initialize and report the crashes
                    SubmitCrashes submitCrashes = new SubmitCrashes(mContext);
                    // Hands previously stored crash reports for this package to SubmitCrashes.
                    submitCrashes.invoke(mContext.getPackageName());
                } else {
                    Logger.i(LOG_TAG, "Minimum API version should be 19 Currently using " + Build.VERSION.SDK_INT);
                }
                // initializing NetworkCallRepo
                new NetworkCallRepo();

                //mark the device as offline if there is no connection
                if (!Config.isOnline(mContext)) {
                    // Only sets the offline flag when there is no connection; it never clears it
                    // here.
                    EventFlushHelper.setIsNoInternet(true);
                }

                //register to be notified of network changes
                InternetChecker.getInstance().registerNetworkCallback(mContext);
            }

        } catch (Exception e) {
            //in case of any exception tries to report the exception
            logException(e);
            // Any failure during setup is both reported as an exception event and logged, and it
            // never propagates to the caller.
            Logger.e(LOG_TAG, "Exception while initializing SecLib library: " + e.getMessage(), e);
        }
    }

    @Override
    public void initSecLib(Context context, boolean enableCrashReport) {

        // Stores the context even when it is null, unlike setContext, and then initializes.
        mContext = context;
        this.enableCrashReport = enableCrashReport;
        initSecLib(enableCrashReport);
    }

    /**
     * Method to select end point (pre,gcp_test) to send the events
     *
     * @param selectedEnv environment that needs to be set
     */
    @Override
    public void setEnvironment(String selectedEnv) {
        // The environment string is passed through unchanged; choosing the endpoint is left to
        // EventFlushHelper.
        EventFlushHelper.setEndPointUrl(selectedEnv);
    }

    @Override
    public void flush() {
        //check SMAPIStatus, if it is on, then check the flush queue service status
        if (getSMAPIStatus()) {
            // Flushing needs the switch ON, a context and a live connection.
            if (mContext != null && Config.isOnline(mContext)) {
                //check the event flush service status
                String eventFlushServiceStatus = SharedPref.getConfigKeys(mContext, "send_event_service_running_status", "finished");

                // The "running" status keeps a second flush from being queued while one is in
                // progress. Any other value, including the "finished" default, allows a new one.
                if (!"running".equalsIgnoreCase(eventFlushServiceStatus)) {
                    Logger.i(LOG_TAG, "SMAPI Invokes the flush");
                    try {
                        Intent intent = new Intent(mContext, EventsIntentService.class)
                                .putExtra("action", "normal_events");
                        // The work is enqueued with the action "normal_events". If enqueuing
                        // throws, the status is reset to "finished" so a later flush can try
                        // again.
                        com.ixvoza.lib.seclibng.internal.EventsIntentService.enqueueWork(mContext, intent);
                    } catch (Exception e) {
                        //set the event service status
                        SharedPref.setConfigKeys(mContext, "send_event_service_running_status", "finished");
                        Logger.i(LOG_TAG, "Error while calling EventsIntentService:" + e);
                    }
                } else {
                    Logger.i(LOG_TAG, "SMAPI events CANNOT be flushed currently as it is already in progress.");
                }
            } else {
                // When offline, the status is also reset to "finished", so the next online flush
                // is not blocked.
                if (mContext != null) {
                    //set the event service status
                    SharedPref.setConfigKeys(mContext, "send_event_service_running_status", "finished");
                    Logger.e(LOG_TAG, "Device is offline. Events cannot be flushed.");
                }
            }
        }
    }

    @Override
    public void setVerbose(boolean status) {
        verboseStatus = status;
    }

    @Override
    public void setTraceSource(String codeText) {
      // Write-once: a value is stored only while getTraceSource returns an empty string. The first
      // non-empty call wins, and later calls are ignored.
      if(getSMAPIStatus() && mContext != null) {
          if (TextUtils.isEmpty(getTraceSource())) {
              SharedPreferences.Editor prefsEditor = getSharedPreferences(mContext).edit();
              prefsEditor.putString("x-vf-trace-source", codeText);
              prefsEditor.apply();
          }
      }
    }

    @Override
    public void setNetworkMonitoring(boolean status) {
        // The setting is stored only while the switch is ON and a context exists; otherwise the
        // call has no effect.
        if(getSMAPIStatus()) {
            if (mContext != null) {
                if (status)
                    SharedPref.setConfigKeys(mContext, "smapi_network_status", SMAPI_CONSTANT_ON);
                else
                    SharedPref.setConfigKeys(mContext, "smapi_network_status", SMAPI_CONSTANT_OFF);
            }
        }
    }

    @Override
    public void setWriteAheadLogging(boolean enabled) {
        if (mContext != null) {
            try {
                // Has an effect only after initialization has created the database. Failures from
                // the database are logged and swallowed.
                if (db != null) {
                    db.setWriteAheadLoggingEnabled(enabled);
                }
            } catch (Exception e) {
                Logger.e(LOG_TAG, "Exception in setWriteAheadLogging::", e);
            }
        }
    }

    public Context getAppContext() {
        return mContext;
    }

    private void createDb(Context mContext) {
        // The database comes from SqliteDb's own getInstance, which receives the Application
        // passed in.
        db = SqliteDb.getInstance(mContext);
    }

    public void logEvent(Event event) {
        // This is the shared gate for prebuilt events: context set, event non-null and switch ON.
        if ((mContext != null) && (null != event) && (getSMAPIStatus())) {
            logSecLibEvent(event);
        }
    }

    /**
     * Processing order is blacklist check, masking, default fields, then insert. The blacklist
     * therefore sees the event before its description is masked or defaults are added.
     */
    private void logSecLibEvent(Event event) {
        try {
            //Check for the blacklisted events
            String inputString = Config.blackListString(mContext);

            if (!Config.blackListStatus(event.getJSONObject(), inputString)) {

                // Replaces the description with its masked form, using the Dynamic PII rules for
                // this event's type.
                event.addPayload("event-description", getMASKEDEventDescription(event.getEventType(), event.getEventDescription()));

                ArrayList<Event> events = new ArrayList<>();
                //Check if event elemnt,pagename and subpage name is missing,if missing, sent NA as defualt value
                if (!event.getJSONObject().has("event-description")) {
                    event.addPayload("event-description", "NA");
                }

                if (!event.getJSONObject().has("event-element")) {
                    event.addPayload("event-element", "NA");
                }

                if (!event.getJSONObject().has("page-name")) {
                    event.addPayload("page-name", "NA");
                }

                if (!event.getJSONObject().has("subpage-name")) {
                    event.addPayload("subpage-name", "NA");
                }

                //Add default trace-id header and user-id with default value if not available
                event.addPayload("x-vf-trace-tid", "NA");
                event.addPayload("x-vf-user-id", getUserId());

                events.add(event);

                // Wraps the single event in a list because insertEvent takes a batch.
                db.insertEvent(events, false);
            } else {
                Logger.i(LOG_TAG, "Blacklisted Event in logEvent : " + event.getJSONObject().toString(2));
            }
        } catch (JSONException e) {
            // Exceptions are reported through logException as well as logged, so they never reach
            // the caller.
            logException(e);
            Logger.e(LOG_TAG, "Json Exception in logEvent", e);
        } catch (Exception e) {
            logException(e);
            Logger.e(LOG_TAG, "Exception in logEvent" + e.toString());
        }
    }

    /**
     * eventType must equal one of the eight type values listed below, ignoring case, and payLoad
     * must be non-null. Both are used without checks once the switch is ON. Returns null when
     * there is no context or the switch is OFF.
     */
    public Event logEvent(String eventType, String eventElement, String eventDescription, String pageName, String subpage_name, Map<String, Object> payLoad) {

        /**
         * invoking logevent of type of event
         */
        Event event = null;

        if (mContext == null) {
            return null;
        }
        if (getSMAPIStatus()) {
            if (eventType.equalsIgnoreCase(Event.EventType.PAGE.getValue())) {
                event = new Event(Event.EventType.PAGE, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.APPLICATION.getValue())) {
                event = new Event(Event.EventType.APPLICATION, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.UI_CLICKS.getValue())) {
                event = new Event(Event.EventType.UI_CLICKS, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.UI_SWIPE.getValue())) {
                event = new Event(Event.EventType.UI_SWIPE, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.NOTIFICATION.getValue())) {
                event = new Event(Event.EventType.NOTIFICATION, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.UI_CHANGE.getValue())) {
                event = new Event(Event.EventType.UI_CHANGE, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.NETWORK.getValue())) {
                event = new Event(Event.EventType.NETWORK, mContext);
            } else if (eventType.equalsIgnoreCase(Event.EventType.CRASH.getValue())) {
                event = new Event(Event.EventType.CRASH, mContext);
            }


            // The four standard fields pass through Config's check for custom values before being
            // stored.
            event.addPayload("event-description", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(eventDescription));
            event.addPayload("event-element", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(eventElement));
            event.addPayload("page-name", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(pageName));
            event.addPayload("subpage-name", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(subpage_name));

            //appending user-id to payload
            event.addPayload("x-vf-user-id",getUserId());

            // Entries with an empty or null key are skipped. All other extra values are added
            // after the standard fields.
            for (Map.Entry<String, Object> pay_data : payLoad.entrySet()) {
                if (!TextUtils.isEmpty(pay_data.getKey())) {
                    event.addPayload(pay_data.getKey(), pay_data.getValue());
                }
            }

            // Passes the event through the shared path, which re-checks the switch, masks, applies
            // the blacklist and inserts.
            logEvent(event);

        }

        // The event is returned even if the blacklist later dropped it.
        return event;

    }

    /**
     * Builds a click-style event straight from UI labels. parentName, buttonLabel and
     * subScreenName must be non-null because their methods are called without guards. An empty
     * parent or label becomes "NA", and a non-empty parent is masked.
     */
    void logEventButton(String buttonLabel, String parentName, String subScreenName, Event.EventType eventType) {

        if (mContext == null)
            return;
        if (getSMAPIStatus()) {
            try {
                Event eventButton = new Event(eventType, mContext);

                if (parentName.isEmpty()) {
                    parentName = "NA";
                } else {
                    parentName = getMASKEDEventDescription(eventType, parentName);
                }
                eventButton.addPayload("event-description", parentName);

                if (buttonLabel.isEmpty()) {
                    buttonLabel = "NA";
                }
                eventButton.addPayload("event-element", buttonLabel);
                // The page name comes from the lifecycle logger, not from the arguments.
                eventButton.addPayload("page-name", AutoLifecycleLogger.getOptionalActivityName());
                String subPagename = subScreenName;
                // subScreenName only decides between "NA" and the current fragment. It becomes
                // "NA" if it equals the current activity name (ignoring case) or contains
                // "Exception". Any other value is replaced by EventFlushHelper's current fragment
                // name. For example, "HomeActivity" while HomeActivity is current gives "NA",
                // while "Foo" gives the tracked fragment.
                if (AutoLifecycleLogger.getActivityName().equalsIgnoreCase(subPagename)) {
                    subPagename = "NA";
                }
                if (subPagename != null) {
                    if (subPagename.contains("Exception")) {
                        subPagename = "NA";
                    }
                }

                if (!subPagename.equals("NA")) {
                    subPagename = EventFlushHelper.getCurrentFragmentName();
                }
                eventButton.addPayload("subpage-name", subPagename);

                //Add default trace-id header and user-id with default value if not available
                eventButton.addPayload("x-vf-trace-tid", "NA");
                eventButton.addPayload("x-vf-user-id", getUserId());

                // The blacklist is checked after all fields are filled in. The event is inserted
                // directly, so it is masked only once, not again by logSecLibEvent.
                if (!Config.blackListStatus(eventButton.getJSONObject(), Config.blackListString(mContext))) {
                    ArrayList<Event> events = new ArrayList<>();
                    events.add(eventButton);
                    db.insertEvent(events, false);
                } else {
                    Logger.i(LOG_TAG, "Blacklisted Event in logEventButton: " + eventButton.getJSONObject().toString(2));
                }
            } catch (JSONException e) {
                Logger.e(LOG_TAG, "Json Exception", e);
                logException(e);
            } catch (Exception e) {
                Logger.e(LOG_TAG, e.toString(), e);
                logException(e);
            }
        }
    }

    /**
     * Records a network call. api and serverResponse must be non-null, and the description masking
     * depends on whether Dynamic PII rules are configured.
     */
    public void logNetworkevent(String api, String serverResponse, Event.EventType eventType, String traceId) {

        if (mContext == null)
            return;
        if (getSMAPIStatus()) {
            try {
                Event networkLog = new Event(eventType, mContext);
                String descriptionMask;
                if (!TextUtils.isEmpty(SharedPref.getConfigKeys(mContext, "DynamicPII", null))) {
                    // When Dynamic PII rules exist, they replace the built-in digit masking
                    // entirely.
                    descriptionMask = getMASKEDEventDescription(eventType, serverResponse);
                    networkLog.addPayload("event-description", descriptionMask);

                } else {
                    String maskedmsisdn = serverResponse;
                    if (!serverResponse.isEmpty()) {
                        // Built-in rule: every literal occurrence of each nine-digit match is
                        // replaced with "MASKEDMSISDN". A ten-digit run such as "x1234567890y"
                        // matches "123456789" and becomes "xMASKEDMSISDN0y". An empty response
                        // becomes "NA" instead.
                        Pattern patternMsisdn = Pattern.compile("\\d{9}");
                        Matcher matcherForMasking = patternMsisdn.matcher(serverResponse);
                        while (matcherForMasking.find()) {
                            String matched = matcherForMasking.group();
                            maskedmsisdn = maskedmsisdn.replace(matched.toString(), "MASKEDMSISDN");
                        }

                    } else {
                        maskedmsisdn = "NA";
                    }
                    networkLog.addPayload("event-description", maskedmsisdn);
                }

                if (api.isEmpty()) {
                    api = "NA";
                }
                networkLog.addPayload("event-element", api);

                //Add the activity from which the network call is initiated
                networkLog.addPayload("page-name", AutoLifecycleLogger.getOptionalActivityName());

                //Add trace-id header
                networkLog.addPayload("x-vf-trace-tid", traceId);

                //Add fragment name
                networkLog.addPayload("subpage-name", EventFlushHelper.getCurrentFragmentName());

                //Add user-id header
                networkLog.addPayload("x-vf-user-id", getUserId());

                // Blacklisted events are only logged with their JSON. All others are inserted
                // directly.
                if (!Config.blackListStatus(networkLog.getJSONObject(), Config.blackListString(mContext))) {
                    ArrayList<Event> events = new ArrayList<>();
                    events.add(networkLog);
                    db.insertEvent(events, false);
                } else {
                    Logger.i(LOG_TAG, "Blacklisted Event in logNetworkevent: " + networkLog.getJSONObject().toString(2));
                }
            } catch (JSONException e) {
                logException(e);
                Logger.e(LOG_TAG, "Json Exception", e);
            } catch (Exception e) {
                logException(e);
                Logger.e(LOG_TAG, e.toString(), e);
            } catch (AssertionError e) {
                Logger.e(LOG_TAG, e.getMessage(), e);
            }

        }
    }

    /**
     * Keeps the callbacks in line with the switch: while ON it registers them, creating the
     * manager only once; while OFF it unregisters them if a manager exists.
     */
    private void turnOnAutoLifecycleEvents(Application application) {
        if (mContext == null)
            return;
        if (getSMAPIStatus()) {
            // With the switch ON, a null Application only logs a warning and registers nothing.
            if (application == null) {
                Logger.w("SecLib.turn automatic", "Application object is null");
                return;
            }
            if (mAutoLogManager == null) {
                mAutoLogManager = new AutoLogManager(application, reactNativeApp);
            }
            // Seeding runs only for native apps that were switched back on through turnSMAPIONOFF.
            if (reactNativeApp == false && isEnabling) {
                mAutoLogManager.getmLifecycleLogger().setAppBackgroundRunning(1);
                mAutoLogManager.getmLifecycleLogger().setmSessionDepth(1);
            }
            // Registration happens on every ON initialization, using the same React Native flag
            // that was used to build the manager.
            mAutoLogManager.registerActivityLifecycleCallbacks(reactNativeApp);
        } else {
            if (mAutoLogManager != null) {
                mAutoLogManager.unregisterActivityLifecycleCallbacks(reactNativeApp);

            }
        }

    }

    private void initializeEncryption() {
        // Key work runs on a new thread, so initialization does not wait for it. uUid is written
        // from that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Two cases. If the stored public key is the string "nil", a new key is generated
                // and stored. Otherwise, if no decryption key is loaded yet, it is decrypted. A
                // null public key fails the first test and falls through to the decryption check.
                if ((KeytoolHelper.getPublicKey(mContext) != null) && (KeytoolHelper.getPublicKey(mContext).equalsIgnoreCase("nil"))) {
                    //Generate a random 16 character key
                    uUid = UUID.randomUUID().toString();
                    uUid = uUid.replace("-", "");
                    uUid = uUid.substring(0, 16);
                    // The key status flag is set to true before the async task starts, in both
                    // branches.
                    SharedPref.setEncryptionKeyStatus(mContext, true);
                    CreateKeyStoreAsync async = new CreateKeyStoreAsync(0, mContext);
                    async.execute(uUid);
                } else if (KeytoolHelper.getDecKey() == null) {
                    SharedPref.setEncryptionKeyStatus(mContext, true);
                    DecryptionAsync async = new DecryptionAsync(mContext);
                    async.execute();
                }
            }
        });
        thread.start();
    }

    private void invokeReceiver() {
        if (mContext == null)
            return;

        // Registration at runtime happens only on API 24+. The receiver object is not kept, so it
        // is never unregistered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BOOT_COMPLETED");
            AlarmReceiver receiver = new AlarmReceiver();
            mContext.registerReceiver(receiver, filter);
        }

    }

    public boolean getVerboseStatus() {
        return verboseStatus;
    }

    /**
     * Returns an empty string when a context exists but nothing is stored, and "NA" when there is
     * no context. setTraceSource depends on the empty-string case to allow the first write.
     */
    public String getTraceSource() {

        if (mContext != null) {
            return getSharedPreferences(mContext).getString("x-vf-trace-source", "");
        }
        return "NA";
    }

    private SharedPreferences getSharedPreferences(Context context) {
        // Created from the first context passed in and reused after that, even if the context
        // changes later.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    void startTimer(String timerName, int timerId, long startTime) {
        if (getSMAPIStatus()) {
            // The arguments are passed to EventFlushHelper in a different order: id, name, start
            // time.
            EventFlushHelper.startTimer(timerId, timerName, startTime);
        }
    }

    void stopTimer(int timerId, long stopTime) {
        if (getSMAPIStatus()) {
            try {
                // A null entry (for example, an unknown timer id) logs nothing. The entry supplies
                // the start time in ms and the element name stored by startTimer.
                JSONObject timerEntry = EventFlushHelper.stopTimer(timerId);
                if (null != timerEntry) {
                    long startTime;

                    startTime = timerEntry.getLong("start_time");
                    Logger.i(LOG_TAG, "start timer value is:" + startTime);
                    Logger.i(LOG_TAG, "stop timer value is:" + stopTime);
                    // Converts milliseconds to seconds. A start of 1000 and a stop of 2534 give
                    // 1.534, formatted as "1.534". Locale.US keeps the decimal separator a dot.
                    double diffInDecimal = (double) (stopTime - startTime) / 1000;
                    Logger.i(LOG_TAG, "diffInDecimal:" + diffInDecimal);
                    String timeDiff = String.format(Locale.US, "%.3f", diffInDecimal);
                    Logger.i(LOG_TAG, "time diff after decimal format:" + timeDiff);
                    String eventElemt = timerEntry.getString("start_time_elemant");

                    //create the timer event only if the duration is within 5 minutes
                    if (diffInDecimal > 0 && diffInDecimal <= 300) {
                        createStopTimerEvent(timeDiff, eventElemt);
                    } else {
                        Logger.e(LOG_TAG, "App Launch exceeds the timer limit:" + diffInDecimal);
                    }

                }
            } catch (JSONException e) {
                logException(e);
                Logger.i(LOG_TAG, "JSONException in stopTimer method:" + e.toString());
            } catch (Exception e) {
                logException(e);
                Logger.i(LOG_TAG, "ParseException in stopTimer:" + e.toString());
            }
        }
    }

    /**
     * //create the timer event
     *
     * @param diffTime : Time diff between the start and stop timer
     * @param elementName : Event Element Name provided while calling start timer
     */
    private void createStopTimerEvent(String diffTime, String elementName) {
        // Builds an APPLICATION event whose description is the duration, such as "1.534 sec". It
        // goes through logEvent, so masking, the blacklist and the "NA" trace id all apply.
        if (mContext != null) {
            Event stopTimerEvent = new Event(Event.EventType.APPLICATION, mContext);
            stopTimerEvent.addPayload("event-description", diffTime + " sec");
            Logger.i(LOG_TAG, "Total time taken for " + elementName + " is " + diffTime + " sec");

            stopTimerEvent.addPayload("event-element", elementName);
            stopTimerEvent.addPayload("page-name", AutoLifecycleLogger.getOptionalActivityName());

            //Add fragment name
            String subPagename = EventFlushHelper.getCurrentFragmentName();
            stopTimerEvent.addPayload("subpage-name", subPagename);

            //Add user-id header
            stopTimerEvent.addPayload("x-vf-user-id", getUserId());

            //create the event and log the event
            logEvent(stopTimerEvent);
        } else {
            Logger.e(LOG_TAG, "context not avilable");
        }
    }

    /**
     * Public method to log custom event
     *
     * @param eventElement     : Event-Element of the custom event
     * @param eventDescription : Event-Description of the custom event
     * @param pageName         : page-name of the custom event
     * @param subPageName      : subpage-name of the custom event
     */
    public Event logCustomEvent(String eventElement, String eventDescription, String pageName, String subPageName, Map<String, Object> payLoad) {

        // Returns null when there is no context or the switch is OFF; otherwise it returns the
        // event, even if the blacklist then drops it.
        if (mContext == null)
            return null;

        if (getSMAPIStatus()) {

            //create the custom event
            Event customEvent = new Event(Event.EventType.UI_CUSTOM, mContext);
            customEvent.addPayload("event-description", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(eventDescription));
            customEvent.addPayload("event-element", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(eventElement));
            customEvent.addPayload("page-name", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(pageName));
            customEvent.addPayload("subpage-name", com.ixvoza.lib.seclibng.comms.Config.nullOrEmptyValueCheckForCustomEvent(subPageName));

            //appending user-id to payload
            customEvent.addPayload("x-vf-user-id", getUserId());

            // payLoad may be null or empty. Extra values go through addCustomPayload, not
            // addPayload as in logEvent, and keys are not checked for emptiness here.
            if (payLoad != null && !payLoad.entrySet().isEmpty()) {
                for (Map.Entry<String, Object> pay_data : payLoad.entrySet()) {
                    customEvent.addCustomPayload(pay_data.getKey(), pay_data.getValue());
                }
            }

            logEvent(customEvent);

            return customEvent;
        }

        return null;
    }

    //To create the custom event for application components monitoring
    @Override
    public boolean logComponents(Map<String, String> components) {

        // Returns false only when serialization rejects an empty key or value. It returns true
        // even when logCustomEvent logged nothing because the switch was OFF. A null map is not
        // handled here.
        boolean status = false;
        try {
            JSONObject data = serializeMapToJson(components);
            //setting the component data as event description
            logCustomEvent(Event.EventType.COMPONENT.getValue(), data.toString(), AutoLifecycleLogger.getOptionalActivityName(), EventFlushHelper.getCurrentFragmentName(), null);
            status = true;
        } catch (JSONException ex) {
            Logger.e(LOG_TAG, ex.getMessage());
            status = false;
        }
        return status;
    }

    /**
     * Throws on the first empty key or value. Keys and values must be non-null because isEmpty is
     * called on them.
     */
    private JSONObject serializeMapToJson(Map<String, String> map) throws JSONException {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey().isEmpty() || entry.getValue().isEmpty()) {
                throw new JSONException("Key and value can't be empty");
            }
            data.put(entry.getKey(), entry.getValue());
        }
        return data;
    }

    //dynamic PII masking of the event description

    public String getMASKEDEventDescription(Event.EventType eventType, String eventDescription) {
        String maskedDescription = eventDescription;
        try {
            if (!TextUtils.isEmpty(SharedPref.getConfigKeys(mContext, "DynamicPII", null))) {
                JSONObject DynamicPIIObject = new JSONObject(SharedPref.getConfigKeys(mContext, "DynamicPII", null));
                JSONArray eventTypeArray = DynamicPIIObject.getJSONArray("eventType");
                JSONArray regexPatternArray = DynamicPIIObject.getJSONArray("regexPattern");
                for (int i = 0; i < eventTypeArray.length(); i++) {

                    // If the type's value appears more than once in the eventType array, the
                    // patterns are applied once per appearance.
                    if (eventTypeArray.get(i).equals(eventType.getValue())) {
                        for (int j = 0; j < regexPatternArray.length(); j++) {
                            // A pattern is compiled from every entry on each call. An invalid
                            // regex throws into the catch below.
                            Pattern patternMatached = Pattern.compile(regexPatternArray.get(j).toString());
                            Matcher matcherForMasking = patternMatached.matcher(maskedDescription);

                            while (matcherForMasking.find()) {
                                String matched = matcherForMasking.group();
                                // replace swaps every literal occurrence of the matched text, not
                                // only this match. The matcher keeps scanning the text it was
                                // built on.
                                maskedDescription = maskedDescription.replace(matched.toString(), DynamicPIIObject.getString("maskedString"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
            Logger.e(LOG_TAG, "Exception::" + e.toString());
        }
        return maskedDescription;
    }

    /**
     * User method to manually log the caught exception
     *
     * @param throwable   exception object that has come across
     * @param unexpectedException boolean value of expecting the exception
     */

    public void logException(Throwable throwable, boolean unexpectedException) {
        // Failures inside exception reporting are caught and logged, so reporting never throws
        // back to the code that called it.
        try {

            String exceptionText = " ";

            if (throwable != null && !TextUtils.isEmpty(throwable.getClass().getCanonicalName())) {
                exceptionText = throwable.getClass().getCanonicalName();
            }

            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                // Formats the name and message as "Name : message" when unexpectedException is
                // true and "Name;message" otherwise. If there is no message, only the class name
                // is used.
                exceptionText = unexpectedException ? exceptionText + " : " + throwable.getMessage() : exceptionText + ";" + throwable.getMessage();
            }
            String stackTrace = "";
            if (throwable != null && throwable.getStackTrace() != null)
                stackTrace = Arrays.toString(throwable.getStackTrace());

            CrashReport mException = new CrashReport(mContext);
            // The throwable is handed to CrashReport with the current thread and the flag false.
            mException.invoke(Thread.currentThread(), throwable, false);
        } catch (Exception e) {

            Logger.e(LOG_TAG, "Error while logging the exception event:" + e.toString());

        }
    }

    /**
     * User method to manually log the caught exception
     *
     * @param s exception object that has come across
     */

    public void logException(Throwable s) {
        // Routes through the singleton with unexpectedException false. The catch blocks in this
        // class use this overload.
        getInstance().logException(s, false);
    }

    /**
     * User method to init SecLib for React Native
     *
     * @param enableCrashReport flag to check if crash report is enabled or not
     */

    public void initSecLibRN(boolean enableCrashReport) {
        // The React Native flag must be set before initialization so AutoLogManager is built with
        // it. The context must already have been set with setContext.
        reactNativeApp = true;
        this.enableCrashReport = enableCrashReport;
        initSecLib(enableCrashReport);
    }

    @Override
    public URL appendSession(URL url, Context mContext) {

        Uri r = Uri.parse(url.toString());
        initSessionParametersList();
        try {
            r = removeUriParameter(r);

            String path = "";
            if (url.getPath() != null && !url.getPath().equals("")) {
                // Drops the leading slash, because appendEncodedPath adds its own separator.
                path = url.getPath().substring(1);
            }

            String query = "";
            // The query left after removal, if any, is copied back in its encoded form.
            if (r.getEncodedQuery() != null && !r.getEncodedQuery().equals("")) {
                query = r.getEncodedQuery();
            }

            Uri.Builder builder = new Uri.Builder()
                    .scheme(url.getProtocol())
                    .appendEncodedPath(path)
                    .authority(url.getAuthority())
                    .encodedQuery(query)
                    .appendQueryParameter(sessionParameters.get(0), EventFlushHelper.getAppSessionId())
                    .appendQueryParameter(sessionParameters.get(1), EventHeadersBase.getInstallId(mContext))
                    .appendQueryParameter(sessionParameters.get(2), EventHeadersBase.getSubjectId(mContext));

            String myUrl = builder.build().toString();

            // The built URL is parsed as is, so percent escapes from the original are kept.
            return new URL(myUrl);
        } catch (MalformedURLException e) {
            // If the rebuilt string is not a valid URL, the error is printed and the original url
            // is returned unchanged.
            System.err.println(e);
        }
        return url;
    }

    @Override
    public SLRequestMetrics requestMetrics(String url, HTTPMethod method, Map<String, String> headerMap) {

        // A new interceptor is created for each request; its metrics are returned directly.
        NetworkInterceptor networkInterceptor= new NetworkInterceptor();
        SLRequestMetrics sl_metrics = networkInterceptor.requestMetrics(url,method,headerMap);
        return sl_metrics;
    }


    @Override
    public void logForegroundEvent() {
        // Precondition: initialization must have created the lifecycle manager, since it is used
        // without a null check.
        mAutoLogManager.logForegroundEvent();
    }


    //Method Added for updating userid
    //If validation fails then returns null
    public String setUserId(String userId) {
        // The old id is cleared first, so invalid input leaves null and events then carry "NA".
        // Input is trimmed before validation, so " abc " is hashed as "abc". On success it returns
        // a 64-character lowercase hex SHA-256 hash.
        this.userId = null;
        //Added trim to remove whitespaces
        if (null != userId)
            userId = userId.trim();

        //userd id validation
        if(validateUserId(userId)) {

            //Hashing of userid
            userId = hashString(userId);
            this.userId = userId;
        }

        //return null if userid is NULL
        return this.userId;
    }

    //Hashing of userId using SHA-256
    public String hashString(String userId) {
        // The UTF-8 bytes are hashed with SHA-256 into 32 bytes, then turned into 64 hex
        // characters; "abc" becomes
        // "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad". userId must be
        // non-null.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            final byte[] hashbytes = digest.digest(userId.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(hashbytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // "NA" is returned only if the platform has no SHA-256, which Java requires every platform
        // to provide.
        return "NA";
    }

    /**
     * Each byte becomes two lowercase hex digits. The 0xff mask turns a signed byte into 0 to 255,
     * so -1 gives "ff", and 10 gives "a", padded to "0a".
     */
    private static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder(2 * hash.length);
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if(hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    //validating userid with length
    public boolean validateUserId(String userId) {
        //valid if the string has between 1 and 255 characters and is not blank
        if(userId != null) {
            // Valid means 1 to 255 characters and not all whitespace; null is never valid. A
            // 256-character id fails, and "   " fails.
            if (userId.length() > 255 || userId.length() < 1 || userId.trim().isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
            return false;
        }



    //get userId stored in the variable, if not null
    private String getUserId() {
        // Events get "NA" whenever no valid user id has been set.
        if (userId != null)
            return userId;
        else
            return "NA";
    }

    /**
     * Fills the list only once, so repeated calls do not add duplicate names. appendSession relies
     * on this fixed order.
     */
    private void initSessionParametersList() {
        if (!sessionParameters.isEmpty())
            return;
        sessionParameters.add("smapi_session_id");
        sessionParameters.add("smapi_install_id");
        sessionParameters.add("smapi_subject_id");
    }

    //Custom method to remove existing session parameters to avoid duplicates
    public Uri removeUriParameter(Uri uri) {
        // Rebuilds the query without the session parameter names. If the list is still empty,
        // nothing is removed. A name that repeats keeps only its first value, which is decoded
        // here and encoded again when appended.
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder builder = uri.buildUpon().clearQuery();
        for (final String param : params) {
            if (!sessionParameters.contains(param)) {
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return builder.build();
    }
}
