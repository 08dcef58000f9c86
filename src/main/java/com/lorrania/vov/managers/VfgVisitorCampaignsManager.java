/*
 * Keeps visitor campaign records as one Gson JSON object in Tealium's persistent data-source
 * SharedPreferences and stamps lifecycle times on them. A single shared instance is created by
 * init, and only the init overload that takes an instance name enables loading and saving. Each
 * markCampaign method except markCampaignReceived loads the whole record set, finds the data list
 * of an asset or generic campaign by id, sets one timestamp on the first entry with the given
 * campaignId, and saves the whole set back. markCampaignReceived works on a set the caller
 * supplies, and a separate method pushes a campaign_receive event map into Tealium's volatile
 * data.
 */
package com.lorrania.vov.managers;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tealium.library.Tealium;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovVisitorCampaign;
import com.lorrania.vov.model.VovVisitorCampaignData;
import com.lorrania.vov.model.VovVisitorCampaigns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VfgVisitorCampaignsManager {

    /**
     * Replaced by every init call, so references taken earlier keep the old instance and its
     * instance name.
     */
    private static VfgVisitorCampaignsManager vfgVisitorCampaignsManager;

    private String visitorCampaignsKey;
    /**
     * While null, loadVisitorCampaigns returns null and saveVisitorCampaigns does nothing.
     */
    private String tealiumInstanceName = null;

    private VfgVisitorCampaignsManager() {
        this.visitorCampaignsKey = "visitor_campaigns";
    }

    /**
     * Returns null until one of the init methods has run.
     */
    public static VfgVisitorCampaignsManager getInstance() {
        return vfgVisitorCampaignsManager;
    }

    public static void init() {
        vfgVisitorCampaignsManager = new VfgVisitorCampaignsManager();
    }

    public static void init(String tealiumInstanceName) {
        vfgVisitorCampaignsManager = new VfgVisitorCampaignsManager();
        vfgVisitorCampaignsManager.tealiumInstanceName = tealiumInstanceName;
    }

    /**
     * "asset" selects the asset list and any other type the generic list. The returned list is the
     * one inside campaigns, so setting fields on its entries changes campaigns itself, which is
     * how the mark methods edit the set they save. Null campaigns, or no campaign with this id,
     * gives null.
     */
    public ArrayList<VovVisitorCampaignData> getAssetCampaignData(VovVisitorCampaigns campaigns, String type, String id) {

        ArrayList<VovVisitorCampaignData> filteredData = null;


        if (campaigns != null) {

            ArrayList<VovVisitorCampaign> filteredCampaigns;

            if (type.equals("asset")) {
                filteredCampaigns = campaigns.getAsset();
            } else {
                filteredCampaigns = campaigns.getGeneric();
            }

            // The loop does not stop at a match, so if several campaigns share the id, the last
            // one's data is returned.
            for (VovVisitorCampaign camp : filteredCampaigns) {

                if (camp.getId() != null && camp.getId().equals(id)) {

                    filteredData = camp.getData();

                }

            }

        }

        return filteredData;

    }

    /**
     * Returns null when no instance name was set or nothing is stored under the key yet.
     */
    public VovVisitorCampaigns loadVisitorCampaigns() {
        if (tealiumInstanceName == null) {
            return null;
        }
        SharedPreferences sp = Tealium.getInstance(tealiumInstanceName).getDataSources().getPersistentDataSources();
        String json = sp.getString(visitorCampaignsKey, null);

        if (json != null) {
            Gson gson = new Gson();
            VovVisitorCampaigns visitorCampaigns = gson.fromJson(json, VovVisitorCampaigns.class);

            return visitorCampaigns;
        }

        return null;
    }

    /**
     * Sets dateAccepted to the current time as a decimal string of epoch milliseconds. The set is
     * saved whenever the campaign id was found, even if no entry had the given campaignId; nothing
     * is saved when no stored set exists.
     */
    public void markCampaignClicked(String type, String id, String campaignId) {

        VovVisitorCampaigns vC = loadVisitorCampaigns();

        ArrayList<VovVisitorCampaignData> data = getAssetCampaignData(vC, type, id);

        if (data != null) {

            for (VovVisitorCampaignData c : data) {

                if (c.getCampaignId().equals(campaignId)) {

                    c.setDateAccepted(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    break;
                }

            }

            saveVisitorCampaigns(vC);

        }

    }

    /**
     * Same load, match and save sequence as markCampaignClicked, but stamps dateCompleted.
     */
    public void markCampaignCompleted(String type, String id, String campaignId) {

        VovVisitorCampaigns vC = loadVisitorCampaigns();

        ArrayList<VovVisitorCampaignData> data = getAssetCampaignData(vC, type, id);

        if (data != null) {

            for (VovVisitorCampaignData c : data) {

                if (c.getCampaignId().equals(campaignId)) {

                    c.setDateCompleted(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    break;
                }

            }

            saveVisitorCampaigns(vC);

        }

    }

    /**
     * Same sequence again, stamping dateDismissed.
     */
    public void markCampaignDismissed(String type, String id, String campaignId) {

        VovVisitorCampaigns vC = loadVisitorCampaigns();

        ArrayList<VovVisitorCampaignData> data = getAssetCampaignData(vC, type, id);

        if (data != null) {

            for (VovVisitorCampaignData c : data) {

                if (c.getCampaignId().equals(campaignId)) {

                    c.setDateDismissed(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    break;

                }

            }

            saveVisitorCampaigns(vC);

        }

    }

    /**
     * Unlike the other mark methods, the set comes from the caller and is saved even when no entry
     * matched.
     */
    public void markCampaignReceived(VovVisitorCampaigns vC, String type, String id, String campaignId) {

        ArrayList<VovVisitorCampaignData> data = getAssetCampaignData(vC, type, id);

        if (data != null) {

            for (VovVisitorCampaignData c : data) {

                if (c.getCampaignId().equals(campaignId)) {

                    String dateString = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    c.setDateReceived(dateString);

                    // dateFirstReceived is filled only while empty, so it keeps the first receive
                    // time while dateReceived follows the latest one; it must not be null here.
                    if (c.getDateFirstReceived().isEmpty()) {

                        c.setDateFirstReceived(dateString);

                    }

                    break;
                }

            }

        }

        saveVisitorCampaigns(vC);

    }

    /**
     * Same sequence, stamping dateLastSeen.
     */
    public void markCampaignViewed(String type, String id, String campaignId) {

        VovVisitorCampaigns vC = loadVisitorCampaigns();

        ArrayList<VovVisitorCampaignData> data = getAssetCampaignData(vC, type, id);

        if (data != null) {

            for (VovVisitorCampaignData c : data) {

                if (c.getCampaignId().equals(campaignId)) {

                    c.setDateLastSeen(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    break;
                }

            }

            saveVisitorCampaigns(vC);

        }

    }

    /**
     * Serializes the whole set over the previous value; apply() commits the edit asynchronously.
     */
    public void saveVisitorCampaigns(VovVisitorCampaigns visitorCampaigns) {
        if (tealiumInstanceName == null) {
            return;
        }
        SharedPreferences sp = Tealium.getInstance(tealiumInstanceName).getDataSources().getPersistentDataSources();
        Gson gson = new Gson();
        String json = gson.toJson(visitorCampaigns);
        sp.edit().putString(visitorCampaignsKey, json).apply();
    }


    /**
     * Each call stores its map under the fixed key campaign_receive, so it replaces the previous
     * call's data in the volatile sources.
     */
    void saveVovCampaignMessagesToVolatileDataSource(String content, VovStandardMessage message) {

        String EVENT_NAME = "campaign_receive";

        Map<String, Object> volatileDataMap = new HashMap<String, Object>();
        volatileDataMap.put("campaign_content", content);
        volatileDataMap.put("campaign_id", message.getCampaignId());
        volatileDataMap.put("campaign_frequency", message.getCampaignFrequency());
        volatileDataMap.put("campaign_version", message.getCampaignVersion());
        volatileDataMap.put("campaign_name", message.getCampaignName());
        volatileDataMap.put("campaign_medium", "int:vov_invite");
        volatileDataMap.put("campaign_source", "vov");
        volatileDataMap.put("campaign_visitor_type", "customer");
        volatileDataMap.put("event", EVENT_NAME);

        Tealium.getInstance(tealiumInstanceName).getDataSources().getVolatileDataSources().put(EVENT_NAME, volatileDataMap);

    }


}
