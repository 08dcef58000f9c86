/*
 * Small platform helpers; hasDataCoverage turns a missing active network into false through its ==
 * true comparison.
 */
package com.tm.apis

import com.lanberio.runtime.ServiceRegistry

object ApiUtils {
    /**
     * Whether the data connection of the active subscription is roaming.
     */
    enum class DataRoamingState { ROAMING, NOT_ROAMING, UNKNOWN }

    /**
     * True while a data connection is up, on any bearer.
     */
    @JvmStatic
    fun hasDataCoverage(): Boolean = ServiceRegistry.networkInfo.getActiveNetworkInfo()?.isConnected == true
}
