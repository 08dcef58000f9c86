/*
 * Registers a Tealium remote command with the id `"vov-get-offers"`. When it is invoked, it passes
 * the request payload to `VfgCampaignManager.fetchTargetCampaign`. Any non-empty content that
 * comes back is tracked as an `"adobeTargetResponse"` event under the key `"messages"`.
 */
package com.lorrania.vov.commands;

import android.content.Context;

import com.tealium.internal.tagbridge.RemoteCommand;
import com.lorrania.analytics.Analytics;
import com.lorrania.vov.listeners.VfgTargetCampaignFetchCallback;
import com.lorrania.vov.managers.VfgCampaignManager;

import java.util.HashMap;
import java.util.Map;

public class VovGetOffersRemoteCommand extends RemoteCommand {
    private static final String COMMAND_DESCRIPTION = "Get current offers and send to Tealium iQ";
    private static final String COMMMAND_ID = "vov-get-offers";

    public VovGetOffersRemoteCommand(Context context) {
        super(COMMMAND_ID, COMMAND_DESCRIPTION);
    }

    @Override
    protected void onInvoke(Response response) throws Exception {
        // `getInstance` returns null until `VfgCampaignManager.init` has run.
        VfgCampaignManager.getInstance().fetchTargetCampaign(response.getRequestPayload(), new VfgTargetCampaignFetchCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty string, as when the reply had no `"content"` field, sends no event.
                if (!response.isEmpty()) {
                    String campaign = response;
                    // Wraps a single item so the value always looks like a list, e.g. `{"id":1}`
                    // becomes `[{"id":1}]`, while `"[...]"` is sent unchanged.
                    if (!campaign.startsWith("[")) {
                        campaign = "[" + campaign + "]";
                    }
                    Map<String, Object> data = new HashMap<>();
                    data.put("messages", campaign);
                    Analytics.trackEvent("adobeTargetResponse", data);
                }
            }

            @Override
            public void onFail(Exception exception) {
                // A failed fetch is only printed, and no event is tracked.
                exception.printStackTrace();
            }
        });
    }
}
