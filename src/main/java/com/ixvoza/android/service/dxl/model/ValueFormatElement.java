/*
 * Gson maps the two JSON keys onto the fields; the empty constructor serves deserialization and
 * the two-argument one builds instances in code. Neither string is parsed or checked here, so
 * format is only carried along with value.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

/**
 * A "value" string with the "format" it is written in, as DXL sends its dates.
 */
public class ValueFormatElement {
    @SerializedName("value")
    private String value;
    @SerializedName("format")
    private String format;

    public ValueFormatElement() {
    }

    public ValueFormatElement(String value, String format) {
        this.value = value;
        this.format = format;
    }

    public String getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
