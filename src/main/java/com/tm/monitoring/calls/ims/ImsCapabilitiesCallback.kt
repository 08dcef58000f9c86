/*
 * Collects IMS MmTel capability changes as timestamped ImsCapabilitiesStatus entries in one list,
 * which callers read with getStatuses and empty with clearStatuses.
 */
package com.tm.monitoring.calls.ims

import android.telephony.ims.ImsMmTelManager
import android.telephony.ims.feature.MmTelFeature.MmTelCapabilities
import com.tm.apis.TimeSource

class ImsCapabilitiesCallback : ImsMmTelManager.CapabilityCallback() {

    private val capabilityStatuses = mutableListOf<ImsCapabilitiesStatus>()

    fun clearStatuses() {
        capabilityStatuses.clear()
    }

    fun getStatuses(): List<ImsCapabilitiesStatus> {
        return capabilityStatuses
    }

    override fun onCapabilitiesStatusChanged(capabilities: MmTelCapabilities) {
        super.onCapabilitiesStatusChanged(capabilities)

        val status = ImsCapabilitiesStatus(TimeSource.currentTimeMillis(), capabilities)
        // Entries match only on the same timestamp and capabilities, so only an identical set
        // reported in the same millisecond is dropped.
        if (!capabilityStatuses.contains(status)) {
            capabilityStatuses.add(status)
        }
    }

}
