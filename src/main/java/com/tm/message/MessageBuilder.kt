/*
 * Accumulates message text in one StringBuilder; add appends key{value} and returns the builder so
 * calls can be chained.
 */
package com.tm.message

import com.lanberio.util.time.TimeUtil

/**
 * Builds the text of a measurement message: key{value} elements, one after the other. A
 * MessageWritable value becomes a nested element holding what it writes.
 */
class MessageBuilder {
    private val sb = StringBuilder()

    fun add(key: String, value: Any?): MessageBuilder {
        sb.append(key).append('{')
        // A nested writer appends to this same builder, so add("a", w), where w calls add("b", 1),
        // yields a{b{1}}, and a null value yields a{}.
        if (value is MessageWritable) value.writeTo(this) else sb.append(value ?: "")
        sb.append('}')
        return this
    }

    fun addTimestamp(key: String, timestamp: Long): MessageBuilder = add(key, TimeUtil.formatTimestamp(timestamp))

    /**
     * The values joined with the separator: addJoined("k", "|", listOf(1, "a")) writes k{1|a}.
     */
    fun addJoined(key: String, separator: String, values: List<Any?>): MessageBuilder =
        add(key, values.joinToString(separator) { it?.toString() ?: "" })

    /**
     * Can be called at any point; the builder keeps growing with later adds.
     */
    override fun toString(): String = sb.toString()
}
