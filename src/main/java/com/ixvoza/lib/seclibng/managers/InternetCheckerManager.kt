/*
 * Keeps a shared MutableStateFlow<Boolean> reporting whether the device is online, and fills
 * network details into Event objects. Construction runs startNetworkCallback, which seeds the flow
 * with a one-off isDeviceOnline check and then registers networkCallback. On N and up that is the
 * default-network callback; on Lollipop through M it is a Wi-Fi/Ethernet/cellular request; earlier
 * nothing is registered, so the flow is set only once. The callback updates the flow from
 * onAvailable and onLost under a lock on its own network set. addNetworkType reads the active
 * network afresh at each call.
 */
package com.ixvoza.lib.seclibng.managers

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.models.Event

import kotlinx.coroutines.flow.MutableStateFlow

class InternetCheckerManager(
    private val manager: ConnectivityManager,
    private val networkFlow: MutableStateFlow<Boolean>
) {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Holds the networks reported available and not yet lost; every read and write happens
        // inside synchronized on this set.
        private val availableNetworks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            synchronized(availableNetworks) {
                availableNetworks.add(network)
                networkFlow.value = true
            }
        }

        override fun onLost(network: Network) {
            synchronized(availableNetworks) {
                availableNetworks.remove(network)
                // The default-network callback (N and up) reports a loss only when no network takes
                // over; below N every matching network is reported, so another may still be up.
                networkFlow.value = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && availableNetworks.isNotEmpty()
            }
        }
    }

    // Runs after networkCallback is initialized, since registration needs it
    init {
        startNetworkCallback()
    }

    fun startNetworkCallback() {
        // Seeding first gives collectors a current value before any callback fires.
        networkFlow.value = isDeviceOnline()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(networkCallback)
            } else {
                // A request with several transport types matches a network that has any one of
                // them.
                manager.registerNetworkCallback(NetworkRequest.Builder().run {
                    addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    build()
                }, networkCallback)
            }
        }
    }

    fun isDeviceOnline(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network: Network? = manager.activeNetwork
            // No active network, or no capabilities for it, counts as offline.
            val networkCapabilities: NetworkCapabilities =
                manager.getNetworkCapabilities(network) ?: return false

            // Only these three transports count, so a network with only another transport reports
            // false.
            networkCapabilities.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } else {
            val networkInfo = manager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
    }

    fun addNetworkType(event: Event) {
        try {
            val netInfo = manager.activeNetworkInfo

            if (netInfo == null) {
                event.networkType = NetworkType.OFFLINE
                event.netBand = "NA"
            } else {
                val band = netInfo.subtypeName

                // An empty subtype name is taken as Wi-Fi; a mobile connection with subtype "LTE"
                // gives MOBILE and netBand "LTE".
                if (band.isEmpty()) {
                    event.networkType = NetworkType.WIFI
                    event.netBand = "NA"
                } else {
                    event.networkType = NetworkType.MOBILE
                    event.netBand = band
                }
            }
        } catch (ex: Exception) {
            event.networkType = NetworkType.OFFLINE
            event.netBand = "NA"
        }
    }
}
