/*
 * Plain data holder for one option inside a roaming group: its name, description, type and active
 * flag. The list adapter reads these to label a row and to mark it active.
 */
package com.ixvoza.android.features.roaming.business;

import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;

public class RoamingCharacteristicItem {

    private String name;
    private String description;
    private String type;
    /**
     * Marks the option currently in effect; the adapter ignores taps on an active option.
     */
    private boolean active;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSource(EligibleProductOfferingItemResponse.RelatedEligibleItem source) {

    }
}
