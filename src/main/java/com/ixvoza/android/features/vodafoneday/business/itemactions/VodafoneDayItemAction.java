/*
 * Base for item actions: subclasses implement execute and reach the host through the helper, which
 * must be set before execute runs.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;

public abstract class VodafoneDayItemAction {

    public ItemActionExecutionHelper executionHelper;

    /**
     * Ignores the item; subclasses read its fields in their own constructors.
     */
    public VodafoneDayItemAction(VodafoneDayItem item) {
    }

    public abstract void execute();

    public final void setExecutionHelper(ItemActionExecutionHelper executionHelper) {
        this.executionHelper = executionHelper;
    }

    public final ItemActionExecutionHelper getExecutionHelper() {
        return executionHelper;
    }

}
