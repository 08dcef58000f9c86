/*
 * Declares access to SIM subscriptions: their infos, the default and default data ids, the active
 * count, the carrier name, and change listeners.
 */
package com.lanberio.runtime.interfaces

import android.telephony.SubscriptionManager
import com.tm.device.subscription.SubscriptionInfo

interface SubscriptionProvider {
    /**
     * Both the list and each of its entries may be null, so callers must handle either case.
     */
    val subscriptionInfos: List<SubscriptionInfo?>?
    val defaultSubscriptionId: Int
    fun addSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?)
    fun removeSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?)
    val activeSubscriptionCount: Int
    /**
     * The subscription id that carries mobile data, or -1 when there is none.
     */
    val defaultDataSubscriptionId: Int
    val carrierName: String

}
