/*
 * Describes how a payment recurs: an amount and a threshold in currency, an interval given by a
 * boundary, a size and a unit, a payment day and a validity period. Gson binds each hyphenated key
 * to its field. The getters and setters pass the parsed objects through unchanged, so a key
 * missing from the JSON stays null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsePaymentInstructions {
    @Expose
    @SerializedName("amount")
    private ResponseCurrencyValue amount;

    /**
     * Gson matches the annotation key exactly, so "interval-boundry" must keep the spelling the
     * payload sends; the Java field name can change without affecting parsing.
     */
    @Expose
    @SerializedName("interval-boundry")
    private ResponseUnit intervalBoundry;

    /**
     * Size and unit arrive as separate ResponseUnit objects, so an interval is read from both of
     * them together.
     */
    @Expose
    @SerializedName("interval-size")
    private ResponseUnit intervalSize;

    @Expose
    @SerializedName("interval-unit")
    private ResponseUnit intervalUnit;

    /**
     * Kept as the raw String from the JSON; no parsing into a number or date happens here.
     */
    @Expose
    @SerializedName("payment-day")
    private String paymentDay;

    @Expose
    @SerializedName("threshold")
    private ResponseCurrencyValue threshold;

    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    public ResponsePaymentInstructions() {
    }

    /**
     * amount and threshold are both ResponseCurrencyValue and the three interval parameters are
     * all ResponseUnit, so mixing up their positions compiles and stores the wrong values.
     */
    public ResponsePaymentInstructions(ResponseCurrencyValue amount, ResponseUnit intervalBoundry, ResponseUnit intervalSize, ResponseUnit intervalUnit, String paymentDay, ResponseCurrencyValue threshold, ResponsePeriod validityPeriod) {
        this.amount = amount;
        this.intervalBoundry = intervalBoundry;
        this.intervalSize = intervalSize;
        this.intervalUnit = intervalUnit;
        this.paymentDay = paymentDay;
        this.threshold = threshold;
        this.validityPeriod = validityPeriod;
    }

    public ResponseCurrencyValue getAmount() {
        return this.amount;
    }

    public ResponseUnit getIntervalBoundry() {
        return this.intervalBoundry;
    }

    public ResponseUnit getIntervalSize() {
        return this.intervalSize;
    }

    public ResponseUnit getIntervalUnit() {
        return this.intervalUnit;
    }

    public String getPaymentDay() {
        return this.paymentDay;
    }

    public ResponseCurrencyValue getThreshold() {
        return this.threshold;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public void setAmount(ResponseCurrencyValue amount) {
        this.amount = amount;
    }

    public void setIntervalBoundry(ResponseUnit intervalBoundry) {
        this.intervalBoundry = intervalBoundry;
    }

    public void setIntervalSize(ResponseUnit intervalSize) {
        this.intervalSize = intervalSize;
    }

    public void setIntervalUnit(ResponseUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
    }

    public void setPaymentDay(String paymentDay) {
        this.paymentDay = paymentDay;
    }

    public void setThreshold(ResponseCurrencyValue threshold) {
        this.threshold = threshold;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
