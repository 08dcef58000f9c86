/*
 * Pairs a start date with an end date, both as DateElement, under the JSON keys "fromDate" and
 * "toDate". Credential pins and characteristic values use it to describe when an item is valid.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class ValidityPeriodElement {
    @SerializedName("fromDate")
    private DateElement fromDate;
    @SerializedName("toDate")
    private DateElement toDate;

    /**
     * The only constructor takes both dates and stores them as given, including null. No ordering
     * between fromDate and toDate is checked.
     */
    public ValidityPeriodElement(DateElement fromDate, DateElement toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public DateElement getFromDate() {
        return fromDate;
    }

    public DateElement getToDate() {
        return toDate;
    }

    public void setFromDate(DateElement fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(DateElement toDate) {
        this.toDate = toDate;
    }
}
