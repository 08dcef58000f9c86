/*
 * Plain data holder for one roaming group: name, type, active flag, its options, and the raw
 * offering response it came from.
 */
package com.ixvoza.android.features.roaming.business;

import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;

import java.util.ArrayList;
import java.util.List;

public class RoamingItem {

    /**
     * Raw offering set only by GetEligibleOfferingModel; RoamingHelper reads it when building
     * requests, and items built by RoamingModel.fromGetRoamingResponse leave it null.
     */
    private EligibleProductOfferingItemResponse response;

    private String name;
    private boolean active;
    private String type;
    List<RoamingCharacteristicItem> characteristics;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates an empty list on first access, so callers never get null and can add to the result
     * directly, as both factories do.
     */
    public List<RoamingCharacteristicItem> getCharacteristics() {
        if (this.characteristics == null) {
            this.characteristics = new ArrayList<>();
        }
        return characteristics;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCharacteristics(List<RoamingCharacteristicItem> characteristics) {
        this.characteristics = characteristics;
    }

    public EligibleProductOfferingItemResponse getResponse() {
        return response;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResponse(EligibleProductOfferingItemResponse response) {
        this.response = response;
    }
}
