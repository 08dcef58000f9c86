/*
 * Gson fills the originator's "name" and "type" strings from the error JSON; a missing key leaves
 * null, and the setters let code build one directly.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The system that raised an error, as named in the error's "originators" list.
 */
public class ResponseOriginator {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
