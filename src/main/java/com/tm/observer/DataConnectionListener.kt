/*
 * Receiver contract for data connection state changes and registration failures, each reported
 * together with the subscription id it belongs to.
 */
package com.tm.observer

import android.telephony.PreciseDataConnectionState
import com.tm.cell.rocellidentity.RoCellIdentity

interface DataConnectionListener {

    fun onDataConnectionStateChanged(state: PreciseDataConnectionState, subscriptionId: Int)

    fun onRegistrationFailed(cellIdentity: RoCellIdentity, chosenPlmn: String, domain: Int, causeCode: Int, additionalCauseCode: Int, subscriptionId: Int)
}
