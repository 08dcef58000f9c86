/*
 * Relays precise data connection changes and network registration failures from the legacy
 * callbacks of TelephonyObserverBase to every registered DataConnectionListener. Each event is
 * tagged with the provider's subscription id. startListening subscribes to both events only on API
 * level R or higher, and only while the provider reports emergency-only service. stopListening
 * checks the same condition before it unsubscribes.
 */
package com.tm.observer

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.PhoneStateListener
import android.telephony.PreciseDataConnectionState
import com.tm.cell.rocellidentity.RoCellIdentity
import com.lanberio.runtime.ServiceRegistry
import com.lanberio.runtime.interfaces.TelephonyProvider

class DataConnectionLegacyObserver(telephonyManager: TelephonyProvider) : TelephonyObserverBase<DataConnectionListener>(telephonyManager) {

    /**
     * Both flags are requested together, so the two callbacks below are either both subscribed or
     * both not. On API levels below R, or when the provider is not emergency-only, nothing is
     * registered here.
     */
    private fun enableDataFlags() {
        if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.R &&
            getTelephonyManager().isEmergencyOnly
        ) {
            listen(PhoneStateListener.LISTEN_REGISTRATION_FAILURE)
            listen(PhoneStateListener.LISTEN_PRECISE_DATA_CONNECTION_STATE)
        }
    }

    override fun onRegistrationFailed2(
        cellIdentity: CellIdentity,
        chosenPlmn: String,
        domain: Int,
        causeCode: Int,
        additionalCauseCode: Int
    ) {
        for (listener in getListeners()) {
            // Each listener receives an identity converted by
            // RoCellIdentity.buildFromCellIdentity. With no listeners, no conversion takes place.
            val roCellIdentity = RoCellIdentity.buildFromCellIdentity(cellIdentity)
            listener.onRegistrationFailed(
                roCellIdentity,
                chosenPlmn,
                domain,
                causeCode,
                additionalCauseCode,
                getTelephonyManager().getSubscriptionId()
            )
        }
    }

    override fun startListening() {
        enableDataFlags()
    }

    override fun stopListening() {
        // Uses the same condition as enableDataFlags, read again at the time stop is called.
        if (ServiceRegistry.apiLevel >= Build.VERSION_CODES.R &&
            getTelephonyManager().isEmergencyOnly
        ) {
            unlisten(PhoneStateListener.LISTEN_REGISTRATION_FAILURE)
            unlisten(PhoneStateListener.LISTEN_PRECISE_DATA_CONNECTION_STATE)
        }
    }

    /**
     * Passes the platform state object through unchanged and adds the subscription id read at
     * delivery time.
     */
    override fun onPreciseDataConnectionStateChanged2(state: PreciseDataConnectionState) {
        for (listener in getListeners()) {
            listener.onDataConnectionStateChanged(
                state,
                getTelephonyManager().getSubscriptionId()
            )
        }
    }
}
