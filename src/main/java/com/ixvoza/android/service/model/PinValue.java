/*
 * Plain Gson model for one PIN entry: the PIN text itself plus its creation time, status, type
 * code, validity period and value, each mapped from the key in its annotation. The getters and
 * setters only read and write fields with no checks, so any field stays null when its key is
 * missing from the JSON.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class PinValue {
    @SerializedName("creation-time")
    private ResponseTime creationTime;
    /**
     * The PIN string is read from the JSON key "$", not from a key named pin.
     */
    @SerializedName("$")
    private String pin;
    @SerializedName("status")
    private ResponseTime status;
    @SerializedName("type-code")
    private ResponseValue typeCode;
    @SerializedName("validity-period")
    private ResponseTime validityPeriod;
    @SerializedName("value")
    private ResponseValue value;

    public ResponseTime getCreationTime() {
        return creationTime;
    }

    public String getPin() {
        return pin;
    }

    public ResponseTime getStatus() {
        return status;
    }

    public ResponseValue getTypeCode() {
        return typeCode;
    }

    public ResponseTime getValidityPeriod() {
        return validityPeriod;
    }

    public ResponseValue getValue() {
        return value;
    }

    public void setCreationTime(ResponseTime creationTime) {
        this.creationTime = creationTime;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setStatus(ResponseTime status) {
        this.status = status;
    }

    public void setTypeCode(ResponseValue typeCode) {
        this.typeCode = typeCode;
    }

    public void setValidityPeriod(ResponseTime validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setValue(ResponseValue value) {
        this.value = value;
    }
}
