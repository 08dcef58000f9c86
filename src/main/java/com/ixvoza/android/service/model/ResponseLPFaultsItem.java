/*
 * Holds a key and its text, read by Gson from the launch properties' faults or built in code
 * through the two-argument constructor.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the launch properties' "faults": the text shown for a fault key.
 */
public class ResponseLPFaultsItem {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    /**
     * Gson can create instances through this no-argument constructor; key and value stay null
     * until the JSON or a setter fills them.
     */
    public ResponseLPFaultsItem() {
    }

    public ResponseLPFaultsItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
