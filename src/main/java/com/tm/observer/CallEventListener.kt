/*
 * Receives call state changes and plain, precise or IMS disconnect causes, each tagged with the
 * subscription id it came from.
 */
package com.tm.observer

import android.telephony.ims.ImsReasonInfo

interface CallEventListener {
    fun onCallState(state: Int, incomingNumber: String?, subscriptionId: Int)
    fun onCallDisconnectCause(disconnectCause: Int, preciseDisconnectCause: Int, subscriptionId: Int)
    fun onImsCallDisconnectCause(imsReasonInfo: ImsReasonInfo, subscriptionId: Int)
}
