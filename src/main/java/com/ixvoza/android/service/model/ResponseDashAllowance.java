/*
 * Pairs the available and used allowance amounts, each a ResponseDashCurrencyValue read from its
 * hyphenated key. No field carries @Expose and there is no no-argument constructor. Gson therefore
 * allocates the object without running the constructor, and an expose-only Gson reads nothing into
 * it.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDashAllowance {

    @SerializedName("available-allowance")
    private ResponseDashCurrencyValue availableAllowance;
    @SerializedName("used-allowance")
    private ResponseDashCurrencyValue usedAllowance;

    public ResponseDashAllowance(ResponseDashCurrencyValue availableAllowance, ResponseDashCurrencyValue usedAllowance) {
        this.availableAllowance = availableAllowance;
        this.usedAllowance = usedAllowance;
    }

    public ResponseDashCurrencyValue getAvailableAllowance() {
        return availableAllowance;
    }

    public ResponseDashCurrencyValue getUsedAllowance() {
        return usedAllowance;
    }

    public void setAvailableAllowance(ResponseDashCurrencyValue availableAllowance) {
        this.availableAllowance = availableAllowance;
    }

    public void setUsedAllowance(ResponseDashCurrencyValue usedAllowance) {
        this.usedAllowance = usedAllowance;
    }
}
