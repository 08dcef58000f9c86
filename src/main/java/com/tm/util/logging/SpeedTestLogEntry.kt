/*
 * A speed test log line held as LogEntryBase fields and written out with its timestamp, message
 * and extras. The constructor stores its category argument under "message" and its message
 * argument under "extras", so the getters return them under those names.
 */
package com.tm.util.logging

import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

internal class SpeedTestLogEntry(
    timestamp: Long,
    category: String,
    message: String
): LogEntryBase(), MessageWritable {
    init {
        putField("timestamp", timestamp)
        putField("message", category)
        putField("extras", message)
    }

    val extras : String
        get() = getField("extras", "")

    val message: String
        get() = getField("message", "")

    val timestamp: Long
        get() = getField("timestamp", -1L)

    override fun writeTo(message: MessageBuilder) {
        message
            .addTimestamp("timestamp", timestamp)
            .add("message", this.message)
            .add("extras", extras)
    }

    companion object
}
