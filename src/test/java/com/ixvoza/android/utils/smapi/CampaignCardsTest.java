/*
 * Brings the app to the terms screen with FirstRun so that splash has run, empties the campaign
 * manager, then calls the remote command directly through the Tealium instance with a payload
 * built by card. It then reads back what the manager holds for the cards' locale. AppHost.idle
 * between the call and the reads lets queued work finish before anything is counted. card writes
 * each message twice, as primary and secondary, plus an info block holding the campaign id.
 */
package com.ixvoza.android.utils.smapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.lorrania.vov.managers.VfgCampaignManager;
import com.lorrania.vov.model.VovStandardMessage;
import com.tealium.internal.tagbridge.RemoteCommand;
import com.tealium.library.Tealium;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * The campaign cards as the app receives them: splash starts Tealium, TealiumHelper registers the
 * "vov-new-messages" remote command, a tag hands it new cards, and the campaign manager that
 * VFALApplication set up holds them until one is removed.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CampaignCardsTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void cardsFromTealiumAreHeldAndOneIsRemoved() throws Exception {
        FirstRun.toTerms();
        // Cleared first so the counts below see only the two cards sent here.
        VfgCampaignManager.getInstance().removeAllMessages();
        JSONObject payload = new JSONObject();
        // "messages" holds the array as a JSON string, not as a JSONArray.
        payload.put("messages", "[" + card(7, "c1", "Double data") + "," + card(8, "c2", "Free minutes") + "]");

        RemoteCommand.Response response = Tealium.getInstance("vodafone").invokeRemoteCommand("vov-new-messages", payload);
        // A null response means the command was never registered.
        assertNotNull("TealiumHelper registered the command", response);
        AppHost.idle();

        // Read for al-AL, the locale that card writes into every message.
        List<VovStandardMessage> cards = VfgCampaignManager.getInstance().getVovMessages("al-AL");
        assertEquals(2, cards.size());
        VovStandardMessage removed = cards.get(0);
        VfgCampaignManager.getInstance().removeVovMessage(removed);

        List<VovStandardMessage> left = VfgCampaignManager.getInstance().getVovMessages("al-AL");
        assertEquals(1, left.size());
        // After the first card is removed, the one left must be the second, matched by title.
        assertEquals(cards.get(1).getMessageTitle(), left.get(0).getMessageTitle());
    }

    @Test
    public void aCardWithoutCampaignDoesNotStopTheNextOne() throws Exception {
        FirstRun.toTerms();
        VfgCampaignManager.getInstance().removeAllMessages();
        JSONObject payload = new JSONObject();
        // The first card carries no campaign id; the second must still be held.
        payload.put("messages", "[" + card(7, null, "Top-up received") + "," + card(8, "c2", "Free minutes") + "]");

        Tealium.getInstance("vodafone").invokeRemoteCommand("vov-new-messages", payload);
        AppHost.idle();

        assertEquals(2, VfgCampaignManager.getInstance().getVovMessages("al-AL").size());
    }

    private static String card(int id, String campaign, String title) {
        // With campaign null the message holds "campaignId":null, a JSON null, while the info
        // block below gets "campaign_id":"null", the word in quotes.
        String message = "{\"type\":\"CAMPAIGN\",\"messageId\":" + id + ",\"campaignId\":" + (campaign == null ? null : "\"" + campaign + "\"") + ",\"messageTitle\":\""
                + title + "\",\"locale\":\"al-AL\",\"autoExpire\":-1,\"messageTargetEntity\":\"customer\",\"messageTargetId\":\"null\"}";
        return "{\"primary\":" + message + ",\"secondary\":" + message + ",\"info\":{\"campaign_id\":\"" + campaign + "\"}}";
    }
}
