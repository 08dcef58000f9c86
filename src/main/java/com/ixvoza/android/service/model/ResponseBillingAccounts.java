/*
 * Wraps the top-level "billing-account" JSON array so that Gson reads it into a list of
 * ResponseBillingAccount, one object per array element, kept in array order.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBillingAccounts {

    @Expose
    @SerializedName("billing-account")
    private List<ResponseBillingAccount> billingAccount;

    public ResponseBillingAccounts() {
    }

    /**
     * Returns the list itself, not a copy, or null when the key was absent.
     */
    public List<ResponseBillingAccount> getBillingAccount() {
        return this.billingAccount;
    }

    public void setBillingAccount(List<ResponseBillingAccount> billingAccount) {
        this.billingAccount = billingAccount;
    }

    public ResponseBillingAccounts(List<ResponseBillingAccount> billingAccount) {
        this.billingAccount = billingAccount;
    }
}
