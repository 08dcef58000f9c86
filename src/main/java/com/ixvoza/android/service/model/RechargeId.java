/*
 * Identifies a party in a recharge by a number stored under the JSON key "$", with scheme and
 * agency values under the "@"-prefixed keys.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeId {
    @SerializedName("$")
    private String msisdn;
    @SerializedName("@scheme-name")
    private String scheme;
    @SerializedName("@scheme-agency-name")
    private String schemeAgency;

    public RechargeId(String msisdn) {
        // The scheme and agency get their fixed defaults only on this construction path;
        // RechargeTriggeredBy, for one, overrides the scheme afterwards through setScheme.
        this.msisdn = msisdn;
        this.scheme = "receiver party id";
        this.schemeAgency = "Vodafone";
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSchemeAgency() {
        return schemeAgency;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeAgency(String schemeAgency) {
        this.schemeAgency = schemeAgency;
    }
}
