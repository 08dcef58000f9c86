/*
 * Wraps WifiManager.isCarrierNetworkOffloadEnabled as a function object that holds the
 * subscription id and merged flag until it is invoked.
 */
package com.lanberio.runtime

import android.net.wifi.WifiManager

internal class CarrierOffloadCheck(private val subscriptionId: Int, private val merged: Boolean) : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean {
        return wifiManager.isCarrierNetworkOffloadEnabled(subscriptionId, merged)
    }
}
