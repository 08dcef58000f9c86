/*
 * Holds one IMS disconnect reason with its timestamp and subscription id, and writes them into a
 * message as flat fields. Equality and hash cover all three values.
 */
package com.tm.monitoring.calls.ims

import android.telephony.ims.ImsReasonInfo
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

class ImsDisconnectCause(
    private val timestamp: Long,
    private val imsReasonInfo: ImsReasonInfo,
    private val subscriptionId: Int
) : MessageWritable {
    override fun writeTo(message: MessageBuilder) {
        // The reason object is not written whole; only its code, extra code and extra message go
        // out, beside the time and subscription id.
        message.add("ts", timestamp)
            .add("subId", subscriptionId)
            .add("code", imsReasonInfo.code)
            .add("extraCode", imsReasonInfo.extraCode)
            .add("extraMsg", imsReasonInfo.extraMessage)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsDisconnectCause) return false

        if (timestamp != other.timestamp) return false
        // The two reasons are compared with ImsReasonInfo's own equals, so two causes match only
        // when that method says their reasons do.
        if (imsReasonInfo != other.imsReasonInfo) return false
        if (subscriptionId != other.subscriptionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + imsReasonInfo.hashCode()
        // subscriptionId is already an Int, so it is folded in directly without a hashCode call.
        result = 31 * result + subscriptionId
        return result
    }

    override fun toString(): String {
        return "ImsDisconnectCause(" +
                "ts=$timestamp, " +
                "imsReasonInfo=$imsReasonInfo, " +
                "subscriptionId=$subscriptionId" +
                ")"
    }
}
