/*
 * Holds a creation time and the format it is written in, both as raw strings from JSON. Nothing
 * here parses the time, so callers must apply the format themselves.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseTime {
    @SerializedName("format")
    @Expose
    private String format;
    @SerializedName("creation-time")
    @Expose
    private String creationTime;

    public ResponseTime() {
    }

    /**
     * @return The format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @return The creationTime
     */
    public String getCreationTime() {
        return creationTime;
    }

    /**
     * @param creationTime The creation-time
     */
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * @param format The format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Takes creationTime first and format second, the reverse of the field order. Both are
     * strings, so swapping them still compiles.
     */
    public ResponseTime(String creationTime, String format) {

        this.creationTime = creationTime;
        this.format = format;
    }
}
