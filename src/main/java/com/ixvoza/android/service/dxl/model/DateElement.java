/*
 * Carries a date as two strings, a "date" value and a "dateString" form, for Gson to read and
 * write. ValidityPeriodElement uses it for both ends of a period.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class DateElement {
    @SerializedName("date")
    private String date = "";
    @SerializedName("dateString")
    private String dateString;

    public DateElement() {
    }

    public String getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    /**
     * The arguments come in the order dateString then date, which is the reverse of the field
     * order. Swapping them at a call site silently exchanges the two values.
     */
    public DateElement(String dateString, String date) {
        this.dateString = dateString;
        this.date = date;
    }
}
