/*
 * Value record of one uid's mobile and Wi-Fi byte counts.
 */
package com.tm.tracing.apps

/**
 * The traffic of one uid in a time range. The record with uid TOTAL_UID holds the range's total.
 */
data class AppUsageRecord(val uid: Int, val mobileBytes: Long, val wifiBytes: Long) {
    companion object {
        const val TOTAL_UID = 1
    }
}
