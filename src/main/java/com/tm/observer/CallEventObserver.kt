/*
 * Bridges platform TelephonyCallback call events to the CallEventListener instances registered
 * through the inherited observable base. startListening registers two callback objects on the
 * telephony provider, each only when the phone-state permission check passes, and stopListening
 * unregisters both. Each callback fans an event out to a copy of the current listener list and
 * adds the provider's current subscription id. The incoming number is always null on this path.
 */
package com.tm.observer

import android.telephony.TelephonyCallback
import android.telephony.ims.ImsReasonInfo
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.interfaces.TelephonyProvider

internal class CallEventObserver(telephonyManager: TelephonyProvider) :
    TelephonyObserverBase<CallEventListener>(telephonyManager) {

    /**
     * Both callbacks are kept as fields so that the same instances that were registered can later
     * be handed to unregisterTelephonyCallback.
     */
    private val callStateCallback = CallStateCallback()
    private val disconnectCallback = CallDisconnectCallback()

    override fun startListening() {
        if (TmCoreMediator.permissions().hasPhoneStatePermission()) {
            getTelephonyManager().registerTelephonyCallback(callStateCallback)
        }
        // Disconnect causes need the phone-state permission too, and the platform also wants
        // precise phone-state access; without it the registration is refused, which the provider
        // answers quietly, and the call-state callback stays registered.
        if (TmCoreMediator.permissions().hasPhoneStatePermission()) {
            getTelephonyManager().registerTelephonyCallback(disconnectCallback)
        }
    }

    override fun stopListening() {
        // Unlike startListening, this makes no permission check, so both callbacks are passed to
        // the provider whether or not they were registered.
        getTelephonyManager().unregisterTelephonyCallback(callStateCallback)
        getTelephonyManager().unregisterTelephonyCallback(disconnectCallback)
    }

    inner class CallStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            for (listener in getListeners()) {
                // The TelephonyCallback call-state callback carries no phone number, so null is
                // forwarded as incomingNumber.
                listener.onCallState(state, null, getTelephonyManager().getSubscriptionId())
            }
        }
    }

    inner class CallDisconnectCallback : TelephonyCallback(),
        TelephonyCallback.CallDisconnectCauseListener,
        TelephonyCallback.ImsCallDisconnectCauseListener {
        override fun onCallDisconnectCauseChanged(
            disconnectCause: Int,
            preciseDisconnectCause: Int
        ) {
            for (listener in getListeners()) {
                listener.onCallDisconnectCause(
                    disconnectCause,
                    preciseDisconnectCause,
                    getTelephonyManager().getSubscriptionId()
                )
            }
        }

        /**
         * This callback object implements both disconnect-cause interfaces, so the single
         * registration in startListening delivers plain and IMS disconnect causes.
         */
        override fun onImsCallDisconnectCauseChanged(imsReasonInfo: ImsReasonInfo) {
            for (listener in getListeners()) {
                listener.onImsCallDisconnectCause(imsReasonInfo, getTelephonyManager().getSubscriptionId())
            }
        }
    }
}
