package com.lanberio.runtime

import android.net.wifi.WifiManager

/**
 * Passed to getIfSdkAtLeast with Android S as the minimum level.
 */
internal object Wpa3PublicKeySupportedCheck : (WifiManager) -> Boolean {
    override fun invoke(wifiManager: WifiManager): Boolean = wifiManager.isWpa3SaePublicKeySupported
}
