/*
 * Lists the receiving party ids of a recharge under the JSON key "ids"; the caller's list is
 * stored as passed, not copied.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeReceiver {
    @SerializedName("ids")
    private List<RechargeId> ids;

    public RechargeReceiver(List<RechargeId> ids) {
        this.ids = ids;
    }

    public List<RechargeId> getIds() {

        return ids;
    }

    public void setIds(List<RechargeId> ids) {
        this.ids = ids;
    }
}
