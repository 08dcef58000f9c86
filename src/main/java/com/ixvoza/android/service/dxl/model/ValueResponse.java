/*
 * Gson reads the single "value" key into the field; the empty constructor is for deserialization,
 * the other for building an instance in code.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

/**
 * An object holding a single "value" string, as the DXL responses wrap their timestamps.
 */
public class ValueResponse {
    @SerializedName("value")
    private String value;

    public ValueResponse() {
    }

    public ValueResponse(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
