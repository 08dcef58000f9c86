/*
 * Groups one target's campaign history entries under the target id; data starts as an empty list,
 * so getData returns null only if setData was given null.
 */
package com.lorrania.vov.model;

import java.util.ArrayList;

/**
 * The campaigns of one target (an asset or the customer), by target id.
 */
public class VovVisitorCampaign {

    private String id;
    private ArrayList<VovVisitorCampaignData> data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<VovVisitorCampaignData> getData() {
        return data;
    }

    public void setData(ArrayList<VovVisitorCampaignData> data) {
        this.data = data;
    }
}
