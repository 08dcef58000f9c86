/*
 * Gson reads and writes a number as two strings, its "@format" and its "$" text, so no digits are
 * lost to numeric parsing.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A number kept as text (card and account numbers keep their leading zeros), read from the "$"
 * key with its "@format".
 */
public class ResponseNumber {
    @Expose
    @SerializedName("@format")
    private String format;
    @Expose
    @SerializedName("$")
    private String value;

    public ResponseNumber() {
    }

    public ResponseNumber(String format, String value) {
        this.format = format;
        this.value = value;
    }

    public String getFormat() {
        return format;
    }

    public String getValue() {
        return value;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
