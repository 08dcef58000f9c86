package com.tm.tracing

/**
 * Bytes received and sent over mobile data and over Wi-Fi.
 */
class UsageTotals(
    @JvmField val mobileRx: Long,
    @JvmField val mobileTx: Long,
    @JvmField val wifiRx: Long,
    @JvmField val wifiTx: Long
)
