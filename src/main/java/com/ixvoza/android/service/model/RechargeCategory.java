/*
 * Holds one string under the "$" key, which Gson reads and writes through @SerializedName; the
 * constructor sets it, and setValue may replace it later.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One category of an account adjustment, written as {"$": value}.
 */
public class RechargeCategory {
    @SerializedName("$")
    private String value;

    public RechargeCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
