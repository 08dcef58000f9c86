/*
 * Holds message, success, failure and drop counts for transmissions, with read-then-increment
 * accessors; only the message number is kept within 16 bits.
 */
package com.tm.prefs.local

/**
 * Message counter
 */
internal class TxCounter(messageNumber: Int, messagesSuccess: Int, messagesFailed: Int, messagesDropped: Int) {
    /**
     * Masking with 0xFFFF keeps the number in 0 to 65535: after 65535, andIncrementNumber sets
     * 65536, which is stored as 0.
     */
    private val MASK = 0xFFFF
    private var number: Int = messageNumber
    private var success: Int = messagesSuccess
    private var failed: Int = messagesFailed
    private var dropped: Int = messagesDropped

    val andIncrementNumber: Int
        get() {
            val res = getNumber()
            setNumber(res + 1)
            return res
        }

    /**
     * The constructor stores messageNumber unmasked, so masking on read keeps the result in range.
     */
    fun getNumber(): Int = number and MASK

    fun setNumber(number: Int) {
        this.number = number and MASK
    }

    val andIncrementSuccess: Int
        get() {
            // The other counters are not masked and follow plain Int overflow.
            val res = success
            success++
            return res
        }

    fun getSuccess(): Int = success

    fun setSuccess(success: Int) {
        this.success = success
    }

    val andIncrementFailed: Int
        get() {
            val res = failed
            failed++
            return res
        }

    fun getFailed(): Int = failed

    fun setFailed(failed: Int) {
        this.failed = failed
    }

    val andIncrementDropped: Int
        get() {
            val res = dropped
            dropped++
            return res
        }

    fun getDropped() = dropped

    fun setDropped(dropped: Int) {
        this.dropped = dropped
    }
}
