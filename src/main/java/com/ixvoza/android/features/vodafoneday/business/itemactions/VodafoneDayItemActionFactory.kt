/*
 * Picks an action class from the item's actionType and attaches the execution helper to it.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions

import android.annotation.SuppressLint
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem

class VodafoneDayItemActionFactory {

    @SuppressLint("DefaultLocale")
    fun createAction(item: VodafoneDayItem, executionHelper: ItemActionExecutionHelper): VodafoneDayItemAction =
        when (item.actionType?.toLowerCase()) {
            "bundle" -> BundleAction(item)
            "reward" -> RewardAction(item)
            "recharge" -> RechargeAction(item)
            "webview" -> WebviewAction(item)
            else -> UnknownAction(item)
        }.apply {
            // Applied to every result, including UnknownAction.
            setExecutionHelper(executionHelper)
        }
}
