/*
 * Holds the latest Wi-Fi network state, the connected snapshot and a per-frequency scan tally,
 * which updateScans refreshes from scan results.
 */
package com.lanberio.wifi

import android.net.NetworkInfo
import android.net.wifi.ScanResult

class WifiScanTracker {
    @JvmField
    var networkState: NetworkInfo.State = NetworkInfo.State.UNKNOWN
    var frequencyCounts: WifiFrequencyCounts = WifiFrequencyCounts()
        private set
    @JvmField
    var connectedWifi: WifiSnapshot? = null
    @JvmField
    var lastUpdateMs: Long = 0
    var rssi = -1
        private set

    var frequency = -1
        private set

    fun resetNetworkState() {
        networkState = NetworkInfo.State.UNKNOWN
    }

    fun updateScans(scanResults: List<ScanResult>?, lastScanRealtime: Long, lastConnectRealtime: Long) {
        // Only scans taken less than five minutes after the last connect are used
        val diffMs = lastScanRealtime - lastConnectRealtime
        // A scan 400_000 ms after connect exceeds the 300_000 limit and leaves all state
        // unchanged; a negative difference still passes.
        if (diffMs >= 5 * 60 * 1000L) return

        frequencyCounts = WifiFrequencyCounts.fromScanResults(scanResults)
        // rssi and frequency change only when a result matches the connected BSSID; otherwise they
        // keep earlier values, which start at -1.
        scanResults?.find { it.BSSID == connectedWifi?.BSSID }?.also {
            frequency = it.frequency
            rssi = it.level // RSSI
        }
    }
}
