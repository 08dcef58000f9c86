/*
 * For each kind of observer, chooses between the TelephonyCallback-based implementation and the
 * legacy one by SDK level, and routes construction through observe. observe decides where the
 * observer gets its TelephonyProvider: through a LazyObserver tied to the given roObserver when
 * supported, or at once from ServiceRegistry.simInfo otherwise. Each create method returns an
 * ObserverHandle typed by its listener interface.
 */
package com.tm.observer

import android.os.Build
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.TelephonyProvider

/**
 * Factory responsible for instantiating telephony observers. On API 31 and above the [android.telephony.TelephonyCallback]
 * based observers are created, otherwise the legacy ones. If API 22 is available and the telephony manager reports
 * support, creation is deferred through a [LazyObserver] bound to the passed in roObserver.
 */
object TelephonyObserverFactory {

    /**
     * A getter, so the API level and voice capability are checked on every observe call rather
     * than cached.
     */
    private val isSupported: Boolean
        get() = ServiceRegistry.isApiAtLeast(22) && ServiceRegistry.simInfo.isVoiceCapable

    private fun <T> observe(
        roObserver: RoObserver,
        creator: (TelephonyProvider) -> ObserverHandle<T>
    ): ObserverHandle<T> =
        if (isSupported) {
            // The wrapper lambda passes whatever TelephonyProvider LazyObserver supplies straight
            // to creator.
            LazyObserver({ telephonyManager -> creator(telephonyManager) }, roObserver)
        } else {
            // Without support the observer is built at once from ServiceRegistry.simInfo, and
            // roObserver is not used.
            creator(ServiceRegistry.simInfo)
        }

    @JvmStatic
    fun createCellLocationObserver(roObserver: RoObserver): ObserverHandle<CallEventListener> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The constructor reference serves as the creator, so each class must accept a
            // TelephonyProvider and be an ObserverHandle of the matching listener type.
            observe(roObserver, ::CallEventObserver)
        } else {
            observe(roObserver, ::LegacyCallObserver)
        }

    @JvmStatic
    fun createServiceStateObserver(roObserver: RoObserver): ObserverHandle<CellSignalListener> =
        observe(roObserver) {
            // Unlike the other methods, the level is tested inside the creator, so it is evaluated
            // when the creator runs, not when this method is called.
            if (ServiceRegistry.isApiAtLeast(31)) {
                CellInfoObserver(it)
            } else {
                CellObserverBase(it)
            }
        }

    @JvmStatic
    fun createSignalStrengthObserver(roObserver: RoObserver): ObserverHandle<SignalStrengthCallback> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::SignalStrengthCallbackApi31)
        } else {
            observe(roObserver, ::SignalStrengthCallbackLegacy)
        }

    @JvmStatic
    fun createCellInfoObserver(roObserver: RoObserver): ObserverHandle<QosObserver> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::QosObserverApi31)
        } else {
            observe(roObserver, ::QosObserverLegacy)
        }

    @JvmStatic
    fun createCallStateObserver(roObserver: RoObserver): ObserverHandle<ChargingObserver> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::ChargingObserverApi31)
        } else {
            observe(roObserver, ::ChargingObserverLegacy)
        }

    @JvmStatic
    fun createDisplayInfoObserver(roObserver: RoObserver): ObserverHandle<DisplayInfoListener> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::DisplayInfoObserver)
        } else {
            observe(roObserver, ::DisplayInfoLegacyObserver)
        }

    @JvmStatic
    fun createDataStateObserver(roObserver: RoObserver): ObserverHandle<DataConnectionListener> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::DataConnectionObserver)
        } else {
            observe(roObserver, ::DataConnectionLegacyObserver)
        }

    @JvmStatic
    fun createCellIdentityObserver(roObserver: RoObserver): ObserverHandle<ChannelConfigListener> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::ChannelConfigObserver)
        } else {
            // Below S an empty observable is returned directly, skipping observe, so roObserver is
            // ignored and no provider is used.
            EmptyObservableFactory.getInstance().create()
        }

    @JvmStatic
    fun createRegistrationObserver(roObserver: RoObserver): ObserverHandle<DataObserver> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::DataObserverApi31)
        } else {
            observe(roObserver, ::DataObserverLegacy)
        }
    }

    @JvmStatic
    fun createSignalStrengthListener(roObserver: RoObserver): ObserverHandle<SignalStrengthListener> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            observe(roObserver, ::SignalStrengthListenerApi31)
        } else {
            // The fallback here is SignalStrengthObserver, which must also be an
            // ObserverHandle<SignalStrengthListener>.
            observe(roObserver, ::SignalStrengthObserver)
        }
}
