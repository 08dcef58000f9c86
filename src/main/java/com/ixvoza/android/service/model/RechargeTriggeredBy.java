/*
 * Ids of the party that triggered a recharge, under the JSON key "ids".
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class RechargeTriggeredBy {
    @SerializedName("ids")
    private List<RechargeId> ids;

    public RechargeTriggeredBy() {
        RechargeId rechargeId = new RechargeId("selfcare");
        // Replaces the default scheme that RechargeId's constructor set, while the default agency
        // is kept.
        rechargeId.setScheme("Party ID");
        // Collections.singletonList is immutable, so callers must use setIds rather than add to
        // the list returned by getIds.
        ids = Collections.singletonList(rechargeId);
    }

    public List<RechargeId> getIds() {
        return ids;
    }

    public void setIds(List<RechargeId> ids) {
        this.ids = ids;
    }
}
