/*
 * Merges a mobile and an optional Wi-Fi DataBucket; the time range comes from the mobile bucket
 * alone.
 */
package com.ixvoza.mvax.data

import app.data.usage.DataBucket

class UsageBucket constructor(mobile: DataBucket, wifi: DataBucket?) {
    val startTs = mobile.startTs
    val endTs = mobile.endTs
    val mobileUsage = DataUsage(mobile.rxBytes, mobile.txBytes)
    /**
     * A missing Wi-Fi bucket gives zero rx and tx.
     */
    val wifiUsage = wifi?.let { DataUsage.fromBucket(wifi) } ?: DataUsage()

    override fun toString(): String {
        return "UsageBucket(startTs=$startTs, endTs=$endTs, mobileUsage=$mobileUsage, wifiUsage=$wifiUsage)"
    }
}
