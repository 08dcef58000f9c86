/*
 * Mutable holder of two strings, one per related party, filled by
 * ComplaintTrackingItem.fromResponse; both fields stay null when the source party was null.
 */
package com.ixvoza.android.features.support.prepay.model;

import java.io.Serializable;

/**
 * Display copy of one related party of a complaint: its type ("parent" or "child") and the
 * description shown on the details screen's buttons.
 */
public class ComplaintTrackingRelatedPartyItem implements Serializable {

    /**
     * Copied unchanged from the party's type; nothing here limits it to any set of values.
     */
    private String type;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
