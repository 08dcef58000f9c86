/*
 * Carries who triggered a recharge. The constructor fills it at once with a default
 * RechargeTriggeredBy, so getTriggeredBy returns non-null unless setTriggeredBy stores null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeParts {
    @SerializedName("triggered-by")
    private RechargeTriggeredBy triggeredBy;

    public RechargeParts() {
        triggeredBy = new RechargeTriggeredBy();
    }

    public RechargeTriggeredBy getTriggeredBy() {
        return triggeredBy;
    }

    public void setTriggeredBy(RechargeTriggeredBy triggeredBy) {
        this.triggeredBy = triggeredBy;
    }
}
