/*
 * Wraps the list of ResponseServiceAccount entries that Gson reads from the service-account key,
 * so callers reach each account through getServiceAccount.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseServiceAccounts {

    /**
     * Stays null, not empty, when the response has no service-account key, so callers must check
     * before iterating.
     */
    @SerializedName("service-account")
    @Expose
    private List<ResponseServiceAccount> serviceAccount = null;

    public ResponseServiceAccounts() {
    }

    /**
     * @return The serviceAccount
     */
    public List<ResponseServiceAccount> getServiceAccount() {
        return serviceAccount;
    }

    /**
     * @param serviceAccount The service-account
     */
    public void setServiceAccount(List<ResponseServiceAccount> serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public ResponseServiceAccounts(List<ResponseServiceAccount> serviceAccount) {
        this.serviceAccount = serviceAccount;
    }


}
