/*
 * Delivers precise data connection changes and registration failures to all registered
 * DataConnectionListener instances through the TelephonyCallback API. A single inner callback is
 * created with the observer. startListening registers it with the provider only while the provider
 * reports emergency-only service, and stopListening always unregisters that same instance. Both
 * callback methods go through the observer's listener list and attach the provider's subscription
 * id at delivery time.
 */
package com.tm.observer

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.PreciseDataConnectionState
import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi
import com.tm.cell.rocellidentity.RoCellIdentity
import com.lanberio.runtime.interfaces.TelephonyProvider

class DataConnectionObserver(val telephonyManager: TelephonyProvider) : ObservableBase<DataConnectionListener>() {

    /**
     * Kept in a field so that registration and unregistration use the same object.
     */
    private val callback = DataConnectionCallback()

    override fun startListening() {
        if (telephonyManager.isEmergencyOnly) {
            telephonyManager.registerTelephonyCallback(callback)
        }
    }

    override fun stopListening() {
        telephonyManager.unregisterTelephonyCallback(callback)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    inner class DataConnectionCallback :
        @Suppress("NewApi")
        TelephonyCallback(),
        TelephonyCallback.PreciseDataConnectionStateListener,
        TelephonyCallback.RegistrationFailedListener
    {
        override fun onPreciseDataConnectionStateChanged(state: PreciseDataConnectionState) {
            for (listener in getListeners()) {
                listener.onDataConnectionStateChanged(state, telephonyManager.getSubscriptionId())
            }
        }

        override fun onRegistrationFailed(
            cellIdentity: CellIdentity,
            chosenPlmn: String,
            domain: Int,
            causeCode: Int,
            additionalCauseCode: Int
        ) {
            // Converted once before the loop, so every listener shares the same RoCellIdentity.
            val roCellIdentity = RoCellIdentity.buildFromCellIdentity(cellIdentity)
            for (listener in getListeners()) {
                listener.onRegistrationFailed(
                    roCellIdentity,
                    chosenPlmn,
                    domain,
                    causeCode,
                    additionalCauseCode,
                    telephonyManager.getSubscriptionId()
                )
            }
        }
    }
}
