/*
 * Reads the same from-date and to-date keys as ResponsePeriod, but into ResponseDateMyAccount, so
 * the two classes suit payloads whose date objects differ in shape.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one and both dates start as
 * null.
 */
public class ResponsePeriodMyAccount {
    @Expose
    @SerializedName("from-date")
    private ResponseDateMyAccount fromDate;

    @Expose
    @SerializedName("to-date")
    private ResponseDateMyAccount toDate;

    public ResponseDateMyAccount getFromDate() {
        return this.fromDate;
    }

    public ResponseDateMyAccount getToDate() {
        return this.toDate;
    }

    public void setFromDate(ResponseDateMyAccount fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(ResponseDateMyAccount toDate) {
        this.toDate = toDate;
    }
}
