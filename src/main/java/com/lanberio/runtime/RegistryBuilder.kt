/*
 * Creates the concrete provider for every system service in one pass and hands the filled builder
 * to ServiceRegistry.init. Each property has a private setter, so build is the only way to fill
 * it, and the ServiceRegistry constructor reads each property back and throws on any that is still
 * null. All providers except the clock receive the Context passed to build, and that Context is
 * stored too so the registry can expose it. Calling build again creates a fresh set of providers,
 * but once a registry exists init returns the existing one unchanged.
 */
package com.lanberio.runtime

import android.content.Context
import com.lanberio.runtime.interfaces.AppOpsProvider
import com.lanberio.runtime.interfaces.AlarmScheduler
import com.lanberio.runtime.interfaces.AudioProvider
import com.lanberio.runtime.interfaces.CallInfoProvider
import com.lanberio.runtime.interfaces.ClockProvider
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
import com.tm.runtime.ClockProviderImpl
import com.tm.runtime.PackageProviderImpl
import com.tm.runtime.PowerProviderImpl
import com.tm.runtime.SensorProviderImpl
import com.tm.runtime.SignalProviderImpl
import com.tm.runtime.StorageProviderImpl
import com.tm.runtime.UsageStatsProviderImpl

/**
 * Holds one nullable slot per service; the slots stay null until build runs, so passing an unbuilt
 * builder to ServiceRegistry.init throws.
 */
class RegistryBuilder {
    /**
     * Kept so ServiceRegistry can offer it to callers and pass it to the call-info provider when
     * it resolves a subscription.
     */
    var context: Context? = null
        private set
    var clockProvider: ClockProvider? = null
        private set
    var wifiProvider: WifiProvider? = null
        private set
    var simInfo: TelephonyProvider? = null
        private set
    var signalProvider: SignalProvider? = null
        private set
    var subscriptionProvider: SubscriptionProvider? = null
        private set
    var audioProvider: AudioProvider? = null
        private set
    var networkInfo: NetworkProvider? = null
        private set
    var alarmScheduler: AlarmScheduler? = null
        private set
    var powerProvider: PowerProvider? = null
        private set
    var locationProvider: LocationProvider? = null
        private set
    var usageStatsProvider: UsageStatsProvider? = null
        private set
    var activityInfo: SystemActivityInfo? = null
        private set
    var displayProvider: DisplayProvider? = null
        private set
    var networkStatsProvider: NetworkStatsProvider? = null
        private set
    var sensorProvider: SensorProvider? = null
        private set
    var defaultDisplayProvider: DefaultDisplayProvider? = null
        private set
    var appOpsProvider: AppOpsProvider? = null
        private set
    var jobSchedulerSource: JobSchedulerSource? = null
        private set
    var storageProvider: StorageProvider? = null
        private set
    var packageProvider: PackageProvider? = null
        private set
    var callInfo: CallInfoProvider? = null
        private set

    fun build(context: Context): ServiceRegistry {
        this.context = context
        // The clock provider is the only one constructed without the Context.
        this.clockProvider = ClockProviderImpl()
        this.wifiProvider = WifiProviderImpl(context)
        this.simInfo = TelephonyInfo(context)
        this.signalProvider = SignalProviderImpl(context)
        this.subscriptionProvider = SubscriptionProviderImpl(context)
        this.audioProvider = AudioController(context)
        this.networkInfo = ConnectivityChecker(context)
        // AlarmSchedulerImpl and ActivityManagerWrapper look up their system services lazily, so
        // constructing them here does no lookup.
        this.alarmScheduler = AlarmSchedulerImpl(context)
        this.powerProvider = PowerProviderImpl(context)
        this.locationProvider = LocationProviderWrapper(context)
        this.usageStatsProvider = UsageStatsProviderImpl(context)
        this.activityInfo = ActivityManagerWrapper(context)
        this.displayProvider = DisplayAccessor(context)
        this.networkStatsProvider = NetworkStatsWrapper(context)
        this.sensorProvider = SensorProviderImpl(context)
        this.defaultDisplayProvider = DisplayProviderImpl(context)
        this.appOpsProvider = AppOpsChecker(context)
        this.jobSchedulerSource = JobSchedulerWrapper(context)
        this.storageProvider = StorageProviderImpl(context)
        this.packageProvider = PackageProviderImpl(context)
        this.callInfo = ImsSettingsWrapper(context)
        // Every slot must be set before this call because the registry constructor rejects null
        // ones. If a registry already exists, the providers made above are not used by it and the
        // earlier instance is returned.
        return ServiceRegistry.init(this)
    }
}
