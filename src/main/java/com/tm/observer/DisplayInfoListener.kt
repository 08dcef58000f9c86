/*
 * Receives the converted display state together with its subscription id.
 */
package com.tm.observer

import com.tm.qos.TelephonyDisplayState

interface DisplayInfoListener {

    fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayState, subscriptionId: Int)
}
