package com.tm.monitoring

/**
 * The share of time (in percent) a day spent on each radio access technology.
 */
data class RatSample(
    val share2G: Double,
    val share3G: Double,
    val share4G: Double,
    val share5G: Double,
    val shareWifi: Double
)
