/*
 * Answers Wi-Fi queries for WifiProvider by calling one WifiManager, taken from the application
 * context on first use. Band and WPA3 feature checks pass a minimum API level, a boolean and a
 * check object to getIfSdkAtLeast; carrier offload is first gated on the Wi-Fi state permission.
 * Configured networks, scan results and connection info are read only while TmCoreMediator reports
 * location access allowed, and otherwise an empty list or null is returned. Hotspot state is read
 * by reflection, and a flag shared by all instances stops further attempts after one failure.
 */
package com.lanberio.runtime

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import com.tm.monitoring.TmCoreMediator
import com.tm.util.getIfSdkAtLeast
import com.lanberio.wifi.WifiSnapshot
import com.lanberio.runtime.interfaces.WifiProvider

class WifiProviderImpl(private val context: Context) : WifiProvider {

    /**
     * The service is requested from the application context rather than the context passed in.
     */
    private val wifiManagerLazy = lazy { 
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager 
    }
    private val wifiManager get() = wifiManagerLazy.value
    /**
     * Because the flag lives in the companion object, a failure in one instance turns the
     * reflective lookup off for every instance in the process.
     */
    companion object {
        // Cleared once the reflective hotspot lookup has failed, so it is not retried.
        private var reflectionEnabled = true
    }

    override fun is5GHzSupported(): Boolean =
        wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.M, false, Is5GHzSupportedCheck)

    override fun is60GHzSupported(): Boolean =
        wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.S, false, Is60GHzSupportedCheck)

    override fun isWpa3SaeSupported(): Boolean =
        wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.Q, false, Wpa3SaeSupportedCheck)

    /**
     * Unlike the other feature checks, 2.4 GHz passes true rather than false to getIfSdkAtLeast.
     */
    override fun is24GHzSupported(): Boolean =
        wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.S, true, Is24GHzSupportedCheck)

    override fun is6GHzSupported(): Boolean =
        wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.R, false, Is6GHzSupportedCheck)

    override fun getWifiState(): Int {
        return wifiManager?.wifiState ?: WifiManager.WIFI_STATE_UNKNOWN
    }

    @Suppress("DEPRECATION")
    override fun getConfiguredNetworks(): List<WifiConfiguration?>? {
        // Without location access this returns an empty list instead of null; with access, the
        // manager's value is passed through unchanged.
        return if (TmCoreMediator.isLocationAccessAllowed()) wifiManager?.configuredNetworks else emptyList()
    }

    override fun getDhcpInfo(): DhcpInfo? {
        return wifiManager?.dhcpInfo
    }

    @Suppress("PrivateApi", "DiscouragedPrivateApi")
    override fun isWifiApEnabled(): Boolean {
        // The lookup runs only while the flag is set and the API level from ServiceRegistry is O
        // or lower; on later levels the method returns false without trying.
        if (reflectionEnabled && ServiceRegistry.apiLevel <= Build.VERSION_CODES.O) {
            try {
                val method = WifiManager::class.java.getDeclaredMethod("isWifiApEnabled")
                method.isAccessible = true
                // A result that is not a Boolean throws ClassCastException, which the catch below
                // also handles, so the flag is cleared.
                return method.invoke(wifiManager) as Boolean
            } catch (e: Exception) {
                // Method not found or inaccessible, disable future attempts.
                reflectionEnabled = false
            }
        }
        return false
    }

    override fun getScanResults(): List<ScanResult> {
        // Both denied location access and a missing result give an empty list, so callers never
        // receive null.
        return if (TmCoreMediator.isLocationAccessAllowed()) wifiManager?.scanResults ?: emptyList() else emptyList()
    }

    override fun isWpa3SaePublicKeySupported(): Boolean {
        return wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.S, false, Wpa3PublicKeySupportedCheck)
    }

    override fun isWpa3SaeH2eSupported(): Boolean {
        return wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.S, false, Wpa3H2eSupportedCheck)
    }

    override fun isWifiEnabled(): Boolean {
        return wifiManager?.isWifiEnabled ?: false
    }
    override fun getConnectionInfo(): WifiSnapshot? {
        return if (TmCoreMediator.isLocationAccessAllowed()) {
            wifiManager?.connectionInfo?.let { WifiSnapshot.fromWifiInfo(it) }
        } else {
            null
        }
    }

    override fun isCarrierOffloadEnabled(subscriptionId: Int, merged: Boolean): Boolean {
        // The permission is checked before the SDK gate, so without the permission the answer is
        // false on every API level.
        return if (TmCoreMediator.hasWifiStatePermission()) {
            wifiManager.getIfSdkAtLeast(Build.VERSION_CODES.S, false, CarrierOffloadCheck(subscriptionId, merged))
        } else {
            false
        }
    }

}
