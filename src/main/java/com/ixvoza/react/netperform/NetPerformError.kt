/*
 * Maps the SDK's NetPerformStateListener.Error values onto error constants reported to the bridge
 * listeners.
 */
package com.ixvoza.react.netperform

import com.ixvoza.netperform.NetPerformStateListener

enum class NetPerformError private constructor(private val error: NetPerformStateListener.Error) {
    MISSING_PERMISSIONS(NetPerformStateListener.Error.MISSING_PERMISSIONS),
    DEACTIVATED_REMOTELY(NetPerformStateListener.Error.DEACTIVATED_REMOTELY);

    companion object {
        /**
         * Scans values() comparing by identity. An SDK error with no counterpart here yields null.
         */
        internal fun getMatchingError(error: NetPerformStateListener.Error): NetPerformError? {
            for (netPerformError in values()) {
                if (netPerformError.error === error) return netPerformError
            }
            return null
        }
    }
}
