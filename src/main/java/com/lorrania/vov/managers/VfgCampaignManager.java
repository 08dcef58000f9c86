package com.lorrania.vov.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrania.vov.AsyncTask.VfgVovCampaignAsyncTask;
import com.lorrania.vov.VovTracking;
import com.lorrania.vov.listeners.OnVovCommandReceivedListener;
import com.lorrania.vov.listeners.OnVovMessageSupersededListener;
import com.lorrania.vov.listeners.VfgTargetCampaignFetchCallback;
import com.lorrania.vov.model.VovMessagePair;
import com.lorrania.vov.model.VovMessageType;
import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovVisitorCampaigns;
import com.lorrania.vov.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton. Pairs with a nonzero autoExpire go to persistence; pairs with autoExpire
 * 0 live only in memory and are cleared when an asset id changes.
 */
public class VfgCampaignManager {
    private static VfgCampaignManager vfgCampaignManager;
    private static VfgPersistenceManager vfgPersistenceManager;
    private String appLanguage;
    private String activeAssetId;
    private String primaryAssetId;
    private OnVovCommandReceivedListener onVovCommandReceivedListener;
    private OnVovMessageSupersededListener onVovMessageSupersededListener;
    private ArrayList<VovMessagePair> vovMessagePairArrayList;
    private VfgVisitorCampaignsManager vfgVisitorCampaignsManager;

    public static final String VISITOR_CAMPAIGNS_KEY = "visitor_campaigns";

    private VfgCampaignManager() {
    }

    /**
     * Picks one language version from every pair and attaches the pair's info to it; each pair
     * must have the chosen message.
     */
    private ArrayList<VovStandardMessage> extractVovMessages(ArrayList<VovMessagePair> vovMessagePairs, boolean isPrimary) {
        ArrayList<VovStandardMessage> vovStandardMessages = new ArrayList<>();

        for (VovMessagePair sd : vovMessagePairs) {
            VovStandardMessage msg;
            if (isPrimary) {
                msg = sd.getPrimary();
            } else {
                msg = sd.getSecondary();
            }

            msg.setCampaignInfo(sd.getInfo());
            vovStandardMessages.add(msg);
        }

        return vovStandardMessages;
    }

    /**
     * Returns the {@link VfgCampaignManager} instance.
     *
     * @return The {@link VfgCampaignManager} instance.
     */
    public static VfgCampaignManager getInstance() {
        // Returns null until one of the init methods has run.
        return vfgCampaignManager;
    }

    /**
     * This method do the VfgCompaignManager initialisation. This method <b>MUST</b> be invoked before any other method is used.
     *
     * @param context
     * @param persistenceFile - file name to use for storing messages.
     * @param appLanguage     - application default language.
     */
    @Deprecated
    public static void init(Context context, String persistenceFile, String appLanguage) {

        // Every init replaces the instance, dropping listeners, asset ids and in-memory pairs.
        vfgCampaignManager = new VfgCampaignManager();
        vfgPersistenceManager = new VfgPersistenceManager(context, persistenceFile);
        vfgCampaignManager.appLanguage = appLanguage;
        vfgCampaignManager.vovMessagePairArrayList = new ArrayList<>();
    }

    /**
     * This method do the VfgCompaignManager initialisation. This method <b>MUST</b> be invoked before any other method is used.
     *
     * @param context
     * @param persistenceFile - file name to use for storing messages.
     */
    public static void init(Context context, String persistenceFile) {
        vfgCampaignManager = new VfgCampaignManager();
        vfgPersistenceManager = new VfgPersistenceManager(context, persistenceFile);
        // appLanguage stays null until getVovMessages sets it, so until then the secondary message
        // is chosen.
        vfgCampaignManager.vovMessagePairArrayList = new ArrayList<>();
    }

    /**
     * @return The app language.
     */
    private String getAppLanguage() {
        return appLanguage;
    }

    /**
     * Returns true in case the app default language is the same with primary message language, false otherwise.
     *
     * @param vovMessagePair Pair of messages.
     * @return True in case the app default language is the same with primary message language, false otherwise.
     */
    private boolean isAppLanguagePrimary(VovMessagePair vovMessagePair) {
        // An empty locale falls back to the page locale. If both are null the result is false and
        // the secondary message is used.
        String primaryLanguage = vovMessagePair.getPrimary().getLocale();
        String ttLanguage = vovMessagePair.getPrimary().getPageLocale();
        primaryLanguage = TextUtils.isEmpty(primaryLanguage) ? ttLanguage : primaryLanguage;
        // The comparison is exact and case-sensitive, so "en" does not match "EN".
        return primaryLanguage != null ? primaryLanguage.equals(getAppLanguage()) : false;
    }

    private void sendMessageTrackingEvent(VovStandardMessage vovStandardMessage) {
        // EVENT_DRIVEN messages are tracked as confirmations. Every other type is tracked as a
        // campaign offer with its id, version and info.
        if (vovStandardMessage.getType() == VovMessageType.EVENT_DRIVEN) {
            VovTracking.trackVovConfirmationMessages("vov received", "Voice of Vodafone - Message Received", "message_receive");

            Log.d("TealLog", "confirmation message track event send");
        } else {
            VovTracking.trackVovCampaignMessages("vov received", "Voice of Vodafone - Campaign Offer Received", "campaign_receive", "campaign_receive", vovStandardMessage.getCampaignId(), vovStandardMessage.getCampaignVersion(), vovStandardMessage.getCampaignInfo());
            Log.d("TealLog", "SD message track event send");
        }
    }

    private void showInterstitial(VovStandardMessage vovStandardMessage) {
        if (onVovCommandReceivedListener != null) {
            onVovCommandReceivedListener.onInterstitialReceived(vovStandardMessage);
        }
    }

    private void showNudge(VovStandardMessage vovStandardMessage) {
        if (onVovCommandReceivedListener != null) {
            onVovCommandReceivedListener.onNudgeReceived(vovStandardMessage);
        }
    }

    private void showToast(VovStandardMessage vovStandardMessage) {
        if (onVovCommandReceivedListener != null) {
            onVovCommandReceivedListener.onToastReceived(vovStandardMessage);
        }
    }

    /**
     * This method adds the a {@link VovMessagePair} to the message list and removes the superseded messages.
     *
     * @param vovMessages The {@link VovMessagePair} to be added to the message list.
     */
    public void addMessage(VovMessagePair vovMessages) {
        VovStandardMessage primaryMessage = vovMessages.getPrimary();
        // Key is entity plus id. Stored pairs are read back by getVovMessages only when this
        // matches "customer" plus primary asset id or "asset" plus active asset id.
        String targetId = primaryMessage.getMessageTargetEntity() + primaryMessage.getMessageTargetId();

        Calendar calendar = Calendar.getInstance();
        // The receive time is set only once, so a pair added again keeps its original time and its
        // expiry is not restarted. Both languages share the stamp.
        if (primaryMessage.getDateReceived() == 0) {
            primaryMessage.setDateReceived(calendar.getTimeInMillis());
            vovMessages.getSecondary().setDateReceived(calendar.getTimeInMillis());
        }

        // Superseded entries are removed before this pair is stored, so a pair that supersedes its
        // own campaign still survives.
        deleteSupersededMessage(targetId, vovMessages);

        // autoExpire is in minutes. A negative value keeps the pair with no end. A positive value
        // keeps it while received time plus autoExpire is after now, e.g. received 10:00 with 30
        // is kept until 10:30.
        if (primaryMessage.getAutoExpire() != 0) {
            Calendar expireCalendar = Calendar.getInstance();
            expireCalendar.setTimeInMillis(primaryMessage.getDateReceived() + TimeUtils.convertMinutesToMillis(primaryMessage.getAutoExpire()));
            // The old copy is deleted first so re-adding replaces it. A pair that has already
            // expired is removed and not stored again.
            vfgPersistenceManager.deleteMessageFromPersistenceIfExist(targetId, vovMessages);
            if (primaryMessage.getAutoExpire() < 0 || expireCalendar.after(calendar)) {
                vfgPersistenceManager.addMessageToPersistence(targetId, vovMessages);
            }
        } else {
            // In-memory pairs are not checked for duplicates.
            vovMessagePairArrayList.add(vovMessages);
        }
    }

    /**
     * This method adds the a list of {@link VovMessagePair} to message list and removes the superseded messages.
     *
     * @param vovMessagePairArrayList The list of {@link VovMessagePair} to be added to message list.
     */
    public void addMessages(List<VovMessagePair> vovMessagePairArrayList) {
        for (VovMessagePair vovMessagePair : vovMessagePairArrayList) {
            addMessage(vovMessagePair);
        }
    }

    /**
     * This method removes all the messages and campaigns whose ids are listed as superseded in the given {@link VovMessagePair}.
     *
     * @param targetId
     * @param vovMessages
     */
    public void deleteSupersededMessage(String targetId, VovMessagePair vovMessages) {
        String[] messageIdSupersedeArray = null;
        String[] campaignIdSupersedeArray = null;

        String params = vovMessages.getPrimary().getMessageIdSupersede();
        if (!TextUtils.isEmpty(params)) {
            // The message id list must be bracketed, e.g. "[12,34]". The first and last characters
            // are always cut off. Each item must be a bare integer, because Integer.valueOf throws
            // on spaces or text, and that stops the later removals.
            messageIdSupersedeArray = params.substring(1, params.length() - 1).split(",");
        }

        params = vovMessages.getPrimary().getCampaignIdSupersede();
        if (!TextUtils.isEmpty(params)) {
            // Campaign ids are accepted with or without brackets: "[a,b]" and "a,b" both give a
            // and b.
            if (params.contains("[") || params.contains("]")) {
                params = params.substring(1, params.length() - 1);
            }
            campaignIdSupersedeArray = params.split(",");
        }

        if (messageIdSupersedeArray != null) {
            for (String s : messageIdSupersedeArray) {
                removeVovMessage(targetId, Integer.valueOf(s));
            }
        }

        if (campaignIdSupersedeArray != null) {
            for (String s : campaignIdSupersedeArray) {
                removeCampaign(targetId, s);
                // The listener is told about every superseded campaign id, whether or not anything
                // was removed.
                if (onVovMessageSupersededListener != null)
                    onVovMessageSupersededListener.onVovMessageSuperseded(s, vovMessages.getPrimary().getMessageTargetEntity(), vovMessages.getPrimary().getMessageTargetId());
            }
        }
    }

    /**
     * Fetches campaigns form adobe target
     * @param map
     * @param target
     */
    public void fetchTargetCampaign(JSONObject map, VfgTargetCampaignFetchCallback target) {
        // optString gives "" for a missing key, so a missing key means no request and no callback.
        String url = map.optString("post_url");
        String json = map.optString("post_json");

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(json)) {
            // ask for the content as a string instead of JSON
            if (json.contains("\"contentAsJson\":\"true\"")) {
                // Only the exact text with no spaces around the colon is rewritten; any other
                // spelling is sent unchanged.
                json = json.replace("\"contentAsJson\":\"true\"", "\"contentAsJson\":\"false\"");
            }

            VfgVovCampaignAsyncTask vfgVovCampaignAsyncTask = new VfgVovCampaignAsyncTask(target);
            // Returns at once; the result reaches the callback later.
            vfgVovCampaignAsyncTask.execute(new String[]{url, json});
        }
    }

    /**
     * @return Active Asset ID.
     */
    public String getActiveAssetId() {
        return activeAssetId;
    }

    /**
     * @return Primary Asset ID.
     */
    public String getPrimaryAssetId() {
        return primaryAssetId;
    }

    /**
     * This method gets the persisted and in-memory messages of the current customer and active asset.
     *
     * @param appLanguage - app language needed for choosing which language to display for the messages.
     * @return List of VovStandardMessage filtered by the language chosen.
     */
    public ArrayList<VovStandardMessage> getVovMessages(final String appLanguage) {
        // Order of the result: customer history, then pairs persisted for the active asset, then
        // in-memory pairs.
        ArrayList<VovStandardMessage> vovStandardMessages = new ArrayList<>();
        // Also stores the language for later handleMessage calls.
        this.appLanguage = appLanguage;
        // An unset id produces keys like "customernull", because concatenating null gives "null".
        String customerId = "customer" + primaryAssetId;
        String assetId = "asset" + activeAssetId;

        ArrayList<VovMessagePair> vovMessagePairsHistory = vfgPersistenceManager.getPersistedPairs(customerId);
        ArrayList<VovMessagePair> vovMessagePairs = vfgPersistenceManager.getPersistedPairs(assetId);

        if ((vovMessagePairsHistory != null) && !vovMessagePairsHistory.isEmpty()) {
            // The first pair decides the language for the whole list.
            boolean isPrimary = isAppLanguagePrimary(vovMessagePairsHistory.get(0));
            vovStandardMessages.addAll(extractVovMessages(vovMessagePairsHistory, isPrimary));
        }

        if ((vovMessagePairs != null) && !vovMessagePairs.isEmpty()) {
            boolean isPrimary = isAppLanguagePrimary(vovMessagePairs.get(0));
            vovStandardMessages.addAll(extractVovMessages(vovMessagePairs, isPrimary));
        }

        if (!vovMessagePairArrayList.isEmpty()) {
            VovMessagePair vovMessage = vovMessagePairArrayList.get(0);
            boolean isPrimary = isAppLanguagePrimary(vovMessage);
            // Unlike the persisted lists, no campaign info is attached to these messages.
            for (VovMessagePair vovMessagePair : vovMessagePairArrayList) {
                VovStandardMessage vovStandardMessage;
                if (isPrimary)
                    vovStandardMessage = vovMessagePair.getPrimary();
                else
                    vovStandardMessage = vovMessagePair.getSecondary();
                vovStandardMessages.add(vovStandardMessage);
            }
        }
        return vovStandardMessages;
    }

    /**
     * Handles a single message referred to a specified {@link VovVisitorCampaigns}.
     *
     * @param vovVisitorCampaigns The {@link VovVisitorCampaigns} this message belongs to.
     * @param vovMessagePair      The {@link VovMessagePair} to be handled.
     */
    public void handleMessage(VovVisitorCampaigns vovVisitorCampaigns, VovMessagePair vovMessagePair) {
        // Handles one pair: chooses its language version, removes entries it supersedes, then
        // delivers or stores it.
        VovStandardMessage vovStandardMessage;
        if (isAppLanguagePrimary(vovMessagePair)) {
            vovStandardMessage = vovMessagePair.getPrimary();
        } else {
            vovStandardMessage = vovMessagePair.getSecondary();
        }


        vovStandardMessage.setCampaignInfo(vovMessagePair.getInfo());
        VovStandardMessage vovPrimaryMessage = vovMessagePair.getPrimary();
        String targetId = vovPrimaryMessage.getMessageTargetEntity() + vovPrimaryMessage.getMessageTargetId();

        // Superseded entries are removed for every delivery method, including ones that are only
        // shown.
        deleteSupersededMessage(targetId, vovMessagePair);

        // Nudge, toast and interstitial go only to the listener and are neither tracked nor
        // stored. Any other delivery method is tracked and kept through addMessage.
        if (vovStandardMessage.getDeliveryMethod() == VovStandardMessage.DeliveryMethods.NUDGE.getValue()) {
            showNudge(vovStandardMessage);
        } else if (vovStandardMessage.getDeliveryMethod() == VovStandardMessage.DeliveryMethods.TOAST.getValue()) {
            showToast(vovStandardMessage);
        } else if (vovStandardMessage.getDeliveryMethod() == VovStandardMessage.DeliveryMethods.INTERSTITIAL.getValue()) {
            showInterstitial(vovStandardMessage);
        } else {
            sendMessageTrackingEvent(vovStandardMessage);
            addMessage(vovMessagePair);
        }

        // vfgVisitorCampaignsManager is also fetched here, so handleMessage can be called on its own.
        vfgVisitorCampaignsManager = VfgVisitorCampaignsManager.getInstance();
        vfgVisitorCampaignsManager.markCampaignReceived(vovVisitorCampaigns, vovStandardMessage.getMessageTargetEntity(), vovStandardMessage.getMessageTargetId(), vovStandardMessage.getCampaignId());
    }

    /**
     * Handles a list of messages referred to a specified {@link VovVisitorCampaigns}.
     *
     * @param vovVisitorCampaigns The {@link VovVisitorCampaigns} this list of messages belongs to.
     * @param vovMessagePair      A list of {@link VovMessagePair} to be handled.
     */
    public void handleMessages(VovVisitorCampaigns vovVisitorCampaigns, VovMessagePair[] vovMessagePair) {
        // Must be set before the loop, because handleMessage uses it.
        vfgVisitorCampaignsManager = VfgVisitorCampaignsManager.getInstance();

        for (VovMessagePair messagePair : vovMessagePair) {
            handleMessage(vovVisitorCampaigns, messagePair);
        }
    }

    /**
     * Handles a VovVisitorCampaigns
     *
     * @param visitorCampaignsString A String containig the {@link VovVisitorCampaigns}.
     * @return A {@link VovVisitorCampaigns} instance.
     */
    public VovVisitorCampaigns handleVisitorCampaigns(String visitorCampaignsString) {
        // Gson returns null for null input, and the listener then receives null.
        VovVisitorCampaigns vovVisitorCampaigns = new Gson().fromJson(visitorCampaignsString, VovVisitorCampaigns.class);

        if (onVovCommandReceivedListener != null)
            onVovCommandReceivedListener.onCampaignsReceived(vovVisitorCampaigns);

        return vovVisitorCampaigns;
    }

    /**
     * Removes all messages from history.
     */
    public void removeAllMessages() {
        // Persistence is cleared only for the current primary and active asset keys; keys of other
        // assets are left in place.
        removePersistedMessages();
        vovMessagePairArrayList.clear();
    }

    /**
     * @param targetId
     * @param campaignId
     */
    public void removeCampaign(String targetId, String campaignId) {
        // Only the first in-memory pair with this campaign id is removed. Persistence is cleared
        // by campaign id for the target.
        VovMessagePair sdToRemove = null;
        for (VovMessagePair sd : vovMessagePairArrayList) {
            if (campaignId.equals(sd.getPrimary().getCampaignId())) {
                sdToRemove = sd;
                break;
            }
        }
        if (sdToRemove != null)
            vovMessagePairArrayList.remove(sdToRemove);

        vfgPersistenceManager.deleteMessageFromPersistenceIfExist(targetId, campaignId);
    }

    /**
     * Removes all persisted messages.
     */
    public void removePersistedMessages() {
        // Unset or empty ids are skipped, so no "customer" or "customernull" key is cleared.
        if (!TextUtils.isEmpty(primaryAssetId)) {
            removePersistedMessages("customer" + primaryAssetId);
        }

        if (!TextUtils.isEmpty(activeAssetId)) {
            removePersistedMessages("asset" + activeAssetId);
        }
    }

    /**
     * This method removes messageId from memory and persistence for the current customer and active asset.
     *
     * @param messageId
     */
    public void removeVovMessage(int messageId) {
        // Ids are not checked here, so an unset id gives a key like "assetnull".
        final String customerId = "customer" + primaryAssetId;
        final String assetId = "asset" + activeAssetId;

        removeVovMessage(customerId, messageId);
        removeVovMessage(assetId, messageId);
    }

    /**
     * Removes the messages from persistence.
     *
     * @param targetId Id of the message target.
     */
    private void removePersistedMessages(String targetId) {
        vfgPersistenceManager.removePersistedMessages(targetId);
    }

    /**
     * Sets the active asset ID.
     *
     * @param activeAssetId The value for the active asset id.
     */
    public void setActiveAssetId(String activeAssetId) {
        // In-memory pairs are cleared only when the id changes; setting the same id keeps them.
        // Persisted pairs are never touched here.
        if (this.activeAssetId == null || (this.activeAssetId != null && !this.activeAssetId.equals(activeAssetId))) {
            this.activeAssetId = activeAssetId;
            vfgCampaignManager.vovMessagePairArrayList.clear();
        }
    }

    /**
     * App can register to receive received commands and campaigns.
     *
     * @param onVovCommandReceivedListener
     */
    public void setOnVovCommandReceivedListener(OnVovCommandReceivedListener onVovCommandReceivedListener) {
        this.onVovCommandReceivedListener = onVovCommandReceivedListener;
    }


    /**
     * App can register to receive campaign superseded event
     *
     * @param onVovMessageSupersededListener
     */
    public void setOnVovMessageSupersededListener(OnVovMessageSupersededListener onVovMessageSupersededListener) {
        this.onVovMessageSupersededListener = onVovMessageSupersededListener;
    }

    /**
     * Sets the primary asset ID.
     *
     * @param primaryAssetId The value for the primary asset id.
     */
    public void setPrimaryAssetId(String primaryAssetId) {
        // Same rule as setActiveAssetId: only a real change, or setting an id while none is set,
        // clears in-memory pairs.
        if (this.primaryAssetId == null || (this.primaryAssetId != null && !this.primaryAssetId.equals(primaryAssetId))) {
            this.primaryAssetId = primaryAssetId;
            vfgCampaignManager.vovMessagePairArrayList.clear();
        }
    }

    /**
     * @param targetId
     * @param messageId
     */
    public void removeVovMessage(String targetId, int messageId) {
        //delete from memory if exists
        VovMessagePair sdToRemove = null;
        // Only the first in-memory pair with this message id is removed.
        for (VovMessagePair sd : vovMessagePairArrayList) {
            if (sd.getPrimary().getMessageId() == messageId) {
                sdToRemove = sd;
                break;
            }
        }

        if (sdToRemove != null)
            vovMessagePairArrayList.remove(sdToRemove);

        // delete from persistence if it exist
        vfgPersistenceManager.deleteMessageFromPersistenceIfExist(targetId, messageId);
    }

    /**
     * This method removes messages from persistence or memory based on their targetId and campaignId.
     *
     * @param vovStandardMessage
     */
    public void removeVovMessage(VovStandardMessage vovStandardMessage) {
        // A campaign id that is empty or "0" counts as no campaign, so removal falls back to the
        // message id.
        String targetId = vovStandardMessage.getMessageTargetEntity() + vovStandardMessage.getMessageTargetId();

        //if campaignId is provided delete the campaign wih provided targetId
        if (!TextUtils.isEmpty(vovStandardMessage.getCampaignId()) && !vovStandardMessage.getCampaignId().equals("0"))
            removeCampaign(targetId, vovStandardMessage.getCampaignId());
        else
            removeVovMessage(targetId, vovStandardMessage.getMessageId());
    }
}
