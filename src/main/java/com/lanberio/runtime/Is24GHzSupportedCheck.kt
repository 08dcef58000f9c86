package com.lanberio.runtime

import android.net.wifi.WifiManager

/**
 * Passed to getIfSdkAtLeast with Android S as the minimum level.
 */
internal object Is24GHzSupportedCheck : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean = wifiManager.is24GHzBandSupported
}
