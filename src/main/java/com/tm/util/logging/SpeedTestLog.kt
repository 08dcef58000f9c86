/*
 * Collects speed test log entries up to a fixed cap and writes them as a "SpeedTestLog" block with
 * version 1.
 */
package com.tm.util.logging

import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable

internal class SpeedTestLog : MessageWritable {
    companion object {
        private const val MAX_ENTRIES = 1100
    }

    /**
     * The initial capacity is 715, that is 1100 × 0.65.
     */
    private var entries: MutableList<SpeedTestLogEntry> = ArrayList((MAX_ENTRIES * 0.65).toInt())
    /**
     * Entries are accepted while the size is below 1099. At size 1098 an add makes 1099, the
     * warning entry makes it 1100, and every later addEntry returns false.
     */
    fun addEntry(entry: SpeedTestLogEntry): Boolean = if (entries.size < MAX_ENTRIES - 1) {
        entries.add(entry)
        addCapacityWarning()
        true
    } else {
        false
    }

    fun hasEntries(): Boolean = entries.isNotEmpty()

    private fun addCapacityWarning() {
        if (entries.size == MAX_ENTRIES - 1) {
            entries.add(SpeedTestLogEntry(
                -1,
                "SpeedTestLog",
                "Maximum log capacity reached [$MAX_ENTRIES]"
            ))
        }
    }

    override fun writeTo(message: MessageBuilder) {
        message.add(
            "SpeedTestLog",
            MessageBuilder()
                .add("v", 1)
                .add("e", entries)
        )
    }
}
