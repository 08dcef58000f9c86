/*
 * Gson fills a DXL customer account reply into these fields by their @SerializedName keys. There
 * are no setters, so values come only from deserialization, and a key absent from the reply leaves
 * its getter returning null.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.RequestIdElement;

import java.util.List;

/**
 * A DXL customer account: its ids, name, type and status.
 */
public class CustomerAccountResponse {
    @SerializedName("id")
    private List<RequestIdElement> id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;

    public List<RequestIdElement> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
