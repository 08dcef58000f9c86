package com.lanberio.runtime

import android.net.wifi.WifiManager

/**
 * Passed to getIfSdkAtLeast with Android M as the minimum level.
 */
internal object Is5GHzSupportedCheck : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean = wifiManager.is5GHzBandSupported
}
