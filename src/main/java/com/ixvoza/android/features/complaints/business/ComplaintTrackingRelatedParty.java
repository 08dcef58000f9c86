/*
 * Holds the type and description of one party linked to a complaint, as the helper fills them from
 * each response entry.
 */
package com.ixvoza.android.features.complaints.business;

import java.io.Serializable;

public class ComplaintTrackingRelatedParty implements Serializable {

    /**
     * Both fields stay null until their setters run.
     */
    private String type;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setSummary(String summary) {

    }

    public void setEmailAddress(String email) {

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
