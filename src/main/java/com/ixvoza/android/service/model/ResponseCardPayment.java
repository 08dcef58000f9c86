/*
 * Gson data holder that maps ten JSON keys, from "brand" to "validity-period", onto nested
 * response objects, each with a getter and setter. The empty constructor lets Gson fill the fields
 * by reflection and leaves null for any key the response omits, while the ten-argument constructor
 * builds an instance directly. Nothing here checks or converts values: card number, "cvv2", expiry
 * month and expiry year stay as the ResponseNumber objects Gson produced.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseCardPayment {
    @Expose
    @SerializedName("brand")
    private ResponseValue brand;
    @Expose
    @SerializedName("card-number")
    private ResponseNumber cardNumber;
    @Expose
    @SerializedName("card-type")
    private ResponseValue cardType;
    @Expose
    @SerializedName("cvv2")
    private ResponseNumber cvv2;
    /**
     * The "value" key stands apart from the others: its getter and setter come last in the class,
     * but in the ten-argument constructor it is the fifth parameter, between cvv2 and expiryMonth.
     */
    @Expose
    @SerializedName("value")
    private ResponseValue value;
    /**
     * expiryMonth and expiryYear are separate ResponseNumber objects, so any check on the combined
     * expiry has to read both.
     */
    @Expose
    @SerializedName("expiry-month")
    private ResponseNumber expiryMonth;
    @Expose
    @SerializedName("expiry-year")
    private ResponseNumber expiryYear;
    @Expose
    @SerializedName("holder-name")
    private ResponseValue holderName;
    @Expose
    @SerializedName("secure-3d-verified")
    private ResponseIndicator secure3dVerified;
    @Expose
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    public ResponseCardPayment(){}

    public ResponseValue getBrand() {
        return this.brand;
    }

    public ResponseNumber getCardNumber() {
        return this.cardNumber;
    }

    public ResponseValue getCardType() {
        return this.cardType;
    }

    public ResponseNumber getCvv2() {
        return this.cvv2;
    }

    public ResponseNumber getExpiryMonth() {
        return this.expiryMonth;
    }

    public ResponseNumber getExpiryYear() {
        return this.expiryYear;
    }

    public ResponseValue getHolderName() {
        return this.holderName;
    }

    public ResponseIndicator getSecure3dVerified() {
        return this.secure3dVerified;
    }

    public ResponsePeriod getValidityPeriod() {
        return this.validityPeriod;
    }

    public ResponseValue getValue() {
        return value;
    }

    public void setBrand(ResponseValue brand) {
        this.brand = brand;
    }

    public void setCardNumber(ResponseNumber cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(ResponseValue cardType) {
        this.cardType = cardType;
    }

    public void setCvv2(ResponseNumber cvv2) {
        this.cvv2 = cvv2;
    }

    public void setExpiryMonth(ResponseNumber expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(ResponseNumber expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setHolderName(ResponseValue holderName) {
        this.holderName = holderName;
    }

    public void setSecure3dVerified(ResponseIndicator secure3dVerified) {
        this.secure3dVerified = secure3dVerified;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setValue(ResponseValue value) {
        this.value = value;
    }

    /**
     * Arguments are positional. brand, cardType, value and holderName are all ResponseValue, and
     * cardNumber, cvv2, expiryMonth and expiryYear are all ResponseNumber, so passing two of them
     * in the wrong order compiles without error. For example, new ResponseCardPayment(b, num, t,
     * cvv, v, m, y, h, s, p) sets value to v and expiryMonth to m.
     */
    public ResponseCardPayment(ResponseValue brand, ResponseNumber cardNumber, ResponseValue cardType, ResponseNumber cvv2, ResponseValue value, ResponseNumber expiryMonth, ResponseNumber expiryYear, ResponseValue holderName, ResponseIndicator secure3dVerified, ResponsePeriod validityPeriod) {
        this.brand = brand;
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.cvv2 = cvv2;
        this.value = value;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.holderName = holderName;
        this.secure3dVerified = secure3dVerified;
        this.validityPeriod = validityPeriod;
    }
}
