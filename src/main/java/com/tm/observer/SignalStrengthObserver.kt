/*
 * Listens for telephony signal strength updates and converts each into a RoSignalStrength. It
 * hands the result to every registered listener along with the provider's subscription id.
 * startListening and stopListening add and remove the signal strength mask through the base class.
 */
package com.tm.observer

import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import com.tm.monitoring.TmCoreMediator
import com.lanberio.runtime.interfaces.TelephonyProvider
import com.tm.signal.rosignal.RoSignalStrength

class SignalStrengthObserver(private val telephonyManager: TelephonyProvider) :
    TelephonyObserverBase<SignalStrengthListener>(telephonyManager) {

    override fun onSignalStrengthsChanged2(signalStrength: SignalStrength?) {
        super.onSignalStrengthsChanged2(signalStrength)

        // Exceptions from the conversion or from any listener are reported and swallowed, so they
        // never reach the telephony callback. Listeners after one that throws miss that update.
        try {
            val ss = RoSignalStrength.fromSignalStrength(signalStrength)
            notifyListeners(ss)
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }
    }

    override fun startListening() {
        listen(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    override fun stopListening() {
        unlisten(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    private fun notifyListeners(signalStrength: RoSignalStrength) {
        // Each listener also gets the subscription id of the provider.
        getListeners().forEach { listener ->
            listener.onSignalStrengthChanged(signalStrength, telephonyManager.getSubscriptionId())
        }
    }

}
