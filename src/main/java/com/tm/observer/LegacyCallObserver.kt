/*
 * Delivers call events to CallEventListeners through the deprecated PhoneStateListener path of the
 * telephony observer base. It overrides the base class's call hooks to fan events out with the
 * provider's subscription id. Its start and stop methods set or clear the matching listen masks.
 */
package com.tm.observer

import android.os.Build
import android.telephony.PhoneStateListener
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.TelephonyProvider

internal class LegacyCallObserver(telephonyManager: TelephonyProvider) :
    TelephonyObserverBase<CallEventListener>(telephonyManager) {

    private fun notifyCallState(state: Int, incomingNumber: String?) {
        for (listener in getListeners()) {
            listener.onCallState(state, incomingNumber, getTelephonyManager().getSubscriptionId())
        }
    }

    /**
     * This is called from the task the base class schedules for each call-state event, with the
     * number as the platform passed it.
     */
    override fun onCallState(state: Int, incomingNumber: String?) {
        notifyCallState(state, incomingNumber)
    }

    @Suppress("DEPRECATION")
    override fun startListening() {
        // listen ORs each new mask into the base class's combined mask, so the call-state
        // subscription stays active when more masks are added.
        listen(PhoneStateListener.LISTEN_CALL_STATE)
        // Disconnect-cause masks are requested only from API level R up, and only while the
        // provider reports emergency-only service. stopListening evaluates the same conditions
        // again rather than remembering what was added.
        if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.R) {
            if (getTelephonyManager().isEmergencyOnly()) {
                listen(PhoneStateListener.LISTEN_CALL_DISCONNECT_CAUSES)
                listen(PhoneStateListener.LISTEN_IMS_CALL_DISCONNECT_CAUSES)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun stopListening() {
        unlisten(PhoneStateListener.LISTEN_CALL_STATE)
        if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.R) {
            if (getTelephonyManager().isEmergencyOnly()) {
                unlisten(PhoneStateListener.LISTEN_CALL_DISCONNECT_CAUSES)
                unlisten(PhoneStateListener.LISTEN_IMS_CALL_DISCONNECT_CAUSES)
            }
        }
    }

    override fun onCallDisconnectCause(disconnectCause: Int, preciseDisconnectCause: Int) {
        for (listener in getListeners()) {
            listener.onCallDisconnectCause(
                disconnectCause,
                preciseDisconnectCause,
                getTelephonyManager().getSubscriptionId()
            )
        }
    }
}
