/*
 * Handles one Tealium remote command by reading its request payload. The campaign manager parses
 * the visitor campaigns string first; the messages string is then parsed with Gson into message
 * pairs and passed with those campaigns to the same manager. Observers live in one static
 * Observable shared by all instances, so it does not matter which instance receives the command.
 * The notification is posted to the main looper, so observers run on the UI thread whatever thread
 * invoked the command.
 */
package com.lorrania.vov.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tealium.internal.tagbridge.RemoteCommand;
import com.lorrania.vov.managers.VfgCampaignManager;
import com.lorrania.vov.managers.VfgVisitorCampaignsManager;
import com.lorrania.vov.model.VovMessagePair;
import com.lorrania.vov.model.VovVisitorCampaigns;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * Remote command "vov-new-messages": Tealium hands over new vov messages (a JSON array of message
 * pairs under "messages") and, optionally, the visitor's campaign history (under
 * {@link VfgCampaignManager#VISITOR_CAMPAIGNS_KEY}). The campaign manager takes them in, then every
 * registered observer is told on the main thread so the cards can be refreshed.
 */
public class VovNewMessagesRemoteCommand extends RemoteCommand {
    private static final String COMMAND_DESCRIPTION = "Receive new vov messages from Tealium iQ";
    private static final String COMMAND_ID = "vov-new-messages";
    private static final String MESSAGES_KEY = "messages";

    /**
     * Static, so observers registered before any command object exists are still told.
     */
    private static final NewMessagesObservable observable = new NewMessagesObservable();

    public VovNewMessagesRemoteCommand(Context context) {
        super(COMMAND_ID, COMMAND_DESCRIPTION);
    }

    /**
     * Adds an observer told after each batch of new messages; adding the same one again has no
     * effect.
     */
    public static void registerObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public static void unregisterObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    @Override
    protected void onInvoke(Response response) throws Exception {
        JSONObject payload = response.getRequestPayload();
        VfgCampaignManager campaignManager = VfgCampaignManager.getInstance();
        // Without a payload or a campaign manager instance the command does nothing, and observers
        // are not told.
        if (payload == null || campaignManager == null) {
            return;
        }
        VovVisitorCampaigns visitorCampaigns = null;
        // optString returns an empty string for a missing key, which skips this step. Campaigns
        // are handled even when no messages follow.
        String campaigns = payload.optString(VfgCampaignManager.VISITOR_CAMPAIGNS_KEY);
        if (!TextUtils.isEmpty(campaigns)) {
            visitorCampaigns = campaignManager.handleVisitorCampaigns(campaigns);
        }
        String messages = payload.optString(MESSAGES_KEY);
        if (TextUtils.isEmpty(messages)) {
            return;
        }
        // Malformed JSON makes Gson throw, which leaves onInvoke with the campaigns already
        // handled but no messages passed on and no notification sent.
        VovMessagePair[] pairs = new Gson().fromJson(messages, VovMessagePair[].class);
        // An empty array such as "[]" ends here without notifying observers.
        if (pairs == null || pairs.length == 0) {
            return;
        }
        // handleMessages records each received campaign through the visitor campaigns manager.
        if (VfgVisitorCampaignsManager.getInstance() == null) {
            VfgVisitorCampaignsManager.init();
        }
        // visitorCampaigns is null when the payload had no campaigns.
        campaignManager.handleMessages(visitorCampaigns, pairs);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observable.notifyNewMessages();
            }
        });
    }

    private static class NewMessagesObservable extends Observable {
        void notifyNewMessages() {
            // notifyObservers does nothing unless the changed flag is set first, and it clears the
            // flag afterwards.
            setChanged();
            notifyObservers();
        }
    }
}
