/*
 * Captures a WifiInfo's identifiers, link speeds, signal level and security type as an immutable
 * value object. fromWifiInfo reads the platform object once and guards the fields that newer API
 * levels add. equals, hashCode and toString all cover the same eleven properties, so two snapshots
 * read from an unchanged connection compare equal.
 */
package com.lanberio.wifi

import android.net.wifi.WifiInfo
import com.tm.util.getIfSdkAtLeast

/**
 * SDK level passed to getIfSdkAtLeast for the link-speed limits and wifiStandard.
 */
private const val M_API_30 = 30

/**
 * SDK level required for subscriptionId and currentSecurityType.
 */
private const val M_API_31 = 31

/**
 * Value stored when the running SDK is below the level a field needs.
 */
private const val MISSING_WIFI_INFO = -1

class WifiSnapshot(
    val SSID: String,
    val BSSID: String,
    val linkSpeed: Int,
    val networkId: Int,
    val rssi: Int,
    val maxSupportedRxLinkSpeedMbps: Int,
    val maxSupportedTxLinkSpeedMbps: Int,
    val wifiStandard: Int,
    val macAddress: String,
    val subscriptionId: Int,
    val currentSecurityType: Int
) {

    companion object {
        /**
         * A null bssid becomes an empty string, so the non-null BSSID property and its hashCode
         * never see null; ssid and macAddress are passed through as read.
         */
        @JvmStatic
        fun fromWifiInfo(wifiInfo: WifiInfo): WifiSnapshot {
            // Fields WifiInfo only offers from API 30 or 31 go through getIfSdkAtLeast with a
            // fallback, -1 for most and 0 for wifiStandard.
            return WifiSnapshot(
                SSID = wifiInfo.ssid,
                BSSID = wifiInfo.bssid ?: "",
                linkSpeed = wifiInfo.linkSpeed,
                networkId = wifiInfo.networkId,
                rssi = wifiInfo.rssi,
                maxSupportedRxLinkSpeedMbps = getIfSdkAtLeast(M_API_30, MISSING_WIFI_INFO) { wifiInfo.maxSupportedRxLinkSpeedMbps },
                maxSupportedTxLinkSpeedMbps = getIfSdkAtLeast(M_API_30, MISSING_WIFI_INFO) { wifiInfo.maxSupportedTxLinkSpeedMbps },
                wifiStandard = getIfSdkAtLeast(M_API_30, 0) { wifiInfo.wifiStandard },
                macAddress = wifiInfo.macAddress,
                subscriptionId = getIfSdkAtLeast(M_API_31, MISSING_WIFI_INFO) { wifiInfo.subscriptionId },
                currentSecurityType = getIfSdkAtLeast(M_API_31, MISSING_WIFI_INFO) { wifiInfo.currentSecurityType })
        }
    }

    /**
     * Compares every constructor property, so a change in rssi or linkSpeed alone makes two
     * snapshots unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiSnapshot) return false

        if (SSID != other.SSID) return false
        if (BSSID != other.BSSID) return false
        if (linkSpeed != other.linkSpeed) return false
        if (networkId != other.networkId) return false
        if (rssi != other.rssi) return false
        if (maxSupportedRxLinkSpeedMbps != other.maxSupportedRxLinkSpeedMbps) return false
        if (maxSupportedTxLinkSpeedMbps != other.maxSupportedTxLinkSpeedMbps) return false
        if (wifiStandard != other.wifiStandard) return false
        if (macAddress != other.macAddress) return false
        if (subscriptionId != other.subscriptionId) return false
        if (currentSecurityType != other.currentSecurityType) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same eleven properties with the usual 31 multiplier, so equal snapshots
        // always produce equal hashes.
        var result = SSID.hashCode()
        result = 31 * result + BSSID.hashCode()
        result = 31 * result + linkSpeed
        result = 31 * result + networkId
        result = 31 * result + rssi
        result = 31 * result + maxSupportedRxLinkSpeedMbps
        result = 31 * result + maxSupportedTxLinkSpeedMbps
        result = 31 * result + wifiStandard
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + subscriptionId
        result = 31 * result + currentSecurityType
        return result
    }

    /**
     * Lists every property as name=value pairs in constructor order.
     */
    override fun toString(): String {
        return "NPWifiInfo(" +
                "SSID=$SSID, " +
                "BSSID=$BSSID, " +
                "linkSpeed=$linkSpeed, " +
                "networkId=$networkId, " +
                "rssi=$rssi, " +
                "maxSupportedRxLinkSpeedMbps=$maxSupportedRxLinkSpeedMbps, " +
                "maxSupportedTxLinkSpeedMbps=$maxSupportedTxLinkSpeedMbps, " +
                "wifiStandard=$wifiStandard, " +
                "macAddress=$macAddress, " +
                "subscriptionId=$subscriptionId, " +
                "currentSecurityType=$currentSecurityType" +
                ")"
    }
}
