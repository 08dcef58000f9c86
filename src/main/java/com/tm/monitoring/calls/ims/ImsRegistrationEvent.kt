/*
 * Models one registration change as a type, time, transport type and optional reason. It writes
 * them into a message, adding reason fields only when a reason exists. Its equality and hash use
 * all four values and treat a null reason consistently.
 */
package com.tm.monitoring.calls.ims

import android.telephony.ims.ImsReasonInfo
import com.tm.apis.TimeSource
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

/**
 * One IMS registration state change. The secondary constructors stamp TimeSource.currentTimeMillis(), so the
 * time is when the event object is built.
 */
class ImsRegistrationEvent(
    private val eventType: RegistrationEventType,
    private val timestamp: Long,
    private val imsTransportType: Int,
    private val imsReasonInfo: ImsReasonInfo?
) : MessageWritable {
    /**
     * Used for registered and registering events; the reason stays null, so writeTo emits only ts,
     * type and transportType.
     */
    constructor(
        eventType: RegistrationEventType,
        imsTransportType: Int
    ) : this(eventType, TimeSource.currentTimeMillis(), imsTransportType, null)

    /**
     * Stores -1 as the transport type because the caller has none to give.
     */
    constructor(
        eventType: RegistrationEventType,
        imsReasonInfo: ImsReasonInfo
    ) : this(eventType, TimeSource.currentTimeMillis(), -1, imsReasonInfo)

    /**
     * Keeps both the transport type and the reason, as technology change failures report both.
     */
    constructor(
        eventType: RegistrationEventType,
        imsTransportType: Int,
        imsReasonInfo: ImsReasonInfo
    ) : this(eventType, TimeSource.currentTimeMillis(), imsTransportType, imsReasonInfo)

    /**
     * writeTo sends this explicit code under "type", not the ordinal. Both currently run 0 to 3 in
     * declaration order, but reordering the constants would change only the ordinal.
     */
    enum class RegistrationEventType(private val code: Int) {
        ON_REGISTERED(0),
        ON_REGISTERING(1),
        ON_UNREGISTERED(2),
        ON_TECHNOLOGY_CHANGE_FAILED(3);

        fun getCode(): Int {
            return code
        }
    }

    override fun writeTo(message: MessageBuilder) {
        message.add("ts", timestamp)
            .add("type", eventType.getCode())
            .add("transportType", imsTransportType)
        // With a null reason the three reason keys are left out entirely, rather than written as
        // defaults.
        imsReasonInfo?.let {
            message.add("code", it.code)
                .add("extraCode", it.extraCode)
                .add("extraMsg", it.extraMessage)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsRegistrationEvent) return false

        if (eventType != other.eventType) return false
        if (timestamp != other.timestamp) return false
        if (imsTransportType != other.imsTransportType) return false
        // Kotlin's != is null-safe, so two events with no reason compare equal here.
        if (imsReasonInfo != other.imsReasonInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + imsTransportType
        // A null reason adds 0, matching equals, which treats two null reasons as equal.
        result = 31 * result + (imsReasonInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImsRegistrationEvent(" +
                "eventType=$eventType, " +
                "ts=$timestamp, " +
                "imsTransportType=$imsTransportType, " +
                "imsReasonInfo=$imsReasonInfo" +
                ")"
    }
}
