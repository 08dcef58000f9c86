package com.lorrania.netperform;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.lorrania.commonutils.content.VFGContentManager;
import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.netperform.fragments.v2.NetworkUsageErrorFragment;
import com.lorrania.netperform.fragments.v2.SpeedCheckerErrorFragment;
import com.lorrania.netperform.listeners.GlobalNetPerformStateListener;
import com.lorrania.netperform.listeners.LearnMoreClickListener;
import com.lorrania.netperform.listeners.NetPerformSettingsClickListener;
import com.lorrania.netperform.listeners.NetperformPersonalizedServiceListener;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.listeners.OnStartTestClickListener;
import com.lorrania.netperform.listeners.PersonalizedServiceListener;
import com.lorrania.netperform.listeners.SpeedCheckerCustomTestListener;
import com.lorrania.netperform.model.CachedSpeedTest;
import com.lorrania.netperform.model.ConfigManager;
import com.lorrania.netperform.utils.PermissionsUtil;
import com.lorrania.netperform.utils.SpeedTestResultFormatterType;
import com.lorrania.netperform.v2.NetworkUsageContainerFragment;
import com.lorrania.netperform.v2.SpeedCheckerContainerFragment;
import com.lorrania.securestorage.VFPreferences;
import com.ixvoza.netperform.NetPerformContext;
import com.ixvoza.netperform.data.NetPerformComponent;
import com.ixvoza.netperform.data.NetPerformData;

import java.io.IOException;
import java.util.Map;

/**
 * <b>NetPerform</b>
 * - Entry point of the NetPerform SDK.
 */
public class NetPerform {

    /**
     * Set true only after NetPerformContext.init() returns without throwing, and never reset; the
     * isPersonalizedServiceEnabled and isNetworkOptimizationRunning queries return false until
     * then.
     */
    private static boolean isInitialized = false;

    private static ConfigurationMode netPerformConfiguration;
    private static Context appContext;
    private static CachedSpeedTest lastCachedSpeedTest;

    private static Fragment speedCheckerCustomHeaderFragment;
    /**
     * Starts with no value; observers get a fragment only once setSpeedCheckerCustomTab has been
     * called.
     */
    private static MutableLiveData<Fragment> speedCheckerCustomTabContentFragment = new MutableLiveData<>();
    /**
     * Starts as true, so the custom tab is visible unless the host app hides it.
     */
    private static MutableLiveData<Boolean> speedCheckerCustomTabVisibility = new MutableLiveData<>(true);
    private static String speedCheckerCustomTitle;
    private static String speedCheckerCustomTabName;

    private static OnStartTestClickListener onCustomStartTestClickListener;
    private static SpeedCheckerCustomTestListener speedCheckerCustomTestListener;

    private static NetPerformSettingsClickListener netPerformSettingsClickListener;

    private static SpeedTestResultFormatterType speedTestResultFormatterType;

    private static VFGContentManager vfgContentManager;

    /**
     * Initiates the environment variable needed for NetPerform SDK to work.
     * Please make sure you init this method before calling other NetPerform functions.
     * @param appContext  The application context.
     * @param environment NetPerform environment name, pre-production if it contains "preprod".
     */
    @Deprecated
    public static void init(Context appContext, @NonNull String environment) {
        // Assigned before the try block, so appContext is set even when the SDK init below throws
        // and isInitialized stays false.
        NetPerform.appContext = appContext;
        // Case-insensitive substring match, e.g. "PreProd-EU" gives PRE_PRODUCTION; any other
        // name, including an empty one, gives PRODUCTION.
        if (environment.toLowerCase().contains("preprod")) {
            netPerformConfiguration = ConfigurationMode.PRE_PRODUCTION;
        } else {
            netPerformConfiguration = ConfigurationMode.PRODUCTION;
        }
        try {
            NetPerformContext netPerformContext = new NetPerformContext(appContext, environment);
            // Developer logging is turned on only for debuggable builds.
            if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                netPerformContext.enableDeveloperLogging(true);
            }
            netPerformContext.init();
            isInitialized = true;
            NetPerformComponent.updateComponentInfo("3.6.0", 36);
        } catch (Exception e) {
            // Index 2 skips getStackTrace and this method, so the log tag is the caller's method
            // name. Failures are only logged, never rethrown.
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        }
    }

    /**
     * Maps the public mode to the SDK environment passed to NetPerformContext.
     */
    public enum ConfigurationMode {
        PRODUCTION(NetPerformContext.NetPerformEnvironment.PRODUCTION),
        PRE_PRODUCTION(NetPerformContext.NetPerformEnvironment.PRE_PRODUCTION);
        private NetPerformContext.NetPerformEnvironment netPerformEnvironment;
        ConfigurationMode(NetPerformContext.NetPerformEnvironment netPerformEnvironment) {
            this.netPerformEnvironment = netPerformEnvironment;
        }
    }

    /**
     * Initiates the environment variable needed for NetPerform SDK to work.
     * Please make sure you init this method before calling other NetPerform functions.
     *
     * @param appContext              The application context.
     * @param netPerformConfiguration NetPerform environment to use.
     * @param configFileName          String resource holding the raw configuration file name.
     */
    public static void init(Context appContext, ConfigurationMode netPerformConfiguration, @StringRes int configFileName) {
        NetPerform.appContext = appContext;
        NetPerform.netPerformConfiguration = netPerformConfiguration;
        try {
            // Unlike the deprecated overload, the environment comes from the enum, not from a
            // name.
            NetPerformContext netPerformContext = new NetPerformContext(appContext, netPerformConfiguration.netPerformEnvironment);
            // enable logs only if apk is debuggable
            if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                netPerformContext.enableDeveloperLogging(true);
            }
            netPerformContext.init();
            // Set before the configuration loads, so a failure in ConfigManager.init still leaves
            // isInitialized true and skips updateComponentInfo.
            isInitialized = true;
            //Loading configs
            ConfigManager.init(NetPerform.appContext, getRawResourceId(NetPerform.appContext, configFileName));
            NetPerformComponent.updateComponentInfo("3.6.0", 36);
        } catch (Exception e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        }
    }

    /**
     * Call this method to get the network usage support fragment
     *
     * @param title    Tab title
     * @param subTitle Tab Subtitle
     * @param tabIcon  Bitmap icon to set in the tab
     * @param listener Callback for the learn more click
     * @return
     */
    public static Fragment getNetworkUsageSupportFragment(String title, String subTitle, Bitmap tabIcon, @NonNull LearnMoreClickListener listener) {
        return getNetworkUsageSupportFragment(title, subTitle, tabIcon, listener, false);
    }

    /**
     * Call this method to get the network usage support fragment
     *
     * @param title         Tab title
     * @param subTitle      Tab Subtitle
     * @param tabIcon       Bitmap icon to set in the tab
     * @param listener      Callback for the learn more click
     * @param showLearnMore Needs to be passed if container app, wants to show Learn More (Terms & Conditions) at the Permission page
     * @return
     */
    public static Fragment getNetworkUsageSupportFragment(String title, String subTitle, Bitmap tabIcon, @NonNull LearnMoreClickListener listener, boolean showLearnMore) {
        // Every network usage factory returns the error fragment instead of the container while
        // NetPerform is disabled remotely.
        return isDisabledRemotely()
                ? getNetPerformNetworkUsageErrorSupportFragment()
                : NetworkUsageContainerFragment.newInstance(title, subTitle, tabIcon, listener, showLearnMore);
    }

    /**
     * The string resource holds a raw file name, e.g. "np_config" resolves to the raw resource of
     * that name in the host package. getIdentifier returns 0 when no such raw resource exists.
     */
    private static int getRawResourceId(Context appContext, @StringRes int jsonConfigResId) {
        String resourceName = appContext.getResources().getString(jsonConfigResId);
        return appContext.getResources().getIdentifier(resourceName, "raw", appContext.getPackageName());
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @param title           Tab title
     * @param subTitle        Tab Subtitle
     * @param tabIcon         Bitmap icon to set in the tab
     * @param jsonConfigResId raw json resource filename
     * @return supportFragment for network usage, it can handle the tabicon clicks.
     */
    public static Fragment getNetworkUsageSupportFragment(Context context, String title, String subTitle, Bitmap tabIcon, @StringRes int jsonConfigResId) {
        return isDisabledRemotely()
                ? getNetPerformNetworkUsageErrorSupportFragment()
                : NetworkUsageContainerFragment.newInstance(title, subTitle, tabIcon, getRawResourceId(context, jsonConfigResId), false);
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app
     *
     * @param title           Tab title
     * @param subTitle        Tab Subtitle
     * @param tabIcon         Bitmap icon to set in the tab
     * @param jsonConfigResId raw json resource filename
     * @param showLearnMore   Boolean whether show or hide learn more textView.
     * @param learnMoreText   LearnMore message
     * @return supportFragment for network usage, it can handle the tabicon clicks.
     */
    public static Fragment getNetworkUsageSupportFragment(Context context, String title, String subTitle, Bitmap tabIcon, @StringRes int jsonConfigResId, boolean showLearnMore, String learnMoreText) {
        return isDisabledRemotely()
                ? getNetPerformNetworkUsageErrorSupportFragment()
                : NetworkUsageContainerFragment.newInstance(title, subTitle, tabIcon, getRawResourceId(context, jsonConfigResId), showLearnMore, learnMoreText);
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @param title           Tab title
     * @param subTitle        Tab Subtitle
     * @param tabIcon         Bitmap icon to set in the tab
     * @param jsonConfigResId raw json resource filename
     * @param showLearnMore   show or hide the learn more option (T&c) to the container app.
     * @param ID              A color style id(passed as int) from container app that can be used to show a different style at permission page
     * @return supportFragment for network usage, it can handle the tabicon clicks.
     */
    public static Fragment getNetworkUsageSupportFragment(Context context, String title, String subTitle, Bitmap tabIcon, @StringRes int jsonConfigResId, boolean showLearnMore, int ID) {
        return isDisabledRemotely()
                ? getNetPerformNetworkUsageErrorSupportFragment()
                : NetworkUsageContainerFragment.newInstance(title, subTitle, tabIcon, getRawResourceId(context, jsonConfigResId), showLearnMore, ID);
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @param title           Tab title
     * @param subTitle        Tab Subtitle
     * @param tabIcon         Bitmap icon to set in the tab
     * @param jsonConfigResId raw json resource filename
     * @param showLearnMore   show or hide the learn more option (T&c) to the container app.
     * @param showDetails     show or hide the details option to the container app.
     * @return supportFragment for network usage, it can handle the tabicon clicks.
     */
    public static Fragment getNetworkUsageSupportFragment(Context context, String title, String subTitle, Bitmap tabIcon, @StringRes int jsonConfigResId, boolean showLearnMore, boolean showDetails) {
        return isDisabledRemotely()
                ? getNetPerformNetworkUsageErrorSupportFragment()
                : NetworkUsageContainerFragment.newInstance(title, subTitle, tabIcon, getRawResourceId(context, jsonConfigResId), showLearnMore, showDetails);
    }

    public static Fragment getNetPerformNetworkUsageErrorSupportFragment() {
        return new NetworkUsageErrorFragment();
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @return supportFragment for speed checker, it can handle the tabicon clicks.
     */
    public static Fragment getSpeedCheckerSupportFragment() {
        // The container is built before the remote check, even when the error fragment is the one
        // returned.
        Fragment container = SpeedCheckerContainerFragment.newInstance();
        return isDisabledRemotely() ? getNetPerformSpeedCheckerErrorSupportFragment() : container;
    }

    /**
     * Support method to start a custom speed test with the given name
     *
     * @param jsonConfigResId raw json resource filename
     * @return supportFragment for speed checker, it can handle the tabicon clicks.
     */
    public static Fragment getSpeedCheckerSupportFragment(Context context, @StringRes int jsonConfigResId, String customTestConfig) {
        Fragment container = SpeedCheckerContainerFragment.newInstance(getRawResourceId(context, jsonConfigResId), customTestConfig);
        return isDisabledRemotely() ? getNetPerformSpeedCheckerErrorSupportFragment() : container;
    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @param jsonConfigResId raw json resource filename
     * @param testMode        integer supporting EXECUTE_ALL_TESTS, MULTI_THREADED_TEST, SINGLE_THREADED_TEST
     * @return supportFragment for speed checker, it can handle the tabicon clicks.
     */
    public static Fragment getSpeedCheckerSupportFragment(Context context, @StringRes int jsonConfigResId, int testMode) {
        Fragment container = SpeedCheckerContainerFragment.newInstance(getRawResourceId(context, jsonConfigResId), testMode);
        return isDisabledRemotely() ? getNetPerformSpeedCheckerErrorSupportFragment() : container;

    }

    /**
     * Support method to quickly fetch the tab and assign it to the container app.
     *
     * @param jsonConfigResId raw json resource filename
     * @param isCustomTest    Boolean true if the context is a custom test context
     * @return supportFragment for speed checker, it can handle the tabicon clicks.
     */
    public static Fragment getSpeedCheckerSupportFragment(Context context, @StringRes int jsonConfigResId, boolean isCustomTest) {
        Fragment container = SpeedCheckerContainerFragment.newInstance(getRawResourceId(context, jsonConfigResId), isCustomTest);
        return isDisabledRemotely() ? getNetPerformSpeedCheckerErrorSupportFragment() : container;
    }

    public static Fragment getNetPerformSpeedCheckerErrorSupportFragment() {
        return new SpeedCheckerErrorFragment();
    }

    /**
     * Call this to add a listener to know if network optimization successfully enabled/disabled.
     *
     * @param serviceStateChangeListener - Listener to know the state of the NetworkOptimization
     */
    public static void enableNetworkOptimization(NetperformServiceListener serviceStateChangeListener) {
        // A null listener only skips registration. Registered listeners stay in the global
        // singleton until removeServiceListener is called.
        if (serviceStateChangeListener != null) {
            GlobalNetPerformStateListener.getInstance().addListener(serviceStateChangeListener);
        }
        // The stored preference flag is written before the SDK start call, so it reflects the
        // request even if starting fails.
        VFPreferences.putBoolean("NetPerform",
                "NetworkOptimisationStateEnable", true);
        // The shared singleton is always the SDK callback; it fans out to all registered
        // listeners.
        NetPerformContext.start(GlobalNetPerformStateListener.getInstance());
    }

    /**
     * Call when you want to start net-perform data collection, in case it was stopped with
     * {@code disableNetPerform()}.
     */
    public static void enableNetPerform() {
        // Same as enableNetworkOptimization with no listener registered.
        enableNetworkOptimization(null);
    }

    /**
     * Call this to add a listener to know if network optimization successfully enabled/disabled.
     *
     * @param serviceStateChangeListener - Listener to know the state of the NetworkOptimization
     */
    public static void disableNetworkOptimization(NetperformServiceListener serviceStateChangeListener) {
        if (serviceStateChangeListener != null) {
            GlobalNetPerformStateListener.getInstance().addListener(serviceStateChangeListener);
        }
        VFPreferences.putBoolean("NetPerform",
                "NetworkOptimisationStateEnable", false);
        // Personalized collection is stopped before data collection itself is stopped. The check
        // is false before a successful init, so this step is then skipped.
        if (isPersonalizedServiceEnabled()) {
            disableNetPerformPersonalized();
        }
        NetPerformContext.stop(GlobalNetPerformStateListener.getInstance());
    }

    /**
     * Call when you want to stop NetPerform for any reason.
     */
    public static void disableNetPerform() {
        // Same as disableNetworkOptimization with no listener registered.
        disableNetworkOptimization(null);
    }

    /**
     * Starts NetPerform personalized data collection for the given service.
     */
    public static void enableNetPerformPersonalized(@NonNull String personalizedServiceName) {
        enablePersonalizedService(personalizedServiceName, null);
    }

    /**
     * Call when you want to start service personalized data collection, with an optional listener.
     *
     * @param personalizedServiceName - Personalized service name
     */
    public static void enablePersonalizedService(@NonNull String personalizedServiceName,
                                                 NetperformPersonalizedServiceListener listener) {
        // Listeners stay registered in the PersonalizedServiceListener singleton until
        // removePersonalizedServiceListener is called.
        if (listener != null) {
            PersonalizedServiceListener.getInstance().addListener(listener);
        }
        NetPerformContext.startPersonalized(PersonalizedServiceListener.getInstance(), personalizedServiceName);
    }

    /**
     * Call this to stop personalized analysis.
     */
    public static void disableNetPerformPersonalized() {
        disablePersonalizedService(null);
    }

    /**
     * Call this to stop personalized analysis with an optional listener that provides callback
     * when the personalized stop action is complete.
     *
     * @param listener - Listener to receive callback with PersonalizedServiceSummaryResult
     */
    public static void disablePersonalizedService(NetperformPersonalizedServiceListener listener) {
        if (listener != null) {
            PersonalizedServiceListener.getInstance().addListener(listener);
        }
        NetPerformContext.stopPersonalized(PersonalizedServiceListener.getInstance(), true);
    }

    /**
     * Call this to reset all performance measurement data.
     */
    public static void resetAllData() {
        // Counters are cleared first; any active personalized analysis is then stopped.
        NetPerformData.getInstance().resetAllCounters();
        if (isPersonalizedServiceEnabled()) {
            disableNetPerformPersonalized();
        }
    }

    public static void removePersonalizedServiceListener(NetperformPersonalizedServiceListener listener){
        PersonalizedServiceListener.getInstance().removeListener(listener);
    }

    public static void removeServiceListener(NetperformServiceListener listener) {
        GlobalNetPerformStateListener.getInstance().removeListener(listener);
    }

    /**
     * @return true if NetPerform has been disabled remotely.
     */
    public static boolean isDisabledRemotely() {
        return NetPerformContext.isDisabledRemotely();
    }

    /**
     * @return true if minimum of one personalized service analysis is active.
     */
    public static boolean isPersonalizedServiceEnabled() {
        // Guarded by isInitialized so the SDK is not queried before a successful init.
        return isInitialized && NetPerformContext.isPersonalized();
    }

    /**
     * @return true if netPerform optimization is in running state.
     */
    public static boolean isNetworkOptimizationRunning() {
        // Guarded by isInitialized so the SDK is not queried before a successful init.
        return isInitialized && NetPerformContext.isDataCollectionActive();
    }

    /**
     * @return the last cached speed test.
     */
    public static CachedSpeedTest getLastCachedSpeedTest() {
        return lastCachedSpeedTest;
    }

    /**
     * To enable Automatic speed test.
     *
     * @return true if automatic speed test is enabled.
     */
    public static boolean enableAutoSpeedTest() {
        return NetPerformContext.enableAutoSpeedTest();
    }

    /**
     * To disable Automatic speed test.
     *
     * @return true if automatic speed test is disabled.
     */
    public static boolean disableAutoSpeedTest() {
        return NetPerformContext.disableAutoSpeedTest();
    }

    /**
     * To check whether automatic speed test is enable or not.
     *
     * @return true if auto speed test is enables.
     */
    public static boolean isAutoSpeedTestEnabled() {
        return NetPerformContext.isAutoSpeedTestEnabled();
    }


    /**
     * To check if all required NetPerform permissions are granted.
     * From Android P on, the read call log permission is checked too.
     *
     * @return true if all permissions are granted.
     */
    public static boolean areAllNetperformPermissionsGranted() {
        // On Android P and above, READ_CALL_LOG is checked in addition to the SDK's required
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return areAllPermissionsGrantedWithReadCallLogPermission();
        } else {
            return NetPerformContext.Permissions.hasRequiredPermissionsGranted();
        }
    }

    /**
     * To check if the required permissions and READ_CALL_LOG are granted.
     * <p>
     * This is now deprecated use {@link #areAllNetperformPermissionsGranted()}
     *
     * @return true if all required permissions are granted and read call log is granted or not declared in the manifest.
     */
    @Deprecated
    public static boolean areAllPermissionsGrantedWithReadCallLogPermission() {
        // True only when READ_CALL_LOG is declared in the manifest and not granted; an undeclared
        // permission counts as satisfied. Uses appContext, so init must have run first.
        boolean readCallLogNotGranted = PermissionsUtil.checkManifestContainsPermission(appContext, Manifest.permission.READ_CALL_LOG)
            && ContextCompat.checkSelfPermission(appContext,
            Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED;
        return NetPerformContext.Permissions.hasRequiredPermissionsGranted() && !readCallLogNotGranted;
    }

    /**
     * This will return the list of not granted permissions.
     *
     * @return string array of not granted permissions.
     */
    @NonNull
    public static String[] getNotGrantedPermissionsList() {
        String[] notGrantedPermissionList = NetPerformContext.Permissions.getRequiredPermissionsNotGranted();
        // Never returns null; a null result from the SDK becomes an empty array.
        return notGrantedPermissionList != null ? notGrantedPermissionList : new String[0];
    }

    /**
     * This will return the list of not granted permissions.
     * <p>
     * This is now deprecated use {@link #getNotGrantedPermissionsList()}
     *
     * @return string array of not granted permissions.
     */
    @Deprecated
    @NonNull
    public static String[] getNotGrantedPermissionsListForSpeedChecker() {
        String[] notGrantedPermissionList = NetPerformContext.Permissions.getRequiredPermissionsNotGranted();
        // Never returns null; a null result from the SDK becomes an empty array.
        return notGrantedPermissionList != null ? notGrantedPermissionList : new String[0];
    }

    /**
     * To check if netperform sdk is opted in or not.
     *
     * @return true if netperform sdk is opted in.
     */
    public static boolean isOptedIn() {
        return NetPerformContext.isOptedIn();
    }

    /**
     * Check whether SDK is initialized or not.
     */
    public static boolean isInitialized() {
        return isInitialized;
    }

    public static SpeedCheckerCustomTestListener getSpeedCheckerCustomTestListener() {
        return speedCheckerCustomTestListener;
    }

    /**
     * Set the listener for the custom speed test.
     *
     * @param listener custom test listener
     */
    public static void setSpeedCheckerCustomTestListener(@NonNull SpeedCheckerCustomTestListener listener) {
        // Replaces any previously set listener; only one is kept.
        speedCheckerCustomTestListener = listener;
    }

    /**
     * Set custom tab title, name and content
     */
    public static void setSpeedCheckerCustomTab(@NonNull String tabTitle, @NonNull String tabName, @NonNull Fragment contentFragment) {
        // Title and name are plain fields; only the content fragment is published to observers.
        speedCheckerCustomTitle = tabTitle;
        speedCheckerCustomTabName = tabName;
        speedCheckerCustomTabContentFragment.postValue(contentFragment);
    }

    /**
     * Set custom tab visibility
     */
    public static void setSpeedCheckerCustomTabVisibility(boolean visible) {
        speedCheckerCustomTabVisibility.postValue(visible);
    }

    public static MutableLiveData<Fragment> getSpeedCheckerCustomTabContentFragment() {
        return speedCheckerCustomTabContentFragment;
    }

    public static MutableLiveData<Boolean> getSpeedCheckerCustomTabVisibility() {
        return speedCheckerCustomTabVisibility;
    }

    public static String getSpeedCheckerCustomTitle() {
        return speedCheckerCustomTitle;
    }

    public static String getSpeedCheckerCustomTabName() {
        return speedCheckerCustomTabName;
    }

    /**
     * Set custom header fragment
     */
    public static void setSpeedCheckerCustomHeaderFragment(@NonNull Fragment fragment) {
        speedCheckerCustomHeaderFragment = fragment;
    }

    public static Fragment getSpeedCheckerCustomHeaderFragment() {
        return speedCheckerCustomHeaderFragment;
    }

    /**
     * Set click listener for custom test start button
     */
    public static void setOnCustomStartTestClickListener(OnStartTestClickListener listener) {
        onCustomStartTestClickListener = listener;
    }

    public static void setLastCachedSpeedTest(CachedSpeedTest lastCachedSpeedTest) {
        NetPerform.lastCachedSpeedTest = lastCachedSpeedTest;
    }

    /**
     * @param resultType To return result in certain type
     */
    public static void setSpeedTestResultFormatterType(SpeedTestResultFormatterType resultType) {
        speedTestResultFormatterType = resultType;
    }

    public static SpeedTestResultFormatterType getSpeedTestResultFormatterType() {
        return speedTestResultFormatterType;
    }

    /**
     * This method can be used to start a new speedtest
     *
     * @param startTestName name of the custom test to start
     */
    public static void startSpeedTest(String startTestName) {
        // The listener must be set through setOnCustomStartTestClickListener before a test can
        // start; otherwise this throws.
        if (NetPerform.onCustomStartTestClickListener == null) {
            throw new RuntimeException("Netperform should be initialized, and Netperform.getSpeedCheckerSupportFragment() should be called first.");
        } else {
            NetPerform.onCustomStartTestClickListener.onStartTestClick(false, startTestName);
        }
    }

    public static void warningIfPreproductionConfigUsed() {
        // Needs appContext, so init must have run first.
        boolean isDebuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The toast shows only for a non-debuggable build configured for pre-production.
        if (!isDebuggable && netPerformConfiguration == ConfigurationMode.PRE_PRODUCTION) {
            Toast.makeText(appContext, R.string.netperform_preprod_warning, Toast.LENGTH_LONG)
                .show();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sets the NetPerform settings click listener.
     */
    public static void setNetPerformSettingsClickListener(@NonNull NetPerformSettingsClickListener netPerformSettingsClickListener) {
        NetPerform.netPerformSettingsClickListener = netPerformSettingsClickListener;
    }

    public static NetPerformSettingsClickListener getNetPerformSettingsClickListener() {
        return netPerformSettingsClickListener;
    }

    /**
     * Initiates the content map for NetPerform SDK.
     * Please make sure you init this method before getting the content map.
     * You can change the content map at any time, just call this method.
     *
     * @param context Context used to read content properties file.
     * @param pErrorMessageContentMap Custom error messages, containing message code : message key pairs.
     */
    public static void initContentMap(@NonNull Context context, @Nullable Map<String, String> pErrorMessageContentMap) {
        // Requires init to have set appContext. Each call replaces the previous content manager,
        // and the context passed here is used, not appContext.
        if (appContext == null) {
            throw new IllegalStateException("init(applicationContext, configFileName) must be called first");
        }
        vfgContentManager = new VFGContentManager(context, pErrorMessageContentMap);
    }

    /**
     * Initiates the configuration and the content map for NetPerform SDK.
     * Please make sure you init this method before getting the content map.
     * You can change the content map at any time, just call this method.
     *
     * @param appContext Context used to read content properties file.
     * @param jsonRawConfig String resource holding the raw configuration file name.
     * @param pErrorMessageContentMap Custom error messages, containing message code : message key pairs.
     *
     * @throws IOException
     * @throws IllegalStateException
     */
    @Deprecated
    public static void initConfiguration(@NonNull Context appContext, @StringRes int jsonRawConfig, @Nullable Map<String, String> pErrorMessageContentMap) throws IOException, IllegalStateException {
        // Configuration loads with the stored application context, while the content manager below
        // uses the appContext parameter, which shadows the field.
        if (NetPerform.appContext == null) {
            throw new IllegalStateException("init(applicationContext, configFileName) must be called first");
        }
        ConfigManager.init(NetPerform.appContext, getRawResourceId(NetPerform.appContext, jsonRawConfig));
        vfgContentManager = new VFGContentManager(appContext, pErrorMessageContentMap);
    }

    public static VFGContentManager getVfgContentManager() {
        // Lazily builds a manager with no custom error messages when neither initContentMap nor
        // initConfiguration has run.
        if (vfgContentManager == null) {
            // Fallback when the content map was not initialized.
            vfgContentManager = new VFGContentManager(appContext, null);
        }
        return vfgContentManager;
    }
}
