/*
 * Forwards display info changes from the legacy callback of TelephonyObserverBase to
 * DisplayInfoListener instances as TelephonyDisplayState values. startListening subscribes to
 * LISTEN_DISPLAY_INFO_CHANGED only on API level R or higher, and only if display info is enabled
 * in TmCoreMediator or the provider is emergency-only. stopListening evaluates the same condition
 * again before it unsubscribes.
 */
package com.tm.observer

import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyDisplayInfo
import com.tm.monitoring.TmCoreMediator
import com.tm.qos.TelephonyDisplayState
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.TelephonyProvider

class DisplayInfoLegacyObserver(telephonyManager: TelephonyProvider) : TelephonyObserverBase<DisplayInfoListener>(telephonyManager) {

    private fun notifyListeners(displayInfo: TelephonyDisplayInfo) {
        for (listener in getListeners()) {
            // Converts the platform object separately for each listener and reads the subscription
            // id at delivery time.
            listener.onDisplayInfoChanged(TelephonyDisplayState.fromDisplayInfo(displayInfo), getTelephonyManager().getSubscriptionId())
        }
    }

    override fun onDisplayInfoChanged2(displayInfo: TelephonyDisplayInfo) {
        notifyListeners(displayInfo)
    }

    override fun startListening() {
        val shouldListen = ServiceRegistry.apiLevel >= Build.VERSION_CODES.R &&
            (TmCoreMediator.getInstance().isDisplayInfoEnabled() || getTelephonyManager().isEmergencyOnly)
        if (shouldListen) {
            listen(PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
        }
    }

    override fun stopListening() {
        val shouldListen = ServiceRegistry.apiLevel >= Build.VERSION_CODES.R &&
            (TmCoreMediator.getInstance().isDisplayInfoEnabled() || getTelephonyManager().isEmergencyOnly)
        if (shouldListen) {
            unlisten(PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
        }
    }
}
