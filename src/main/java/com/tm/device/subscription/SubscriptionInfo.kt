/*
 * Copies an Android subscription into a plain data class, turning a null carrier name or country
 * code into an empty string.
 */
package com.tm.device.subscription

/**
 * One active SIM subscription.
 */
data class SubscriptionInfo(
    val subscriptionId: Int,
    val simSlotIndex: Int,
    val carrierName: String,
    val countryIso: String
) {
    companion object {
        @JvmStatic
        fun from(info: android.telephony.SubscriptionInfo): SubscriptionInfo = SubscriptionInfo(
            info.subscriptionId, info.simSlotIndex, info.carrierName?.toString() ?: "", info.countryIso ?: ""
        )
    }
}
