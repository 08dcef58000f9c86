/*
 * Gson reads the reply to a raised complaint into five fields by their @SerializedName keys;
 * setters let code build or change one directly, and missing keys leave null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer interaction created for a raised complaint: its ids, name, description, type and
 * status.
 */
public class RaiseComplaintResponse {
    @SerializedName("id")
    private List<IdElement> id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is "desc", so a reply that used "description" instead would leave this null.
     */
    @SerializedName("desc")
    private String desc;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;

    public List<IdElement> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setId(List<IdElement> id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Has the same shape as GetNetworkAccessProfileResponse.IdElement but is a separate class, so
     * lists of the two cannot be assigned to each other; it has only getters and is filled by Gson
     * alone.
     */
    public static class IdElement {
        @SerializedName("value")
        private String value;
        @SerializedName("schemeName")
        private String schemeName;

        public String getValue() {
            return value;
        }

        public String getSchemeName() {
            return schemeName;
        }
    }
}
