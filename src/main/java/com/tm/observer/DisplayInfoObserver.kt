/*
 * Delivers display info changes to DisplayInfoListener instances through a TelephonyCallback
 * registered with the provider. startListening registers the single callback only if display info
 * is enabled in TmCoreMediator or the provider is emergency-only, while stopListening unregisters
 * it unconditionally. Each incoming TelephonyDisplayInfo is converted in notifyDisplayInfo.
 */
package com.tm.observer

import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi
import com.tm.monitoring.TmCoreMediator
import com.tm.qos.TelephonyDisplayState
import com.lanberio.runtime.interfaces.TelephonyProvider

class DisplayInfoObserver(private val telephonyManager: TelephonyProvider) : ObservableBase<DisplayInfoListener>() {

    private val callback = DisplayInfoCallback()

    /**
     * Public, so it can also be called directly with a TelephonyDisplayInfo. The state is
     * converted once and the same value goes to every listener.
     */
    fun notifyDisplayInfo(displayInfo: TelephonyDisplayInfo) {
        val displayState = TelephonyDisplayState.fromDisplayInfo(displayInfo)
        for (listener in getListeners()) {
            listener.onDisplayInfoChanged(displayState, telephonyManager.getSubscriptionId())
        }
    }

    override fun startListening() {
        if (TmCoreMediator.getInstance().isDisplayInfoEnabled() || telephonyManager.isEmergencyOnly) {
            telephonyManager.registerTelephonyCallback(callback)
        }
    }

    override fun stopListening() {
        telephonyManager.unregisterTelephonyCallback(callback)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    inner class DisplayInfoCallback :
        @Suppress("NewApi")
        TelephonyCallback(),
        TelephonyCallback.DisplayInfoListener
    {
        override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
            notifyDisplayInfo(displayInfo)
        }
    }
}
