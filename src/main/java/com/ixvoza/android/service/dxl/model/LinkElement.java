/*
 * Gson-mapped pair of strings with a public no-argument constructor for deserialization; both
 * fields are null until they are set or read from JSON.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a LinksElement: the address to follow and the HTTP method to use on it.
 */
public class LinkElement {
    @SerializedName("href")
    private String href;
    @SerializedName("method")
    private String method;

    public LinkElement() {
    }

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
