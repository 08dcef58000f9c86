/*
 * Delegates execute to the helper's startRecharge, so the helper must be set first; the item's
 * fields are not read.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;

public final class RechargeAction extends VodafoneDayItemAction {

    public RechargeAction(VodafoneDayItem item) {
        super(item);
    }

    @Override
    public void execute() {
        getExecutionHelper().startRecharge();
    }
}
