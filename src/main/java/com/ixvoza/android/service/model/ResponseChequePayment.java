/*
 * Gson data holder for the three JSON keys "name", "number" and "validity-period", each read into
 * a nested response object. Gson uses the empty constructor and leaves omitted keys null, while
 * the three-argument constructor sets all three fields in that order.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseChequePayment {
    @Expose
    @SerializedName("name")
    private ResponseValue name;
    @Expose
    @SerializedName("number")
    private ResponseNumber number;
    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    public ResponseChequePayment(){}

    public ResponseValue getName() {
        return this.name;
    }

    public ResponseNumber getNumber() {
        return this.number;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

    public void setNumber(ResponseNumber number) {
        this.number = number;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Each parameter has a different type, so a misordered call fails to compile instead of
     * storing a value in the wrong field.
     */
    public ResponseChequePayment(ResponseValue name, ResponseNumber number, ResponsePeriod validityPeriod) {
        this.name = name;
        this.number = number;
        this.validityPeriod = validityPeriod;
    }
}
