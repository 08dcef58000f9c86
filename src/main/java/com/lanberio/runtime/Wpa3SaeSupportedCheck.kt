package com.lanberio.runtime

import android.net.wifi.WifiManager

/**
 * Passed to getIfSdkAtLeast with Android Q as the minimum level.
 */
internal object Wpa3SaeSupportedCheck : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean = wifiManager.isWpa3SaeSupported
}
