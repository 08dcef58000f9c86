/*
 * Holds a from-date and to-date pair as ResponseDate objects bound by Gson; either end stays null
 * when its key is absent, and nothing checks that from precedes to.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePeriod {
    @Expose
    @SerializedName("from-date")
    private ResponseDate fromDate;

    @Expose
    @SerializedName("to-date")
    private ResponseDate toDate;

    public ResponsePeriod() {
    }

    /**
     * Stores both ends as given, in from-then-to order.
     */
    public ResponsePeriod(ResponseDate fromDate, ResponseDate toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public ResponseDate getFromDate() {
        return this.fromDate;
    }

    public ResponseDate getToDate() {
        return this.toDate;
    }

    public void setFromDate(ResponseDate fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(ResponseDate toDate) {
        this.toDate = toDate;
    }
}
