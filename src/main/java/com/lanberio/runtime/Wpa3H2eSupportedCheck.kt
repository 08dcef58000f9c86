package com.lanberio.runtime

import android.net.wifi.WifiManager

/**
 * Passed to getIfSdkAtLeast with Android S as the minimum level.
 */
internal object Wpa3H2eSupportedCheck : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean = wifiManager.isWpa3SaeH2eSupported
}
