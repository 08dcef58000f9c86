/*
 * Gson reads a password reset reply into these three fields by their @SerializedName keys, and
 * public setters let code build or change an instance directly. Any key missing from the reply
 * leaves its field null.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.RequestIdElement;

import java.util.List;

/**
 * Answer to a password reset: the credential's ids, the outcome in "status" and a text
 * "description" that the app shows.
 */
public class ResetPasswordResponse {
    @SerializedName("id")
    private List<RequestIdElement> id;
    @SerializedName("status")
    private String status;
    @SerializedName("description")
    private String description;

    public List<RequestIdElement> getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        // Null when the reply has no "description", so code that shows it has to handle that case.
        return description;
    }

    public void setId(List<RequestIdElement> id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
