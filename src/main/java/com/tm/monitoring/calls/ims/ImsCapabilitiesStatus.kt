/*
 * Pairs a capability snapshot with the time it was seen and writes both into a message as "ts" and
 * "caps". Equality and hash cover both fields, which the capabilities callback relies on when it
 * skips duplicates.
 */
package com.tm.monitoring.calls.ims

import android.telephony.ims.feature.MmTelFeature.MmTelCapabilities
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

class ImsCapabilitiesStatus(
    private val timestamp: Long,
    private val capabilities: MmTelCapabilities
) : MessageWritable {
    override fun writeTo(message: MessageBuilder) {
        // Capabilities go out as their toString text, not as separate fields.
        message.add("ts", timestamp)
            .add("caps", capabilities.toString())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsCapabilitiesStatus) return false

        if (timestamp != other.timestamp) return false
        if (capabilities != other.capabilities) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        // Standard 31-multiplier combination, kept consistent with equals so equal statuses hash
        // alike.
        result = 31 * result + capabilities.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImsCapabilitiesStatus(" +
                "ts=$timestamp, " +
                "capabilities=$capabilities" +
                ")"
    }
}
