/*
 * Holds a campaign's attributes as plain strings that Gson fills from the JSON keys named in each
 * SerializedName. There is no setter or constructor, so only deserialization sets the fields, and
 * a key missing from the JSON leaves its field null. Dates and timestamps stay as text, and
 * nothing here parses them.
 */
package com.lorrania.commonui.model;

import com.google.gson.annotations.SerializedName;

/**
 * Campaign attributes passed on to tracking under the same names (overlays, nudges, vov cards).
 */
public class VfCampaignInfo {

    /**
     * The JSON key names are the contract: renaming a Java field does no harm, but changing a
     * SerializedName value means that key is no longer read.
     */
    @SerializedName("campaign_id")
    private String campaignId;
    @SerializedName("campaign_version")
    private String campaignVersion;
    @SerializedName("campaign_content")
    private String campaignContent;
    /**
     * This is the raw string from the JSON; callers must parse it themselves, and its format is
     * not checked here.
     */
    @SerializedName("campaign_date_expiry_timestamp")
    private String campaignDateExpiryTimestamp;
    @SerializedName("campaign_date_launch_initial")
    private String campaignDateLaunchInitial;
    @SerializedName("campaign_date_launch_latest")
    private String campaignDateLaunchLatest;
    @SerializedName("campaign_frequency")
    private String campaignFrequency;
    @SerializedName("campaign_journey_phase")
    private String campaignJourneyPhase;
    @SerializedName("campaign_medium")
    private String campaignMedium;
    @SerializedName("campaign_name")
    private String campaignName;
    @SerializedName("campaign_source")
    private String campaignSource;
    @SerializedName("campaign_term")
    private String campaignTerm;
    @SerializedName("campaign_visitor_type")
    private String campaignVisitorType;

    /**
     * The getters return the stored values unchanged, null included.
     */
    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignVersion() {
        return campaignVersion;
    }

    public String getCampaignContent() {
        return campaignContent;
    }

    public String getCampaignDateExpiryTimestamp() {
        return campaignDateExpiryTimestamp;
    }

    public String getCampaignDateLaunchInitial() {
        return campaignDateLaunchInitial;
    }

    public String getCampaignDateLaunchLatest() {
        return campaignDateLaunchLatest;
    }

    public String getCampaignFrequency() {
        return campaignFrequency;
    }

    public String getCampaignJourneyPhase() {
        return campaignJourneyPhase;
    }

    public String getCampaignMedium() {
        return campaignMedium;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public String getCampaignTerm() {
        return campaignTerm;
    }

    public String getCampaignVisitorType() {
        return campaignVisitorType;
    }
}
