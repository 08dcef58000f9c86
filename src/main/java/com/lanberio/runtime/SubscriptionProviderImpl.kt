package com.lanberio.runtime

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import com.lanberio.runtime.interfaces.SubscriptionProvider
import com.tm.device.subscription.SubscriptionInfo

/**
 * Wraps the subscription service. Lookups that need READ_PHONE_STATE answer empty values when it
 * is not granted.
 */
class SubscriptionProviderImpl(private val context: Context) : SubscriptionProvider {
    private val subscriptionManager: SubscriptionManager? by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
    }

    private fun activeSubscriptions(): List<android.telephony.SubscriptionInfo> = try {
        subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    override val subscriptionInfos: List<SubscriptionInfo?>
        get() = activeSubscriptions().map { SubscriptionInfo.from(it) }

    override val defaultSubscriptionId: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) SubscriptionManager.getDefaultSubscriptionId() else -1

    override val defaultDataSubscriptionId: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) SubscriptionManager.getDefaultDataSubscriptionId() else -1

    override fun addSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?) {
        listener?.let { subscriptionManager?.addOnSubscriptionsChangedListener(it) }
    }

    override fun removeSubscriptionsChangedListener(listener: SubscriptionManager.OnSubscriptionsChangedListener?) {
        listener?.let { subscriptionManager?.removeOnSubscriptionsChangedListener(it) }
    }

    override val activeSubscriptionCount: Int
        get() = activeSubscriptions().size

    /**
     * The carrier of the default subscription, else of the first active one; empty without any.
     */
    override val carrierName: String
        get() = activeSubscriptions().let { subs ->
            (subs.firstOrNull { it.subscriptionId == defaultSubscriptionId } ?: subs.firstOrNull())
                ?.carrierName?.toString() ?: ""
        }
}
