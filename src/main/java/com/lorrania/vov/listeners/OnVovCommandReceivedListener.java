/*
 * Three callbacks each receive a message to display, one per kind, and the fourth receives the
 * parsed visitor campaigns.
 */
package com.lorrania.vov.listeners;

import com.lorrania.vov.model.VovStandardMessage;
import com.lorrania.vov.model.VovVisitorCampaigns;

/**
 * Told of messages that are only shown (nudge, toast, interstitial) and of received campaigns.
 */
public interface OnVovCommandReceivedListener {

    void onNudgeReceived(VovStandardMessage message);

    void onToastReceived(VovStandardMessage message);

    void onInterstitialReceived(VovStandardMessage message);

    void onCampaignsReceived(VovVisitorCampaigns campaigns);
}
