/*
 * Declares the Wi-Fi queries the runtime uses: radio state and enabled flag, band and WPA3 feature
 * support, carrier offload per subscription, configured networks, scan results, DHCP info, hotspot
 * state, and the current connection as a WifiSnapshot.
 */
package com.lanberio.runtime.interfaces

import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import com.lanberio.wifi.WifiSnapshot

// === WiFi ===
interface WifiProvider {

    fun getWifiState(): Int
    fun isCarrierOffloadEnabled(subscriptionId: Int, merged: Boolean): Boolean
    fun is5GHzSupported(): Boolean
    fun is60GHzSupported(): Boolean
    fun isWpa3SaeSupported(): Boolean
    fun is24GHzSupported(): Boolean
    fun is6GHzSupported(): Boolean
    fun getConfiguredNetworks(): List<WifiConfiguration?>?
    fun getDhcpInfo(): DhcpInfo?
    fun isWifiApEnabled(): Boolean
    fun getScanResults(): List<ScanResult>
    fun isWpa3SaePublicKeySupported(): Boolean
    fun isWpa3SaeH2eSupported(): Boolean
    fun isWifiEnabled(): Boolean
    fun getConnectionInfo(): WifiSnapshot?
}
