/*
 * Decides whether a speed test should be skipped by running a fixed series of checks against the
 * target, the current connection and the SpeedTestConfig. It returns the first reason that
 * applies, or NONE. Connection state, roaming and network type come from ApiUtils at call time,
 * and permission state from TmCoreMediator, so the result reflects the moment of the call.
 */
package com.tm.speedtest

import com.tm.apis.ApiUtils
import com.tm.monitoring.TmCoreMediator
import com.tm.speedtest.utils.targets.SpeedTestTarget
import com.ixvoza.netperform.speedtest.SpeedTestListener.SkipReason

object SpeedTestSkipChecker {
    @JvmStatic
    fun checkSkipReason(
        defaultTarget: SpeedTestTarget, stConfiguration: SpeedTestConfig
    ): SkipReason {
        // The order of checks decides which reason is reported. An unavailable server wins over
        // everything. Roaming is reached only when mobile use is allowed, because a disallowed
        // mobile connection returns first.
        if (isServerNotAvailable(defaultTarget)) {
            return SkipReason.SERVER_NOT_AVAILABLE
        }
        if (isCannotRunOnWifi(stConfiguration)) {
            return SkipReason.CANNOT_RUN_IN_WIFI
        }
        if (isCannotRunOnMobile(stConfiguration)) {
            return SkipReason.CANNOT_RUN_IN_MOBILE
        }
        if (isInRoaming(stConfiguration)) {
            return SkipReason.IN_ROAMING
        }
        // The class and type exclusions read the network type from ApiUtils without checking
        // whether mobile is the active connection.
        if (isNetworkClassUnsupported(stConfiguration)) {
            return SkipReason.CANNOT_RUN_ON_MOBILE_NETWORK_CLASS
        }
        if (isMissingPermissions(stConfiguration)) {
            return SkipReason.MISSING_PERMISSIONS
        }
        return if (isNetworkTypeUnsupported(stConfiguration)) {
            SkipReason.CANNOT_RUN_ON_MOBILE_NETWORK_TYPE
        } else {
            SkipReason.NONE
        }
    }

    private fun isNetworkTypeUnsupported(stConfiguration: SpeedTestConfig): Boolean {
        return stConfiguration.getExcludedNetworkTypes().contains(ApiUtils.getNetworkTypeRO().getNetworkType())
    }

    private fun isInRoaming(stConfiguration: SpeedTestConfig): Boolean {
        return (ApiUtils.isMobileConnected() && ApiUtils.isRoaming()
                && !stConfiguration.isRoamingAllowed())
    }

    private fun isCannotRunOnMobile(stConfiguration: SpeedTestConfig): Boolean {
        return ApiUtils.isMobileConnected()
                && !stConfiguration.isMobileAllowed()
    }

    private fun isCannotRunOnWifi(stConfiguration: SpeedTestConfig): Boolean {
        return ApiUtils.isWifiConnected()
                && !stConfiguration.isWifiAllowed()
    }

    private fun isMissingPermissions(stConfiguration: SpeedTestConfig): Boolean {
        // A missing permission causes a skip only when the configuration asks for the permission
        // check.
        return !TmCoreMediator.getPermissionStatus().isGranted() && stConfiguration.isPermissionCheckRequired()
    }

    private fun isServerNotAvailable(target: SpeedTestTarget): Boolean {
        return !target.isAvailable()
    }

    private fun isNetworkClassUnsupported(
        stConfiguration: SpeedTestConfig
    ): Boolean {
        return stConfiguration.getExcludedNetworkClasses().contains(ApiUtils.getNetworkTypeRO().getNetworkClass())
    }
}
