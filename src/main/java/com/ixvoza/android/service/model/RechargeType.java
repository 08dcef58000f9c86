/*
 * Has the same "$"-keyed single-string shape as RechargeCategory, read and written by Gson; the
 * constructor's value is written out unless setValue replaces it.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The type of an account adjustment, written as {"$": "recharge"}.
 */
public class RechargeType {
    @SerializedName("$")
    private String value;

    public RechargeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
