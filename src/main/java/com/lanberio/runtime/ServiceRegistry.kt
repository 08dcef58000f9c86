/*
 * Holds the single process-wide set of system-service providers and exposes each one through a
 * static accessor. RegistryBuilder.build creates the providers and calls init, which constructs
 * the instance once from the builder. Every accessor except context, apiLevel, manufacturer and
 * isApiAtLeast then reads through registry and throws if init has not run yet. Device details come
 * from a separate DeviceInfo created on demand, so version checks work at any time. The voice and
 * data telephony and call-info accessors look up the current default subscription ids on each call
 * and ask the base provider for a per-subscription view.
 */
package com.lanberio.runtime

import android.content.Context
import com.lanberio.runtime.interfaces.AlarmScheduler
import com.lanberio.runtime.interfaces.AppOpsProvider
import com.lanberio.runtime.interfaces.AudioProvider
import com.lanberio.runtime.interfaces.CallInfoProvider
import com.lanberio.runtime.interfaces.ClockProvider
import com.lanberio.runtime.interfaces.DeviceInfoProvider
import com.lanberio.runtime.interfaces.DisplayProvider
import com.lanberio.runtime.interfaces.JobSchedulerSource
import com.lanberio.runtime.interfaces.LocationProvider
import com.lanberio.runtime.interfaces.NetworkProvider
import com.lanberio.runtime.interfaces.NetworkStatsProvider
import com.lanberio.runtime.interfaces.PackageProvider
import com.lanberio.runtime.interfaces.PowerProvider
import com.lanberio.runtime.interfaces.SensorProvider
import com.lanberio.runtime.interfaces.SignalProvider
import com.lanberio.runtime.interfaces.StorageProvider
import com.lanberio.runtime.interfaces.DefaultDisplayProvider
import com.lanberio.runtime.interfaces.SubscriptionProvider
import com.lanberio.runtime.interfaces.SystemActivityInfo
import com.lanberio.runtime.interfaces.TelephonyProvider
import com.lanberio.runtime.interfaces.UsageStatsProvider
import com.lanberio.runtime.interfaces.WifiProvider

/**
 * The constructor is private, so instances come only from init. It copies every builder slot into
 * a non-null field and throws an IllegalStateException with the message "Required value was null."
 * at the first slot still unset.
 */
class ServiceRegistry private constructor(builder: RegistryBuilder) {
    /**
     * Picks which default subscription the voice and data accessors resolve through
     * getNetworkTypeId.
     */
    private enum class ConnectionType { NONE, VOICE, DATA }

    /**
     * Every field uses the same error message, so the stack trace, not the text, shows which
     * builder slot was empty.
     */
    private val context: Context = builder.context ?: error("Required value was null.")
    private val clockProvider: ClockProvider = builder.clockProvider ?: error("Required value was null.")
    private val wifiProvider: WifiProvider = builder.wifiProvider ?: error("Required value was null.")
    private val simInfo: TelephonyProvider = builder.simInfo ?: error("Required value was null.")
    private val signalProvider: SignalProvider = builder.signalProvider ?: error("Required value was null.")
    private val subscriptionProvider: SubscriptionProvider = builder.subscriptionProvider ?: error("Required value was null.")
    private val audioProvider: AudioProvider = builder.audioProvider ?: error("Required value was null.")
    private val networkInfo: NetworkProvider = builder.networkInfo ?: error("Required value was null.")
    private val alarmScheduler: AlarmScheduler = builder.alarmScheduler ?: error("Required value was null.")
    private val powerProvider: PowerProvider = builder.powerProvider ?: error("Required value was null.")
    private val locationProvider: LocationProvider = builder.locationProvider ?: error("Required value was null.")
    private val usageStatsProvider: UsageStatsProvider = builder.usageStatsProvider ?: error("Required value was null.")
    private val activityInfo: SystemActivityInfo = builder.activityInfo ?: error("Required value was null.")
    private val displayProvider: DisplayProvider = builder.displayProvider ?: error("Required value was null.")
    private val networkStatsProvider: NetworkStatsProvider = builder.networkStatsProvider ?: error("Required value was null.")
    private val sensorProvider: SensorProvider = builder.sensorProvider ?: error("Required value was null.")
    private val defaultDisplayProvider: DefaultDisplayProvider = builder.defaultDisplayProvider ?: error("Required value was null.")
    private val appOpsProvider: AppOpsProvider = builder.appOpsProvider ?: error("Required value was null.")
    private val jobSchedulerSource: JobSchedulerSource = builder.jobSchedulerSource ?: error("Required value was null.")
    private val storageProvider: StorageProvider = builder.storageProvider ?: error("Required value was null.")
    private val packageProvider: PackageProvider = builder.packageProvider ?: error("Required value was null.")
    private val callInfo: CallInfoProvider = builder.callInfo ?: error("Required value was null.")

    companion object {
        // Set once by init and never cleared here; every registry-backed accessor depends on it.
        private var instance: ServiceRegistry? = null

        // Independent of instance, so apiLevel and manufacturer work before init has run.
        private var productInfo: DeviceInfoProvider? = null

        // Throws IllegalStateException when called before init, which makes the service accessors
        // fail fast instead of returning null.
        private fun getInstance(): ServiceRegistry {
            return instance ?: error("Required value was null.")
        }

        private val registry: ServiceRegistry
            get() = getInstance()

        /**
         * The context the registry was built with; null until init has run.
         */
        @JvmStatic
        val context: Context?
            get() = instance?.context

        // Each accessor like this one re-reads the singleton on every call, so callers need not
        // cache the provider but must not call it before init has run.
        @JvmStatic
        val activityInfo: SystemActivityInfo
            get() = getActivityInfo(registry)

        @JvmStatic
        val alarmScheduler: AlarmScheduler
            get() = getAlarmScheduler(registry)

        @JvmStatic
        val appOpsProvider: AppOpsProvider
            get() = getAppOpsProvider(registry)

        @JvmStatic
        val audioProvider: AudioProvider
            get() = getAudioProvider(registry)

        @JvmStatic
        val clockProvider: ClockProvider
            get() = getClockProvider(registry)

        @JvmStatic
        val networkInfo: NetworkProvider
            get() = getNetworkInfo(registry)

        @JvmStatic
        val displayProvider: DisplayProvider
            get() = getDisplayProvider(registry)

        // Unlike its neighbours this property is not @JvmStatic, so Java callers reach it through
        // the Companion object. It always resolves the voice subscription and asks the provider
        // for a view of it on each read.
        val callInfo: CallInfoProvider
            get() = getCallInfoFor(ConnectionType.VOICE)

        @JvmStatic
        val jobSchedulerSource: JobSchedulerSource
            get() = getJobSchedulerSource(registry)

        @JvmStatic
        val locationProvider: LocationProvider
            get() = getLocationProvider(registry)

        // Reads the manufacturer from a lazily created DeviceInfo, so it is available before init;
        // the first read of this or apiLevel creates the shared productInfo.
        @JvmStatic
        val manufacturer: String
            get() {
                if (productInfo == null) {
                    setProductInfo(DeviceInfo())
                }
                return productInfo!!.getManufacturer()
            }

        @JvmStatic
        val networkStatsProvider: NetworkStatsProvider
            get() = getNetworkStatsProvider(registry)

        @JvmStatic
        val packageProvider: PackageProvider
            get() = getPackageProvider(registry)

        @JvmStatic
        val powerProvider: PowerProvider
            get() = getPowerProvider(registry)

        // Returns getSdkVersion of the same lazily created productInfo; AlarmSchedulerImpl and the
        // subscription lookups compare this value against fixed levels such as 19, 22 and 23.
        @JvmStatic
        val apiLevel: Int
            get() {
                if (productInfo == null) {
                    setProductInfo(DeviceInfo())
                }
                return productInfo!!.getSdkVersion()
            }

        @JvmStatic
        val sensorProvider: SensorProvider
            get() = getSensorProvider(registry)

        @JvmStatic
        val storageProvider: StorageProvider
            get() = getStorageProvider(registry)

        @JvmStatic
        val subscriptionProvider: SubscriptionProvider
            get() = getSubscriptionProvider(registry)

        @JvmStatic
        val simInfo: TelephonyProvider
            get() = getSimInfo(registry)

        // Resolves through the default data subscription id, whereas voiceSimInfo uses the default
        // subscription id; below API 22 both return the plain simInfo.
        @JvmStatic
        val dataSimInfo: TelephonyProvider
            get() = getSimInfoFor(ConnectionType.DATA)

        @JvmStatic
        val voiceSimInfo: TelephonyProvider
            get() = getSimInfoFor(ConnectionType.VOICE)

        @JvmStatic
        val usageStatsProvider: UsageStatsProvider
            get() = getUsageStatsProvider(registry)

        @JvmStatic
        val wifiProvider: WifiProvider
            get() = getWifiProvider(registry)

        @JvmStatic
        val defaultDisplayProvider: DefaultDisplayProvider
            get() = getDefaultDisplayProvider(registry)

        // Only the first call builds an instance; later calls ignore their builder and return the
        // existing registry, so providers cannot be swapped by calling init again. The builder
        // must already have been filled by build, or the constructor throws.
        fun init(builder: RegistryBuilder): ServiceRegistry {
            if (instance == null) {
                setInstance(ServiceRegistry(builder))
            }
            return instance ?: error("Required value was null.")
        }

        private fun getActivityInfo(serviceRegistry: ServiceRegistry): SystemActivityInfo = serviceRegistry.activityInfo

        private fun getAlarmScheduler(serviceRegistry: ServiceRegistry): AlarmScheduler = serviceRegistry.alarmScheduler

        private fun getAppOpsProvider(serviceRegistry: ServiceRegistry): AppOpsProvider = serviceRegistry.appOpsProvider

        private fun getAudioProvider(serviceRegistry: ServiceRegistry): AudioProvider = serviceRegistry.audioProvider

        private fun getClockProvider(serviceRegistry: ServiceRegistry): ClockProvider = serviceRegistry.clockProvider

        private fun getNetworkInfo(serviceRegistry: ServiceRegistry): NetworkProvider = serviceRegistry.networkInfo

        private fun getContextOf(serviceRegistry: ServiceRegistry): Context = serviceRegistry.context

        private fun getDisplayProvider(serviceRegistry: ServiceRegistry): DisplayProvider = serviceRegistry.displayProvider

        private fun getJobSchedulerSource(serviceRegistry: ServiceRegistry): JobSchedulerSource = serviceRegistry.jobSchedulerSource

        private fun getLocationProvider(serviceRegistry: ServiceRegistry): LocationProvider = serviceRegistry.locationProvider

        // Uses apiLevel, so it works before init; for example with apiLevel 23, isApiAtLeast(22)
        // is true and isApiAtLeast(24) is false.
        @JvmStatic
        fun isApiAtLeast(apiVersion: Int): Boolean = apiLevel >= apiVersion

        private fun getNetworkStatsProvider(serviceRegistry: ServiceRegistry): NetworkStatsProvider = serviceRegistry.networkStatsProvider

        private fun getPackageProvider(serviceRegistry: ServiceRegistry): PackageProvider = serviceRegistry.packageProvider

        private fun getPowerProvider(serviceRegistry: ServiceRegistry): PowerProvider = serviceRegistry.powerProvider

        private fun getSensorProvider(serviceRegistry: ServiceRegistry): SensorProvider = serviceRegistry.sensorProvider

        private fun getStorageProvider(serviceRegistry: ServiceRegistry): StorageProvider = serviceRegistry.storageProvider

        private fun getSubscriptionProvider(serviceRegistry: ServiceRegistry): SubscriptionProvider = serviceRegistry.subscriptionProvider

        private fun getSimInfo(serviceRegistry: ServiceRegistry): TelephonyProvider = serviceRegistry.simInfo

        // Below API 22 the base provider is returned as is. From 22 on it asks the base provider
        // for a per-subscription provider and falls back to the base one when that lookup gives
        // null. For example with apiLevel 28 and a default data subscription id of 2, DATA yields
        // simInfo.getTelephonyForSubscription(2), or simInfo itself if that is null.
        private fun getSimInfoFor(type: ConnectionType): TelephonyProvider {
            val telephonyProvider = if (apiLevel < 22) {
                registry.simInfo
            } else {
                registry.simInfo.getTelephonyForSubscription(getNetworkTypeId(type)) ?: registry.simInfo
            }
            return telephonyProvider
        }

        // Passes the registry's context along with the subscription id so the call-info provider
        // can build its per-subscription view; unlike getSimInfoFor there is no API-level check or
        // null fallback here.
        private fun getCallInfoFor(type: ConnectionType): CallInfoProvider {
            return registry.callInfo.forSubscription(getContextOf(registry), getNetworkTypeId(type))
        }

        private fun getUsageStatsProvider(serviceRegistry: ServiceRegistry): UsageStatsProvider = serviceRegistry.usageStatsProvider

        private fun getWifiProvider(serviceRegistry: ServiceRegistry): WifiProvider = serviceRegistry.wifiProvider

        private fun getDefaultDisplayProvider(serviceRegistry: ServiceRegistry): DefaultDisplayProvider = serviceRegistry.defaultDisplayProvider

        // Subscription id for the given connection type, or -1 for none.
        private fun getNetworkTypeId(type: ConnectionType): Int {
            return when (type) {
                ConnectionType.NONE -> -1
                // Read from subscriptionProvider on each call, so it follows changes to the default
                // subscription.
                ConnectionType.VOICE -> registry.subscriptionProvider.defaultSubscriptionId
                ConnectionType.DATA -> registry.subscriptionProvider.defaultDataSubscriptionId
            }
        }

        // Private setters keep the companion's state writable only from init and the device-info
        // accessors.
        private fun setInstance(value: ServiceRegistry?) {
            instance = value
        }

        private fun setProductInfo(value: DeviceInfoProvider?) {
            productInfo = value
        }
    }
}
