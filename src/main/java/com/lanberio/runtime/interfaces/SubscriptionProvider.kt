package com.lanberio.runtime.interfaces

import android.telephony.SubscriptionManager
import com.tm.device.subscription.SubscriptionInfo

interface SubscriptionProvider {
    val subscriptionInfos: List<SubscriptionInfo?>?
    val defaultSubscriptionId: Int
    /**
     * Removal needs the same listener instance that was added.
     */
    fun addSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?)
    fun removeSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?)
    val activeSubscriptionCount: Int
    val carrierName: String

}
