/*
 * An API-call log event whose values are stored as named fields in LogEntryBase, read back through
 * typed getters and written out as a message. The constructor stores the type as its key. The type
 * getter maps that key back to an EventType, falling back to UNSPECIFIED.
 */
package com.tm.util.logging

import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

internal class EventLogEntry(
    type: EventType,
    timestamp: Long,
    category: String,
    message: String,
    duration: Long
): LogEntryBase(), MessageWritable {
    init {
        putField("event.type", type.key)
        putField("event.timestamp", timestamp)
        putField("event.category", category)
        putField("event.message", message)
        putField("event.duration", duration)
    }

    val category: String
        get() = getField("event.category", "")

    val duration: Long
        get() = getField("event.duration", 0L)

    val message: String
        get() = getField("event.message", "")

    val timestamp: Long
        get() = getField("event.timestamp", -1L)

    val type: EventType
        get() = EventType.fromKey(getField("event.type", ""))

    override fun writeTo(message: MessageBuilder) {
        // The timestamp goes through addTimestamp. The type is written as its key, because
        // toString returns the key.
        message.addTimestamp("event.timestamp", timestamp)
            .add("event.category", category)
            .add("event.type", type.toString())
            .add("event.message", this.message)
            .add("event.duration", duration)
    }

    enum class EventType(val key: String) {
        UNSPECIFIED("unspecified")
        , API_CALL("api")
        ;

        override fun toString(): String {
            return key
        }

        companion object {
            /**
             * The match ignores case, so "API" gives API_CALL. An unknown key or a missing field
             * (default "") gives UNSPECIFIED.
             */
            fun fromKey(key: String): EventType {
                for (type in values()) {
                    if (type.key.equals(key, true)) {
                        return type
                    }
                }

                return UNSPECIFIED
            }
        }
    }

    companion object
}
