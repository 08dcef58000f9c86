/*
 * Wraps the adjustment quantity of a recharge, written and read by Gson under the key
 * "adjustment-quantity"; the quantity is set at construction and can be replaced later.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeDetails {
    @SerializedName("adjustment-quantity")
    private RechargeQuantity quantity;

    public RechargeDetails(RechargeQuantity quantity) {
        this.quantity = quantity;
    }

    public RechargeQuantity getQuantity() {
        return quantity;
    }

    public void setQuantity(RechargeQuantity quantity) {
        this.quantity = quantity;
    }
}
