/*
 * Declares connectivity access: the active network and its info, per-network capabilities, link
 * properties and info, all networks, interface names, data saver state, and registering or
 * unregistering network callbacks. The deprecated networkType property sits beside these
 * Network-based queries.
 */
package com.lanberio.runtime.interfaces

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import com.lanberio.runtime.ConnectivityChecker

interface NetworkProvider {
    fun getDataSaverState(): ConnectivityChecker.DataSaverState
    fun getActiveNetworkInfo(): NetworkInfo?

    fun getActiveNetwork(): Network?

    fun getLinkProperties(network: Network): LinkProperties?
    fun registerNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback)

    @Deprecated("")
    val networkType: Int
    fun unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback)
    fun getInterfaceNames(): Array<String>
    fun getNetworkCapabilities(network: Network): NetworkCapabilities?
    val isConnected: Boolean
    fun getNetworkInfo(network: Network): NetworkInfo?
    fun getAllNetworks(): Array<Network>

}
