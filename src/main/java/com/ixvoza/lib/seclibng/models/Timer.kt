/*
 * Pairs a label with a start time; duration divides the elapsed difference by 1000.
 */
package com.ixvoza.lib.seclibng.models

data class Timer(val purpose: String, val startTime: Long) {
    fun duration(endTime: Long): Double {
        return (endTime.minus(startTime) / 1000.0)
    }
}
