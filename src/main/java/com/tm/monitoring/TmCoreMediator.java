/*
 * Central singleton that builds and owns the SDK's parts and links them to the lifecycle state
 * machine. initialize builds it once with the application context, and the static accessors read
 * the volatile instance, returning null until then. Public calls such as addStateListener and
 * removeStateListener set the opt-in state and then activate or deactivate the lifecycle. The
 * lifecycle's onStateExited callback starts or stops MonitoringController.
 */
package com.tm.monitoring;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;

import com.ixvoza.netperform.NetPerformContext;
import com.ixvoza.netperform.NetPerformStateListener;
import com.lanberio.runtime.ServiceRegistry;
import com.lanberio.runtime.Services;
import com.tm.configuration.TmConfiguration;
import com.tm.lifecycle.LifecycleHandler;
import com.tm.lifecycle.LifecycleStateMachine;
import com.tm.lifecycle.NetPerformLifecycleListener;
import com.tm.permission.PermissionManager;
import com.tm.permission.PermissionStatus;
import com.tm.prefs.local.DeviceIdPrefs;
import com.tm.prefs.local.LocalPreferences;
import com.tm.prefs.local.PrefsStore;
import com.tm.qos.QosStats;
import com.tm.scheduling.TaskScheduler;
import com.tm.tracing.apps.AppUsageTracker;
import com.tm.transmission.TransmissionListener;
import com.tm.transmission.Transmitter;
import com.tm.util.DebugLog;
import com.tm.util.OptInManager;

/**
 * The core of the NetPerform SDK: it holds the configuration and the SDK's parts, and drives the
 * data collection through the lifecycle (opt-in, start, stop, remote deactivation). It exists once
 * initialize has run with a configuration; the static accessors answer null (or a safe default)
 * before that.
 */
public class TmCoreMediator implements LifecycleStateMachine.Listener {
    private static final String TAG = "NetPerform";

    /**
     * Volatile: written once under the initialize lock, and read without a lock by every accessor.
     */
    private static volatile TmCoreMediator instance;

    private final Context context;
    private final TmConfiguration configuration;
    private final LifecycleHandler lifecycle;
    private final PermissionManager permissionManager;
    private final Transmitter transmitter;
    private final MonitoringController monitoringController;
    private final AppUsageTracker appUsageTracker;
    /**
     * qosStats and optInManager need nothing from the constructor, so they are built at their
     * declaration.
     */
    private final QosStats qosStats = new QosStats();
    private final AppProfile appProfile;
    private final OptInManager optInManager = new OptInManager();

    private TmCoreMediator(Context context, TmConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        // One preferences object is shared by PermissionManager and AppProfile.
        SharedPreferences preferences = LocalPreferences.getSharedPreferences();
        this.permissionManager = new PermissionManager(preferences);
        // The upload URL is taken from the configuration when the core is built, and is empty if
        // none was set.
        this.transmitter = new Transmitter(configuration.getTransmissionUrl());
        this.appProfile = new AppProfile(preferences);
        this.monitoringController = new MonitoringController(context);
        this.appUsageTracker = new AppUsageTracker(context);
        // Built last and handed this: its callbacks use monitoringController, which is assigned by
        // then.
        this.lifecycle = LifecycleHandler.create(this);
    }

    /**
     * Sets up the core with its configuration. The first call wins; later calls keep the running
     * core.
     */
    public static synchronized void initialize(Context context, TmConfiguration configuration) {
        if (instance == null) {
            // Prefers the application context so the core never holds an Activity for the life of
            // the process; falls back to the given context when that is null.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // PrefsStore gets the configuration before the constructor reads the shared
            // preferences through LocalPreferences.
            PrefsStore.init(appContext, configuration);
            // Assigned only here, under the class lock, so two racing calls still build a single
            // core.
            instance = new TmCoreMediator(appContext, configuration);
        }
    }

    /**
     * Null until initialize has run.
     */
    public static TmCoreMediator getInstance() {
        return instance;
    }

    /**
     * The SDK's context: the core's, or before that the one the SDK's service registry was built
     * with; null when the SDK was never started.
     */
    public static Context getApplicationContext() {
        // Reads the volatile field once into core, so the null test and the use see the same
        // instance; the other accessors do the same.
        TmCoreMediator core = instance;
        return core != null ? core.context : ServiceRegistry.getContext();
    }

    public static TmConfiguration getConfiguration() {
        TmCoreMediator core = instance;
        return core != null ? core.configuration : null;
    }

    public static LifecycleHandler getLifecycle() {
        TmCoreMediator core = instance;
        return core != null ? core.lifecycle : null;
    }

    public static MonitoringController getMonitoringController() {
        TmCoreMediator core = instance;
        return core != null ? core.monitoringController : null;
    }

    public static AppProfile getAppProfile() {
        TmCoreMediator core = instance;
        return core != null ? core.appProfile : null;
    }

    public static Transmitter getTransmitter() {
        TmCoreMediator core = instance;
        return core != null ? core.transmitter : null;
    }

    /**
     * The automatic speed tests' settings, null before the core exists.
     */
    public static FeatureSettings getFeatureSettings() {
        TmConfiguration config = getConfiguration();
        // Builds a new FeatureSettings on each call, holding the flag as it reads at that moment.
        return config != null ? new FeatureSettings(config.isAutoTestEnabled()) : null;
    }

    /**
     * The state of the permissions the SDK works with; works once the SDK was started.
     */
    public static PermissionStatus getPermissionStatus() {
        TmConfiguration config = getConfiguration();
        // Without a core, a fresh TmConfiguration has no permission section, so the default
        // permission list is used.
        return new PermissionStatus(getApplicationContext(),
                (config != null ? config : new TmConfiguration()).permissions().getListedPermissions());
    }

    public static boolean hasPersonalization() {
        TmCoreMediator core = instance;
        // True only when a core exists and its PermissionManager has a USER_ONLY request.
        return core != null && core.permissionManager.getRequest(com.tm.permission.PermissionRequest.Scope.USER_ONLY) != null;
    }

    public static boolean isLocationAccessAllowed() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasWifiStatePermission() {
        return isGranted(Manifest.permission.ACCESS_WIFI_STATE);
    }

    private static boolean isGranted(String permission) {
        Context context = getApplicationContext();
        // With no context, every permission reads as not granted, and checkPermission is never
        // called.
        return context != null
                && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The SDK's exception reporting: every part of the SDK hands the exceptions it catches here.
     */
    public static void reportException(Throwable e) {
        DebugLog.logException(TAG, e);
    }

    /**
     * Whether the app may see the bonded Bluetooth devices (BLUETOOTH_CONNECT from Android 12).
     */
    public boolean hasBluetoothPermission() {
        // BLUETOOTH_CONNECT exists from API 31 (S); older versions check the install-time
        // BLUETOOTH permission instead.
        return isGranted(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH);
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public AppUsageTracker getAppUsageTracker() {
        return appUsageTracker;
    }

    public QosStats getQosStats() {
        return qosStats;
    }

    public CounterSet getCounters() {
        MonitoringStore store = MonitoringStore.getInstance();
        // Builds a new CounterSet on each call, always over the one shared store.
        return new CounterSet(store);
    }

    /**
     * True while data collection is allowed (starting, active or in heartbeat).
     */
    public boolean isEnabled() {
        // Asks the lifecycle on every call; no enabled flag is cached here.
        return lifecycle.isActive();
    }

    /**
     * Writes out what the measurements hold in memory, so a following read sees it. The traffic
     * is read from the platform's statistics, which need no flushing.
     */
    public void flush() {
    }

    /**
     * Applies the configured opt-in before the services start.
     */
    public void prepareServices() {
        optInManager.initOptIn();
    }

    /**
     * Starts the SDK's service and lets the lifecycle decide, from the opt-in, whether data
     * collection runs.
     */
    public void startServices() {
        // startService can throw IllegalStateException when the app is in the background on
        // Android 8 and later; catching it lets lifecycle.activate below still run.
        try {
            context.startService(new Intent(context, Services.service));
        } catch (RuntimeException e) {
            // background start not allowed: the job service starts the measurements later
            reportException(e);
        }
        // Runs whether or not the service started.
        lifecycle.activate();
    }

    /**
     * Opts in and starts data collection; the listener hears when it runs.
     */
    public void addStateListener(NetPerformStateListener listener) {
        // The opt-in is set and timestamped before activate, so the lifecycle already sees it when
        // it decides whether to start.
        optInManager.setOptInIfUnset();
        optInManager.recordOptInTimestamp();
        lifecycle.addListener(new NetPerformLifecycleListener(lifecycle, listener));
        lifecycle.activate();
    }

    /**
     * Opts out and stops data collection; the listener hears when it stopped.
     */
    public void removeStateListener(NetPerformStateListener listener) {
        // The opt-out is recorded before deactivate runs.
        optInManager.setOptOutIfOptedIn();
        optInManager.sendOptOut(null);
        lifecycle.addListener(new NetPerformLifecycleListener(lifecycle, listener));
        lifecycle.deactivate();
    }

    /**
     * Gives the installation new random IDs and reports the new user ID.
     */
    public void requestUserIdChange(NetPerformContext.UserIdChangeListener listener) {
        // The ids are reset first, so getRandomId2 returns the new value.
        DeviceIdPrefs.resetRandomIds();
        String id = DeviceIdPrefs.getRandomId2();
        // The listener is handed to TaskScheduler.post rather than called here directly.
        TaskScheduler.getInstance().post(() -> listener.onUserIDChanged(id));
    }

    /**
     * The listener hears the outcome of the next upload of the measurements.
     */
    public void registerTransmissionListener(TransmissionListener listener) {
        transmitter.register(listener);
    }

    /**
     * Entering a state needs no action here; all the work is done in onStateExited.
     */
    @Override
    public void onStateEntered(LifecycleStateMachine.State state) {
    }

    /**
     * Called with the state the lifecycle moved to: STARTING starts the measurements and then
     * reports them started; INACTIVE and HEARTBEAT stop them.
     */
    @Override
    public void onStateExited(LifecycleStateMachine.State state) {
        // Only STARTING, INACTIVE and HEARTBEAT act; every other state falls through to default
        // and does nothing.
        switch (state) {
            case STARTING:
                // The controller is started before MONITOR_STARTED is posted, so the event always
                // follows a running controller.
                monitoringController.start();
                TaskScheduler.getInstance().post(() -> lifecycle.dispatchEvent(LifecycleStateMachine.Event.MONITOR_STARTED));
                break;
            case INACTIVE:
            case HEARTBEAT:
                // stop does nothing if the controller was not running.
                monitoringController.stop();
                break;
            default:
                break;
        }
    }

    /**
     * Idle needs no action here.
     */
    @Override
    public void onIdle() {
    }
}
