package com.lanberio.runtime

import android.content.Context
import com.lanberio.runtime.interfaces.AppOpsProvider
import com.lanberio.runtime.interfaces.AlarmScheduler
import com.lanberio.runtime.interfaces.AudioProvider
import com.lanberio.runtime.interfaces.CallInfoProvider
import com.lanberio.runtime.interfaces.ConnectivityProvider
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
import com.tm.runtime.ConnectivityProviderImpl
import com.tm.runtime.PackageProviderImpl
import com.tm.runtime.PowerProviderImpl
import com.tm.runtime.SensorProviderImpl
import com.tm.runtime.SignalProviderImpl
import com.tm.runtime.StorageProviderImpl
import com.tm.runtime.UsageStatsProviderImpl

/**
 * Gathers one provider per registry slot. The setters are private, so build is the only way to
 * fill them. A builder whose build never ran fails the registry's null checks.
 */
class RegistryBuilder {
    var context: Context? = null
        private set
    var connectivity: ConnectivityProvider? = null
        private set
    var systemInfo: WifiProvider? = null
        private set
    var simInfo: TelephonyProvider? = null
        private set
    var signalProvider: SignalProvider? = null
        private set
    var packageInfo: SubscriptionProvider? = null
        private set
    var deviceInfo: AudioProvider? = null
        private set
    var networkInfo: NetworkProvider? = null
        private set
    var alarmScheduler: AlarmScheduler? = null
        private set
    var screenState: PowerProvider? = null
        private set
    var batteryProvider: LocationProvider? = null
        private set
    var telephony: UsageStatsProvider? = null
        private set
    var activityInfo: SystemActivityInfo? = null
        private set
    var serviceState: DisplayProvider? = null
        private set
    var processInfo: NetworkStatsProvider? = null
        private set
    var wifiInfo: SensorProvider? = null
        private set
    var storage: DefaultDisplayProvider? = null
        private set
    var cellMonitor: AppOpsProvider? = null
        private set
    var trafficProvider: JobSchedulerSource? = null
        private set
    var sensorProvider: StorageProvider? = null
        private set
    var settings: PackageProvider? = null
        private set
    var callInfo: CallInfoProvider? = null
        private set

    /**
     * Fills every slot, then passes itself to ServiceRegistry.init. If a registry already exists,
     * everything created here is discarded and that existing instance is returned.
     */
    fun build(context: Context): ServiceRegistry {
        // Stored first. The registry requires it, and getCallInfoFor later passes it to
        // forSubscription.
        this.context = context
        // The only provider built without the context.
        this.connectivity = ConnectivityProviderImpl()
        this.systemInfo = WifiProviderImpl(context)
        this.simInfo = TelephonyInfo(context)
        this.signalProvider = SignalProviderImpl(context)
        this.packageInfo = SubscriptionProviderImpl(context)
        this.deviceInfo = AudioController(context)
        this.networkInfo = ConnectivityChecker(context)
        this.alarmScheduler = AlarmSchedulerImpl(context)
        this.screenState = PowerProviderImpl(context)
        this.batteryProvider = LocationProviderWrapper(context)
        this.telephony = UsageStatsProviderImpl(context)
        this.activityInfo = ActivityManagerWrapper(context)
        this.serviceState = DisplayAccessor(context)
        this.processInfo = NetworkStatsWrapper(context)
        this.wifiInfo = SensorProviderImpl(context)
        // A slot's declared type, not its name, decides which interface the implementation serves.
        // Here storage holds a DefaultDisplayProvider and must match the registry field of the same
        // type.
        this.storage = DisplayProviderImpl(context)
        this.cellMonitor = AppOpsChecker(context)
        this.trafficProvider = JobSchedulerWrapper(context)
        this.sensorProvider = StorageProviderImpl(context)
        this.settings = PackageProviderImpl(context)
        this.callInfo = ImsSettingsWrapper(context)
        // Construction of the registry happens inside init, so a missing slot throws here rather
        // than at first use.
        return ServiceRegistry.init(this)
    }
}
