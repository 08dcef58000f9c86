package com.tm.util

/**
 * Running mean of the values added; 0.0 while none was added.
 */
class Averager {
    private var sum = 0.0
    private var count = 0

    fun add(value: Double) {
        sum += value
        count++
    }

    fun average(): Double = if (count == 0) 0.0 else sum / count
}
