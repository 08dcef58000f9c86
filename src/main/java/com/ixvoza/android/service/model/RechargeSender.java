/*
 * Lists the sending party ids of a recharge under the JSON key "ids", storing the caller's list as
 * passed.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeSender {
    @SerializedName("ids")
    private List<RechargeId> ids;

    public RechargeSender(List<RechargeId> ids) {
        this.ids = ids;
    }

    public List<RechargeId> getIds() {
        return ids;
    }

    public void setIds(List<RechargeId> ids) {
        this.ids = ids;
    }
}
