/*
 * Builds and holds a single process-wide set of the library's components and wires them into one
 * CoreManagerImpl: a Tink AEAD primitive, database and preference storage, the Retrofit API
 * service, screen tracking and crash reporting. The environment, trace source and verbose flag
 * come from the app's manifest meta-data unless an initializeProvider overload passes them in.
 * Kotlin runs the property initializers and init blocks from top to bottom, so each component is
 * built before the components that take it. Events from sendEvent go into a buffered channel that
 * coreManager reads as a flow. The state flows for network status, install id and custom screen
 * names are handed to more than one manager, so those managers share the same instances.
 */
package com.ixvoza.lib.seclibng.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import com.google.crypto.tink.Aead
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.AesGcmKeyManager
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.ixvoza.lib.seclibng.Environment
import com.ixvoza.lib.seclibng.SecLib
import com.ixvoza.lib.seclibng.database.EventDatabase
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.loggers.ActivityLifeCycleLogger
import com.ixvoza.lib.seclibng.managers.ActivityManagerImpl
import com.ixvoza.lib.seclibng.managers.AlarmManagerImpl
import com.ixvoza.lib.seclibng.managers.CoreManagerImpl
import com.ixvoza.lib.seclibng.managers.CrashReportManager
import com.ixvoza.lib.seclibng.managers.DatabaseManagerImpl
import com.ixvoza.lib.seclibng.managers.EventManagerImpl
import com.ixvoza.lib.seclibng.managers.FlushHeaderManagerImpl
import com.ixvoza.lib.seclibng.managers.InternetCheckerManager
import com.ixvoza.lib.seclibng.managers.LoggerImp
import com.ixvoza.lib.seclibng.managers.NetworkManagerImpl
import com.ixvoza.lib.seclibng.managers.PreferencesManagerImpl
import com.ixvoza.lib.seclibng.managers.StorageManagerImpl
import com.ixvoza.lib.seclibng.network.RetrofitBuilder
import com.ixvoza.lib.seclibng.utils.ChannelEvent
import com.ixvoza.lib.seclibng.utils.CrashUtils
import com.ixvoza.lib.seclibng.utils.SecurityUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The constructor is private, so instances come only from the companion's initializeProvider
 * overloads; any argument they leave out is read from the manifest meta-data.
 */
class ComponentsProvider private constructor(
    private val application: Application,
    private val environment: Environment = environment(application),
    private val packageName: String = packageName(application),
    private val verboseEnabled: Boolean = verboseEnabled(application)
) {

    init {
        // This init block comes before the aead initializer, so the AEAD key types are registered
        // before getPrimitive is called below.
        AeadConfig.register()
    }

    /**
     * With a buffered channel, trySendBlocking in sendEvent blocks its caller only while the
     * buffer is full. receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel = Channel<ChannelEvent>(Channel.BUFFERED)
    /**
     * Starts as true and is shared by InternetCheckerManager and coreManager.
     */
    private val networkStatusFlow = MutableStateFlow(true)
    private val installIdStateFlow = MutableStateFlow<String?>("NA")
    /**
     * ActivityManagerImpl and coreManager get the same flow, so both read the same map of custom
     * names, keyed by class.
     */
    private val customActivityNames =
        MutableStateFlow(mutableMapOf<Class<out Activity>, String>())
    private val customFragmentNames =
        MutableStateFlow(mutableMapOf<Class<out Fragment>, String>())
    /**
     * Declared above aead because the aead fallback logs through it; declared lower, it would
     * still be null when the fallback runs.
     */
    private val logger: LoggerImp = LoggerImp(verboseEnabled)

    /**
     * The AES256_GCM keyset is kept in the "master_keyset" shared preferences and wrapped by the
     * Android Keystore key "master_key", so stored data is readable only on this install.
     * Where there is no Android Keystore (tink-android 1.5.0 then throws instead of going on),
     * the keyset is kept without it, unwrapped, as later Tink versions do.
     */
    private val aead: Aead = try {
        keysetManagerBuilder()
            .withMasterKeyUri("android-keystore://master_key")
            .build()
    } catch (e: Exception) {
        // The fallback builds its keyset under the same "master_keyset" preferences name, only
        // without the master key URI.
        logger.logException("ComponentsProvider", "Android Keystore not available, keyset kept without it: $e")
        keysetManagerBuilder()
            .doNotUseKeystore()
            .build()
    }.keysetHandle.getPrimitive(Aead::class.java)

    /**
     * Each call returns a new builder, so the fallback does not reuse the builder that already has
     * the keystore URI set.
     */
    private fun keysetManagerBuilder(): AndroidKeysetManager.Builder = AndroidKeysetManager.Builder()
        .withSharedPref(application, "master_keyset", null)
        // The "AES256_GCM" template (tink-android 1.5.0 has no KeyTemplates.get).
        .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())

    /**
     * The one AEAD primitive is passed into SecurityUtil, which DatabaseManagerImpl then uses for
     * the event and crash tables.
     */
    private val securityUtil = SecurityUtil(aead)

    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val internetCheckerManager = InternetCheckerManager(connectivityManager, networkStatusFlow)

    private val preferencesManager =
        PreferencesManagerImpl(application.getDataStore())

    private val database: EventDatabase = EventDatabase.getDatabase(application)

    private val databaseManager =
        DatabaseManagerImpl(database.eventDao(), database.crashDao(), securityUtil)

    private val storageManager = StorageManagerImpl(
        preferencesManager,
        databaseManager
    )

    private val activityManager =
        ActivityManagerImpl(customActivityNames, customFragmentNames)

    /**
     * The trace value is packageName with its "android:" prefix, e.g. "android:com.example.app"
     * when no custom trace source is set.
     */
    private val apiServices = RetrofitBuilder.apiService(
        environment, vfTraceId = packageName, logger = logger
    )

    private val headerManagerImpl =
        FlushHeaderManagerImpl(application, installIdStateFlow)

    private val networkManager = NetworkManagerImpl(apiServices)

    private val eventManager = EventManagerImpl(headerManagerImpl)

    private val alarmManager = AlarmManagerImpl()

    /**
     * isDeviceOnline() is called once here, while the provider is being built.
     */
    private val crashReportManager = CrashReportManager(
        application,
        headerManagerImpl,
        CrashUtils(application),
        internetCheckerManager.isDeviceOnline(),
        activityManager
    )

    private val coreManager = CoreManagerImpl(
        logger,
        internetCheckerManager,
        storageManager,
        networkManager,
        activityManager,
        eventManager,
        crashReportManager,
        eventChannel.receiveAsFlow(),
        networkStatusFlow,
        installIdStateFlow,
        customActivityNames,
        customFragmentNames,
        alarmManager
    )

    init {
        // This is registered after every manager exists, so lifecycle callbacks never see a
        // half-built provider. Because the constructor runs once per instance, it is registered
        // only once.
        application.registerActivityLifecycleCallbacks(
            ActivityLifeCycleLogger(activityManager, logger)
        )
    }

    /**
     * SecLib is created on first access, e.g. by the first setActivity call with a non-null
     * activity.
     */
    val secLib by lazy {
        SecLib(coreManager)
    }

    companion object {

        /**
         * The match is exact and case-sensitive: "GCP_TEST" gives GCP_TEST, while "gcp_test", an
         * unknown value or null all give GCP_PROD.
         */
        private fun toEnvironment(value: String?): Environment = when (value) {
            "GCP_PRE" -> Environment.GCP_PRE
            "GCP_TEST" -> Environment.GCP_TEST
            else -> Environment.GCP_PROD
        }

        /**
         * Missing meta-data, a missing key or any exception all give false.
         */
        private fun verboseEnabled(context: Context): Boolean = try {
            metaData(context)
                ?.getBoolean("com.ixvoza.lib.seclibng.VERBOSE_LOGGING_ENABLED", false)
                ?: false
        } catch (e: Exception) {
            false
        }

        private fun environment(context: Context): Environment = try {
            val environment = metaData(context)?.getString("com.ixvoza.lib.seclibng.ENVIRONMENT")
            toEnvironment(environment)
        } catch (e: Exception) {
            Environment.GCP_PROD
        }

        /**
         * The default passed to getString covers a missing key, and the elvis covers missing
         * meta-data. Example: a CUSTOM_TRACE_SOURCE of "myapp" gives "android:myapp"; with no
         * entry it gives "android:" plus the real package name.
         */
        internal fun packageName(context: Context): String {
            val appInfo = try {
                metaData(context)
                    ?.getString("com.ixvoza.lib.seclibng.CUSTOM_TRACE_SOURCE", context.packageName)
                    ?: context.packageName
            } catch (e: Exception) {
                context.packageName
            }
            return "android:$appInfo"
        }

        /**
         * Returns null only for NameNotFoundException; any other exception reaches the callers,
         * and each of them catches it.
         */
        private fun metaData(context: Context) = try {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        private lateinit var INSTANCE: ComponentsProvider

        /**
         * The first call wins, and later calls return that instance without using their own
         * arguments. The same holds for the other two overloads.
         */
        internal fun initializeProvider(application: Application): ComponentsProvider {
            if (!isInitialized()) {
                INSTANCE = ComponentsProvider(application)
            }
            return INSTANCE
        }

        internal fun initializeProvider(
            application: Application,
            environment: Environment
        ): ComponentsProvider {
            if (!isInitialized()) {
                INSTANCE = ComponentsProvider(application, environment)
            }
            return INSTANCE
        }

        internal fun initializeProvider(
            context: Context,
            environment: Environment,
            verboseEnabled: Boolean,
            packageName: String

        ): ComponentsProvider {
            // If no instance exists yet and context is not an Application, nothing is built, and
            // reading INSTANCE below throws UninitializedPropertyAccessException.
            if (!isInitialized() && context is Application) {
                INSTANCE = ComponentsProvider(
                    application = context,
                    environment = environment,
                    verboseEnabled = verboseEnabled,
                    packageName = packageName
                )
            }
            return INSTANCE
        }

        @JvmStatic
        internal fun getInstance(): ComponentsProvider? {
            // Returns null until one of the initializeProvider overloads has run.
            return if (isInitialized()) {
                INSTANCE
            } else null
        }

        @JvmStatic
        internal fun isInitialized(): Boolean {
            return ::INSTANCE.isInitialized
        }
    }

    fun logVerbose(tag: String, message: String) = coreManager.logVerbose(tag, message)

    fun logException(tag: String, message: String) = coreManager.logException(tag, message)

    fun sendEvent(event: ChannelEvent) {
        // The returned ChannelResult is not checked.
        eventChannel.trySendBlocking(event)
    }

    fun getNetworkMonitoredStatus() = coreManager.getNetworkMonitoredStatus()

    fun getSMAPIStatus() = coreManager.getSMAPIStatus()

    fun reportCrash(thread: Thread, throwable: Throwable) =
        coreManager.logException(thread, throwable, true)

    fun getTraceIdKey() = coreManager.getTraceIdKey()

    fun isFlowIdEnabled() = coreManager.isFlowIdEnabled()

    /**
     * The details of the screen on display, shared with FragmentLifeCycle.
     */
    internal val activityDetailsSetter: ActivityDetailsSetter
        get() = activityManager

    fun setActivity(activity: Activity?, name: String) {
        // A null activity does nothing. Otherwise the name is stored under the activity's class
        // through secLib before activityManager is given the activity.
        activity?.run {
            secLib.setActivityName(javaClass, name)
            activityManager.setActivity(this)
        }
    }
}
