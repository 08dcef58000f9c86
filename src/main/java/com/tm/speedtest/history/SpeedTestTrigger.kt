package com.tm.speedtest.history

/**
 * What started a speed test: the user, or the SDK's automatic tests.
 */
enum class SpeedTestTrigger { USER_INITIATED, AUTOMATIC }
