/*
 * Wraps a platform ServiceState and exposes its fields as getters that read the wrapped object on
 * each access.
 */
package com.tm.qos

import android.telephony.ServiceState

/**
 * The parts of a ServiceState that the QoS traces compare. defaultServiceState is the state of a
 * subscription that has reported nothing yet (out of service).
 */
class ServiceStateInfo(val serviceState: ServiceState) {
    val state: Int get() = serviceState.state
    /**
     * Missing operator names and codes read as empty strings, so comparisons never meet null.
     */
    val operatorName: String get() = serviceState.operatorAlphaLong ?: ""
    val operatorCode: String get() = serviceState.operatorNumeric ?: ""
    val roaming: Boolean get() = serviceState.roaming

    companion object {
        /**
         * Builds a fresh ServiceState on every call and marks it out of service.
         */
        @JvmStatic
        fun defaultServiceState(): ServiceStateInfo = ServiceStateInfo(ServiceState().apply { setStateOutOfService() })
    }
}
