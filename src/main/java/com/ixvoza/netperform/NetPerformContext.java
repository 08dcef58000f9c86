package com.ixvoza.netperform;

import android.content.Context;
import android.os.Build;

import com.tm.apis.ApiUtils;
import com.tm.apis.TimeSource;
import com.tm.configuration.ConfigLoader;
import com.tm.configuration.TmConfiguration;
import com.tm.lifecycle.LifecycleStateMachine;
import com.tm.lifecycle.OneShotActivationListener;
import com.tm.monitoring.AppProfile;
import com.tm.monitoring.TmCoreMediator;
import com.tm.permission.PermissionManager;
import com.tm.permission.PermissionRequest;
import com.tm.permission.PermissionStatus;
import com.tm.permission.PersonalizedRequest;
import com.tm.prefs.local.AutoTestPrefs;
import com.tm.prefs.local.DeviceIdPrefs;
import com.lanberio.runtime.RegistryBuilder;
import com.lanberio.runtime.ServiceRegistry;
import com.tm.scheduling.TaskScheduler;
import com.tm.transmission.TransmissionListener;
import com.tm.transmission.TransmissionResult;
import com.tm.util.DevLog;
import com.tm.util.ManifestServiceChecker;
import com.tm.util.OptInManager;
import com.tm.util.Preconditions;
import com.tm.util.logging.ApiLogBuffer;

import java.util.List;

/**
 * <p>
 * This class provides the initialization of the NetPerform service.
 * </p>
 *
 * <p>
 * <i>
 * Create the NetPerformContext in the Application#onCreate() or Application#attachBaseContext()
 * and call {@link #init()} afterwards.
 * </i>
 * </p>
 *
 * <p>
 * User personalization is started with {@link #startPersonalized(NetPerformStateListener, String)},
 * passing the user MSISDN as a String, and ended with {@link #stopPersonalized(NetPerformStateListener)}.
 * You can check the opt-in using {@link #isOptedIn()}.
 * </p>
 */
@SuppressWarnings("SameParameterValue")
public class NetPerformContext
{
    public static final String VERSION = "9.1.0";
    public static final String TAG = "NetPerform";

    /**
     * This listener can be used on
     * {@link #resetUserId(UserIdChangeListener)}
     * for receiving the outcome of a user ID reset.
     */
    public interface UserIdChangeListener
    {
        /**
         * Called with the new ID after a successful reset.
         *
         * @param id the new (anonymized) id
         */
        void onUserIDChanged(String id);
        /**
         * Called when an error occurred while resetting the user ID on the NetPerform SDK.
         *
         * @param reason the cause of the failure
         */
        void onError(Error reason);

        /**
         * Reasons why a user ID reset failed.
         *
         * @see UserIdChangeListener#onError(Error)
         */
        enum Error
        {
            /**
             * DISABLED_REMOTELY is reported while the lifecycle is in HEARTBEAT, PERSONALIZED
             * while a user is personalized, and INACTIVE when data collection is not ACTIVE or no
             * core instance exists.
             */
            DISABLED_REMOTELY, PERSONALIZED, INACTIVE
        }
    }

    /**
     * This listener can be used on
     * {@link #uploadMeasurements(MessageTransmissionListener)}
     * for receiving the outcome of the data transmission.
     *
     * @see NetPerformStateListener
     */
    public interface MessageTransmissionListener
    {
        /**
         * Called when measurements were successfully uploaded.
         */
        void onTransmissionSuccess();
        /**
         * Called when measurements were not uploaded.
         * The reason as well as an additional cause, if present, is passed with the callback.
         *
         * @param reason reason why transmission failed.
         * @param cause specific cause of the failing transmission.
         */
        void onTransmissionFailed(TransmissionFailedReason reason, String cause);

        /**
         * Called when measurements were intentionally not uploaded.
         * Used to prevent immediate retries.
         *
         * @param remainingThrottleMillis time span of throttling, after which data transmission will be unblocked, in milliseconds;
         */
        void onTransmissionSkipped(long remainingThrottleMillis);
    }

    /**
     * Access to the state of the Android permissions required by the SDK.
     */
    public static class Permissions
    {
        public enum UsageAccessState
        {
            /**
             * Returned by getUsageAccessState. GRANTED is also returned whenever the permission is
             * not required at all.
             */
            GRANTED, MISSING_MANIFEST_DECLARATION, PERMISSION_NOT_GRANTED
        }
        /**
         * Checks, if required Android permissions were granted.
         *
         * @return availability of granted Android permissions.
         */
        public static boolean hasRequiredPermissionsGranted()
        {
            final long startTime = ApiLogBuffer.elapsedRealtime();
            try
            {
                // Any exception from the status lookup is reported and turns into a false result
                // after the call is logged.
                return TmCoreMediator.getPermissionStatus().hasRequiredGranted();
            }
            catch (final Exception e)
            {
                TmCoreMediator.reportException(e);
            }
            finally
            {
                ApiLogBuffer.logCallRange("NetPerform.Permissions", "hasRequiredPermissionsGranted", startTime, ApiLogBuffer.elapsedRealtime());
            }
            return false;
        }
        /**
         * If the required permissions were not granted you can find out which ones
         */
        public static String[] getRequiredPermissionsNotGranted()
        {
            final long startTime = ApiLogBuffer.elapsedRealtime();

            try
            {
                final List<String> names = TmCoreMediator.getPermissionStatus().getMissingPermissions();

                // A null result tells the caller the lookup failed, while an empty array means
                // nothing is missing. Callers must handle both.
                return names.toArray(new String[names.size()]);
            }
            catch (final Exception e)
            {
                TmCoreMediator.reportException(e);
            }
            finally
            {
                ApiLogBuffer.logCallRange("NetPerform.Permissions", "getRequiredPermissionsNotGranted", startTime, ApiLogBuffer.elapsedRealtime());
            }
            return null;
        }
        /**
         * Checks, if the Usage Access permission is needed.
         * Usage access is only considered for API level {@code >= 23}.
         *
         * @return true if the Usage Access permission is still required.
         */
        public static boolean isUsageAccessPermissionRequired()
        {
            // Below API 23 the permission is never required.
            if (ServiceRegistry.getApiLevel() >= Build.VERSION_CODES.M)
            {
                final PermissionStatus status = TmCoreMediator.getPermissionStatus();
                final boolean granted = status.isGranted();

                // From API 24 on, a missing grant is enough. On API 23 it also needs the settings
                // screen to be available, otherwise the user could not grant it.
                if (ServiceRegistry.getApiLevel() >= Build.VERSION_CODES.N && !granted)
                {
                    return true;
                }
                else if (!granted && status.isSettingAvailable(true))
                {
                    return true;
                }
            }
            return false;
        }
        /**
         * Helper method to determine, whether the Usage Access permission is
         * missing from the App Manifest or not granted at runtime.
         * If {@code isUsageAccessPermissionRequired} returns false, GRANTED is returned.
         *
         * @return the state of the Usage Access permission.
         */
        public static UsageAccessState getUsageAccessState()
        {
            if (isUsageAccessPermissionRequired())
            {
                final PermissionStatus status = TmCoreMediator.getPermissionStatus();

                // The manifest check comes first, so an undeclared or unlisted permission is
                // reported as MISSING_MANIFEST_DECLARATION rather than PERMISSION_NOT_GRANTED.
                if (!status.isDeclared() || !status.isPermissionListed()) {
                    return UsageAccessState.MISSING_MANIFEST_DECLARATION;
                } else if (!status.isGranted()) {
                    return UsageAccessState.PERMISSION_NOT_GRANTED;
                }
            }
            return UsageAccessState.GRANTED;
        }
    }

    /**
     * Enumeration of reasons, why a {@link MessageTransmissionListener}
     * has reported a failed transmission.
     *
     * @see MessageTransmissionListener#onTransmissionFailed(TransmissionFailedReason, String)
     */
    public enum TransmissionFailedReason
    {
        /**
         * INACTIVE is used when data collection is not active, NO_DATA_COVERAGE when there is no
         * coverage, and SERVER_ERROR for a failed transmission with its message as the cause.
         */
        NO_DATA_COVERAGE, SERVER_ERROR, INACTIVE
    }

    /**
     * Enumeration of the available NetPerform environments.
     * See {@link NetPerformContext#NetPerformContext(Context, NetPerformEnvironment)}
     */
    public enum NetPerformEnvironment
    {
        PRE_PRODUCTION, PRODUCTION
    }
    /**
     * Sets up a context object that defines the library's lifecycle and access to libraries functions.
     * Ensure to call {@link #init()} afterwards to ensure a proper initialization.
     *  @param context The application context -
     *  @param environment The envrionment to be used. @see NetPerformEnvironment
     * @throws Exception When instantiation fails or is not allowed.
     */
    public NetPerformContext(final Context context, final NetPerformEnvironment environment) throws Exception
    {
        final long startTime = ApiLogBuffer.elapsedRealtime();

        try
        {
            Preconditions.require(context, "context");
            Preconditions.require(environment, "environment");
            // The SDK's platform providers are built first: everything after reads through them.
            new RegistryBuilder().build(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            // A core that is already set up (by an earlier context) keeps its configuration.
            if (TmCoreMediator.getInstance() != null) {
                return;
            }

            TmConfiguration configuration = null;

            // Only the two known environments load a configuration. A null configuration reaches
            // the switch and throws, so the core is never initialised without one.
            if (environment == NetPerformEnvironment.PRE_PRODUCTION
                    || environment == NetPerformEnvironment.PRODUCTION)
            {
                configuration = ConfigLoader.loadFromEnvironment(context, environment);
            }
            if (configuration == null) {
                switch (environment) {
                    case PRE_PRODUCTION:
                        throw new NetPerformException("Invalid NetPerform initialization for PRE_PRODUCTION environment, "
                                + "please verify that your app's package name and debug build settings are in line with the pre-prod "
                                + "initialization policies.");
                    case PRODUCTION:
                        throw new NetPerformException("Invalid NetPerform initialization for PRODUCTION environment, "
                                + "please set your app's PlayStore package name in your build environment.");

                    default:
                        throw new NetPerformException("Invalid NetPerform initialization, please choose a proper environment.");
                }
            }
            TmCoreMediator.initialize(context, configuration);
        }
        finally
        {
            // Logging sits in finally, so the call is recorded even when the constructor throws.
            ApiLogBuffer.logCallRange("NetPerformContext", "NetPerformContext", startTime, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Sets up a context object that defines the library's lifecycle and access to libraries functions.
     * Ensure to call {@link #init()} afterwards to ensure a proper initialization.
     *  @param context The application context -
     *  @param configFile Configuration filepath to be read from -
     * @throws Exception When instantiation fails or is not allowed.
     */
    public NetPerformContext(final Context context, final String configFile) throws Exception
    {
        final long startTime = ApiLogBuffer.elapsedRealtime();

        try {
            Preconditions.require(context, "context");
            Preconditions.require(configFile, "configFile");
            new RegistryBuilder().build(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            if (TmCoreMediator.getInstance() != null) {
                return;
            }

            // The file path is passed as given; loading and any failure are handled by
            // ConfigLoader.
            final TmConfiguration configuration = ConfigLoader.loadFromFile(context, configFile);

            TmCoreMediator.initialize(context, configuration);
        } finally {
            ApiLogBuffer.logCallRange("NetPerformContext", "NetPerformContext", startTime, ApiLogBuffer.elapsedRealtime());
        }
    }

    /**
     * Activates the library after the context was set up.
     * Fails if the context was not set up or required services are missing from the manifest;
     * missing permission declarations are only reported.
     */
    public void init() throws Exception
    {
        // A null instance means neither constructor completed initialisation, so init fails before
        // any service work.
        final TmCoreMediator instance = TmCoreMediator.getInstance();

        if (instance == null)
        {
            throw new NetPerformException("Invalid NetPerform initialization.");
        }
        else if (!ManifestServiceChecker.hasRequiredServices(TmCoreMediator.getApplicationContext()))
        {
            ApiLogBuffer.logCallWithExtra("NetPerformContext", "init", "missing service", ApiLogBuffer.elapsedRealtime());

            throw new NetPerformException("Missing service declaration(s), Check if all required services are declared in your Manifest file.");
        }
        // Missing permission declarations do not stop init. They are only logged and reported as
        // an error, unlike missing services, which throw.
        if (!TmCoreMediator.getPermissionStatus().hasAllDeclared()) {
            ApiLogBuffer.logCallWithExtra("NetPerformContext", "init", "missing permission", ApiLogBuffer.elapsedRealtime());
            DevLog.Reporter.report(DevLog.Reporter.Level.ERROR,
                    "Missing permission declaration(s), Check if all required permissions are declared in your Manifest file.");
        }

        ApiLogBuffer.logCall("NetPerformContext", "init", ApiLogBuffer.elapsedRealtime());

        // Services are prepared before they are started. DevLog setup is finished only after both
        // succeed.
        instance.prepareServices();
        instance.startServices();
        DevLog.finishSetup();
    }

    /**
     *
     * Use this to enable debug log messages in your IDE console.
     *
     * @param enabled makes NetPerform log messages in the AndroidStudio or Eclipse console
     */
    public void enableDeveloperLogging(final boolean enabled) {
        DevLog.setEnabled(TmCoreMediator.getApplicationContext(), enabled);
    }

    /**
     * Use this method to retrieve the application context of the NetPerform SDK.
     *
     * @return if exists the application context of NetPerform SDK, otherwise null
     */
    public static Context getApplicationContext()
    {
        Context context = null;

        try
        {
            context = TmCoreMediator.getApplicationContext();
        }
        catch (final Exception e)
        {
            TmCoreMediator.reportException(e);
        }
        return context;
    }

    /**
     * This method provides the anonymous ID of this installation.
     *
     * @return the ID of the installation, or null when disabled remotely or on failure
     */
    public static String getUserID()
    {
        String userId = null;

        // While disabled remotely, the stored ID is not read and null is returned.
        if (!isDisabledRemotely()) {
            final long startTime = ApiLogBuffer.elapsedRealtime();

            try {
                userId = DeviceIdPrefs.getRandomId2();
            } catch (final Exception e) {
                TmCoreMediator.reportException(e);
            } finally {
                ApiLogBuffer.logCallRange("NetPerformContext", "getUserID", startTime, ApiLogBuffer.elapsedRealtime());
            }
        }
        return userId;
    }

    /**
     * Tells if the data collection is currently allowed and running.
     *
     * @return true if the data collection is currently allowed and running
     */
    public static boolean isDataCollectionActive() {
        try {
            // Only the ACTIVE state counts. Any exception, including a missing lifecycle, yields
            // false.
            return TmCoreMediator.getLifecycle().getState() == LifecycleStateMachine.State.ACTIVE;
        } catch (final Exception e) {
            TmCoreMediator.reportException(e);
        }
        return false;
    }

    /**
     * Tells if the SDK was deactivated remotely.
     *
     * @return true if the SDK runs in heartbeat state only
     */
    public static boolean isDisabledRemotely() {
        try {
            // HEARTBEAT is the remotely disabled state. Exceptions yield false, so a failed check
            // reads as "not disabled".
            return TmCoreMediator.getLifecycle().getState() == LifecycleStateMachine.State.HEARTBEAT;
        } catch (final Exception e) {
            TmCoreMediator.reportException(e);
        }
        return false;
    }

    /**
     * Returns if the SDK is opted in.
     *
     * @return true, if the SDK is opted in
     */
    public static boolean isOptedIn() {
        try {
            return OptInManager.isOptedIn();
        } catch (final Exception e) {
            TmCoreMediator.reportException(e);
        }
        return false;
    }

    /**
     * Returns if the current user is personalized.
     *
     * @return true if the user is personalized.
     */
    public static boolean isPersonalized()
    {
        boolean personalized = false;

        if (!isDisabledRemotely())
        {
            final long startTime = ApiLogBuffer.elapsedRealtime();

            try
            {
                personalized = TmCoreMediator.hasPersonalization();
            }
            catch (final Exception e)
            {
                TmCoreMediator.reportException(e);
            }
            finally
            {
                ApiLogBuffer.logCallRange("NetPerformContext", "isPersonalized", startTime, ApiLogBuffer.elapsedRealtime());
            }
        }
        return personalized;
    }

    /**
     * Indicates if a production xml configuration was loaded
     *
     * @return true when the configuration is for production environment
     */
    public static boolean isUsingProductionConfig()
    {
        final TmConfiguration configuration = TmCoreMediator.getConfiguration();
        // Without a loaded configuration this reports false.
        return (configuration != null && configuration.isProductionConfig());
    }

    /**
     * Tells if automatic speed tests are enabled.
     *
     * @return true, if automatic speed tests are enabled
     */
    public static boolean isAutoSpeedTestEnabled()
    {
        // This reads the stored opt-in only. It does not check whether the feature is enabled in
        // the feature settings.
        return AutoTestPrefs.INSTANCE.hasAutoTestOptIn();
    }

    /**
     * Enables automatic speed tests.
     *
     * @return true if auto speed test option was set successfully, otherwise false
     */
    public static boolean enableAutoSpeedTest()
    {
        return setAutoSpeedTestEnabled(true, "enableAutoSpeedTest");
    }

    /**
     * Disables automatic speed tests.
     *
     * @return true, if the operation was successful, otherwise false
     */
    public static boolean disableAutoSpeedTest()
    {
        return setAutoSpeedTestEnabled(false, "disableAutoSpeedTest");
    }

    /**
     * Call this to start the internal recording.
     * Starting / stopping may be deactivated remotely, which is the main reason for the provided NetPerformStateListener.
     * If the recording is already running, the listener is notified immediately.
     *
     * @param stateListener The listener of type {@link NetPerformStateListener} which receives callbacks about what was originally triggered
     * @see #stop(NetPerformStateListener)
     */
    public static void start(final NetPerformStateListener stateListener) {
        ApiLogBuffer.logCall("NetPerformContext", "start", ApiLogBuffer.elapsedRealtime());

        Preconditions.require(stateListener, "stateListener");

        // Without an initialised core there is nothing to start.
        if (TmCoreMediator.getInstance() == null) {
            stateListener.onError(NetPerformStateListener.Error.NOT_INITIALIZED);
            return;
        }
        // If recording already runs, the listener is called at once and not registered. Otherwise
        // it is registered to receive later state callbacks.
        if (TmCoreMediator.getLifecycle().isActive()) {
            stateListener.onStarted();
        } else {
            TmCoreMediator.getInstance().addStateListener(stateListener);
        }
    }

    /**
     * Stops the internal recording.
     *
     * @param stateListener The listener of type {@link NetPerformStateListener} which receives callbacks about what was originally triggered
     * @see #start(NetPerformStateListener)
     */
    public static void stop(final NetPerformStateListener stateListener) {
        ApiLogBuffer.logCall("NetPerformContext", "stop", ApiLogBuffer.elapsedRealtime());

        Preconditions.require(stateListener, "stateListener");

        // If recording is not running (or no core was initialised), onStopped is called at once.
        // Otherwise the listener is handed to removeStateListener.
        if (TmCoreMediator.getInstance() == null || !TmCoreMediator.getLifecycle().isActive()) {
            stateListener.onStopped();
        } else {
            TmCoreMediator.getInstance().removeStateListener(stateListener);
        }
    }

    /**
     * Use this method to enable personalization.
     * If the SDK is not opted in yet, it is started first.
     *
     * @param stateListener the listener for the activation events of personalization
     * @param msisdn formatted MSISDN of the user
     */
    public static void startPersonalized(final NetPerformStateListener stateListener, final String msisdn)
            throws NetPerformException
    {
        ApiLogBuffer.logCall("NetPerformContext", "startPersonalized", ApiLogBuffer.elapsedRealtime());
        Preconditions.require(stateListener, "stateListener");

        // Remote deactivation is checked before opt-in, so a disabled SDK never starts recording
        // here.
        if (isDisabledRemotely())
        {
            stateListener.onError(NetPerformStateListener.Error.DEACTIVATED_REMOTELY);
        }
        else if (!NetPerformContext.isOptedIn())
        {
            // When not opted in, recording is started first and personalization is requested only
            // from onStarted. Start errors are forwarded unchanged to the caller's listener.
            start(new SimpleNetPerformStateListener() {
                @Override
                public void onError(final NetPerformStateListener.Error reason)
                {
                    stateListener.onError(reason);
                }

                @Override
                public void onStarted()
                {
                    requestPersonalizedStart(stateListener, msisdn);
                }
            });
        }
        else
        {
            // When already opted in, the request waits for the lifecycle to become active, via a
            // listener that fires once.
            OneShotActivationListener.install(TmCoreMediator.getLifecycle(), () -> startPersonalizedWhenReady(stateListener, msisdn));
        }
    }

    /**
     * Ends the personalization and keeps the user ID.
     *
     * @param stateListener stateListener The listener of type NetPerformStateListener which receives callbacks about what was originally triggered
     *
     * @see #startPersonalized(NetPerformStateListener, String)
     */
    public static void stopPersonalized(final NetPerformStateListener stateListener)
            throws NetPerformException
    {
        stopPersonalized(stateListener, false);
    }

    /**
     * Ends the personalization.
     *
     * @param stateListener stateListener The listener of type NetPerformStateListener which receives callbacks about what was originally triggered
     * @param resetUserId should the user id be reset or kept with this stop of user
     * @see #startPersonalized(NetPerformStateListener, String)
     */
    public static void stopPersonalized(final NetPerformStateListener stateListener, final boolean resetUserId)
            throws NetPerformException
    {
        // Only whether the ID is kept or renewed is logged.
        ApiLogBuffer.logCallWithExtra("NetPerformContext", "stopPersonalized", resetUserId ? "new ID" : "keep ID", ApiLogBuffer.elapsedRealtime());
        Preconditions.require(stateListener, "stateListener");

        // Checks run in this order: remote deactivation, then not personalized, which is answered
        // at once with onPersonalizedStopped. Only then are user-scoped requests reset.
        if (isDisabledRemotely()) {
            stateListener.onError(NetPerformStateListener.Error.DEACTIVATED_REMOTELY);
        } else if (!isPersonalized()) {
            stateListener.onPersonalizedStopped();
        } else {
            final TmCoreMediator productContext = TmCoreMediator.getInstance();

            if (productContext != null) {
                productContext.getPermissionManager().getRequestsAndReset(PermissionRequest.Scope.USER_ONLY, resetUserId, stateListener);
            }
        }
    }

    /**
     * Resets the user ID that identifies the Installation on this mobile device.
     *
     * @param listener The listener of type {@link UserIdChangeListener}
     * @see UserIdChangeListener
     */
    public static void resetUserId(final UserIdChangeListener listener)
            throws NetPerformException {
        ApiLogBuffer.logCall("NetPerformContext", "resetUserID", ApiLogBuffer.elapsedRealtime());

        Preconditions.require(listener, "listener");

        // Checks run in this order: remotely disabled, personalized, then inactive. A personalized
        // user's ID is never reset here.
        if (isDisabledRemotely() && listener != null) {
            listener.onError(UserIdChangeListener.Error.DISABLED_REMOTELY);
        } else if (isPersonalized()) {
            listener.onError(UserIdChangeListener.Error.PERSONALIZED);
        } else if (!isDataCollectionActive()) {
            listener.onError(UserIdChangeListener.Error.INACTIVE);
        } else {
            final TmCoreMediator instance = TmCoreMediator.getInstance();

            if (instance != null) {
                instance.requestUserIdChange(listener);
            } else {
                listener.onError(UserIdChangeListener.Error.INACTIVE);
            }
        }
    }

    /**
     * Updates the users MSISDN.
     * Only takes effect while the user is personalized.
     *
     * @param stateListener The listener of type {@link NetPerformStateListener} which receives callbacks about what was originally triggered
     * @param msisdn The MSISDN to be set
     */
    public static void updatePhoneNumber(final NetPerformStateListener stateListener, final String msisdn) {
        // Only the presence of an MSISDN is logged, never the number itself.
        ApiLogBuffer.logCallWithExtra("NetPerformContext", "updatePhoneNumber", describeMsisdn(msisdn), ApiLogBuffer.elapsedRealtime());

        Preconditions.require(stateListener, "stateListener");

        if (isDisabledRemotely()) {
            stateListener.onError(NetPerformStateListener.Error.DEACTIVATED_REMOTELY);
        } else if (!isPersonalized()) {
            return;
        } else {
            final TmCoreMediator productContext = TmCoreMediator.getInstance();

            if (productContext != null) {
                final PermissionManager permissionManager = productContext.getPermissionManager();
                final PermissionRequest request = permissionManager.getRequest(PermissionRequest.Scope.USER_ONLY);

                if (request != null) {
                    // A null MSISDN is stored as an empty string.
                    request.msisdn = msisdn != null ? msisdn : "";
                    permissionManager.updateRequest(request, stateListener);
                }
            }
        }
    }

    /**
     * Tells the SDK to upload all remaining measurements to
     * the backend.
     * Uploads are throttled to one per 15 minutes; otherwise the remaining time is reported.
     *
     * @param listener message transmission callback
     */
    public static void uploadMeasurements(final MessageTransmissionListener listener)
            throws NetPerformException
    {
        ApiLogBuffer.logCall("NetPerformContext", "uploadMeasurements", ApiLogBuffer.elapsedRealtime());

        Preconditions.require(listener, "listener");

        // Inactive collection is reported before coverage is checked, so INACTIVE takes precedence
        // over NO_DATA_COVERAGE.
        if (!isDataCollectionActive()) {
            listener.onTransmissionFailed(TransmissionFailedReason.INACTIVE, "");
        } else {
            if (ApiUtils.hasDataCoverage()) {
                final AppProfile appProfile = TmCoreMediator.getAppProfile();

                if (appProfile != null) {
                    final long lastTransmission = appProfile.getLastMessagePackedTs();
                    // Math.abs makes the distance positive even if the clock moved backwards.
                    // Example: last upload at 1,000,000 ms and now 1,600,000 ms gives 600,000,
                    // below 900,000, so the upload is skipped with 300,000 ms remaining.
                    final long throttle = Math.abs(TimeSource.currentTimeMillis() - lastTransmission);

                    // 900000 ms = 15 minutes between uploads
                    if (throttle >= 900000L) {
                        // Both outcomes are posted through the TaskScheduler rather than invoked
                        // inside onSuccess or onFailed.
                        TransmissionListener t = new TransmissionListener() {
                            @Override
                            public void onSuccess(final TransmissionResult result)
                            {
                                if (listener != null) {
                                    TaskScheduler.getInstance().post(() -> listener.onTransmissionSuccess());
                                }
                            }

                            @Override
                            public void onFailed(final TransmissionResult result)
                            {
                                if (listener != null) {
                                    TaskScheduler.getInstance().post(() -> reportFailure(listener, result));
                                }
                            }

                            private static void reportFailure(final MessageTransmissionListener listener, final TransmissionResult result) {
                                listener.onTransmissionFailed(TransmissionFailedReason.SERVER_ERROR, result.getMessage());
                            }
                        };

                        final TmCoreMediator instance = TmCoreMediator.getInstance();

                        // No upload call is made here. The caller hears the result only through
                        // the registered transmission listener.
                        instance.registerTransmissionListener(t);
                    } else {
                        listener.onTransmissionSkipped(Math.abs(900000L - throttle));
                    }
                }
            } else {
                listener.onTransmissionFailed(TransmissionFailedReason.NO_DATA_COVERAGE, "");
            }
        }
    }

    private static String describeMsisdn(final String msisdn) {
        // Null and empty both count as no MSISDN.
        return (msisdn != null && msisdn.length() > 0) ? "with MSISDN" : "no MSISDN";
    }

    private static void startPersonalizedWhenReady(final NetPerformStateListener defaultListener, final String originalMsisdn)
    {
        requestPersonalizedStart(defaultListener, originalMsisdn);
    }

    private static void requestPersonalizedStart(final NetPerformStateListener stateListener, final String msisdn) {
        final TmCoreMediator instance = TmCoreMediator.getInstance();

        if (instance != null) {
            final PermissionManager permissionManager = instance.getPermissionManager();

            // An already personalized user gets onPersonalizedStarted directly, so no second
            // request is started.
            if (isPersonalized()) {
                stateListener.onPersonalizedStarted();
            } else {
                // The request is marked persistent, silent and immediate with trigger ON. A null
                // MSISDN becomes an empty string.
                final PermissionRequest request = new PersonalizedRequest();
                request.msisdn = msisdn != null ? msisdn : "";
                request.persistent = true;
                request.silent = true;
                request.immediate = true;
                request.trigger = PermissionRequest.Trigger.ON;

                permissionManager.startRequest(request, stateListener);
            }
        }
    }

    private static boolean setAutoSpeedTestEnabled(final boolean enabled, final String tag)
    {
        final long startTime = ApiLogBuffer.elapsedRealtime();
        boolean success = false;

        try
        {
            // The opt-in is stored only when feature settings exist and are enabled. Otherwise the
            // preference stays unchanged and false is returned.
            if (TmCoreMediator.getFeatureSettings() != null
                    && TmCoreMediator.getFeatureSettings().isEnabled())
            {
                AutoTestPrefs.INSTANCE.setAutoTestOptIn(enabled);
                success = true;
            }
        }
        catch (Exception e)
        {
            // Exceptions are reported, not thrown, so callers only see false.
            TmCoreMediator.reportException(e);
        }
        finally
        {
            ApiLogBuffer.logCallRange("NetPerformContext", tag, startTime, ApiLogBuffer.elapsedRealtime());
        }
        return success;
    }
}
