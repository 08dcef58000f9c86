/*
 * Turns the configured megabyte limits into byte caps for download and upload. The cap is picked
 * by connection: Wi-Fi, fast mobile (4G/5G) or slow mobile (2G/3G). Each cap is computed on its
 * first read and then stays fixed for this instance, so a later network change is not picked up.
 */
package com.tm.speedtest.utils

import com.tm.android.NetworkClass
import com.tm.apis.ApiUtils
import com.tm.speedtest.SpeedTestConfig

internal class SpeedLimits(private val stConfiguration: SpeedTestConfig) {

    /**
     * The result is megabytes times 1048576. For example, a 50 MB limit becomes 52,428,800 bytes.
     */
    val downloadLimit: Long by lazy {
        val maxBdwMB = if (ApiUtils.isWifiConnected()) {
            stConfiguration.getWifiDownloadLimitMb()
        } else {
            val type = ApiUtils.getNetworkInfo().getNetworkClass()

            when (type) {
                NetworkClass.CLASS_4G, NetworkClass.CLASS_5G -> stConfiguration.getDownloadLimitMb()
                NetworkClass.CLASS_3G, NetworkClass.CLASS_2G -> stConfiguration.getSlowNetworkDownloadLimitMb()
                else -> stConfiguration.getDownloadLimitMb()
            }
        }

        // megabytes to bytes
        maxBdwMB * 1048576L
    }

    /**
     * Follows the same rules as downloadLimit, using the upload settings.
     */
    val uploadLimit: Long by lazy {
        val maxBdwMB = if (ApiUtils.isWifiConnected()) {
            stConfiguration.getWifiUploadLimitMb()
        } else {
            val type = ApiUtils.getNetworkInfo().getNetworkClass()

            when (type) {
                NetworkClass.CLASS_4G, NetworkClass.CLASS_5G -> stConfiguration.getUploadLimitMb()
                NetworkClass.CLASS_3G, NetworkClass.CLASS_2G -> stConfiguration.getSlowNetworkUploadLimitMb()
                else -> stConfiguration.getUploadLimitMb()
            }
        }

        // megabytes to bytes
        maxBdwMB * 1048576L
    }
}
