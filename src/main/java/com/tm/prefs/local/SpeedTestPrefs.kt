/*
 * Stores daily mobile and Wi-Fi speed-test counters, a speed-test timestamp, and the last measured
 * downlink speed with its timestamp, each under its own key.
 */
package com.tm.prefs.local

/**
 * Singleton class to store SpeedTest
 *
 */
internal object SpeedTestPrefs {

    /**
     * The Int default stores this counter via putInt; switching it to 0L would make getLong read
     * an Int key and throw ClassCastException.
     */
    private val dailyMobileCounterPref = PrefDelegate("KEY_SPEEDTEST_NUM_MOBILE", 0)
    var dailySpeedTestCounterMobile by dailyMobileCounterPref

    private val dailyWifiCounterPref = PrefDelegate("KEY_SPEEDTEST_NUM_WIFI", 0)
    var dailySpeedTestCounterWifi by dailyWifiCounterPref

    private val speedTestTsPref = PrefDelegate("KEY_SPEEDTEST_TS", 0L)
    var speedTestTs by speedTestTsPref

    private val lastMeasuredDownlinkSpeedPref = PrefDelegate("KEY_LAST_ST_DL", 0L)
    var lastMeasuredDownlinkSpeed  by lastMeasuredDownlinkSpeedPref

    private val lastMeasuredDownlinkSpeedTsPref = PrefDelegate("KEY_LAST_ST_DL_TS", 0L)
    var lastMeasuredDownlinkSpeedTs by lastMeasuredDownlinkSpeedTsPref
}
