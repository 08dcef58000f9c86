/*
 * Top-level visitor history, split into per-asset and generic lists of VovVisitorCampaign, each
 * holding entries keyed by target id.
 */
package com.lorrania.vov.model;

import java.util.ArrayList;

/**
 * Campaign history of a visitor: per asset, and generic (customer) campaigns.
 */
public class VovVisitorCampaigns {

    /**
     * Both lists start empty, so a fresh object has no history and the getters return lists rather
     * than null.
     */
    private ArrayList<VovVisitorCampaign> asset = new ArrayList<>();
    private ArrayList<VovVisitorCampaign> generic = new ArrayList<>();

    public ArrayList<VovVisitorCampaign> getAsset() {
        return asset;
    }

    public void setAsset(ArrayList<VovVisitorCampaign> asset) {
        this.asset = asset;
    }

    public ArrayList<VovVisitorCampaign> getGeneric() {
        return generic;
    }

    public void setGeneric(ArrayList<VovVisitorCampaign> generic) {
        this.generic = generic;
    }
}
