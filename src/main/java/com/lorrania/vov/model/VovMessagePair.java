/*
 * Bundles two language versions of one message with a single campaign info; the fields are filled
 * only through the full constructor and read through getters.
 */
package com.lorrania.vov.model;

/**
 * One message in the primary and the secondary language, with its campaign info.
 */
public class VovMessagePair {

    private VovStandardMessage primary;
    private VovStandardMessage secondary;
    private VovCampaignInfo info;

    /**
     * Leaves all three fields null, and no setters exist to fill them later.
     */
    public VovMessagePair() {
    }

    public VovMessagePair(VovStandardMessage primary, VovStandardMessage secondary, VovCampaignInfo info) {
        this.primary = primary;
        this.secondary = secondary;
        this.info = info;
    }

    public VovStandardMessage getPrimary() {
        return primary;
    }

    public VovStandardMessage getSecondary() {
        return secondary;
    }

    public VovCampaignInfo getInfo() {
        return info;
    }
}
