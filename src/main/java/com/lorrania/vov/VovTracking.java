/*
 * Builds analytics event maps for the message pager and sends them through Analytics.trackEvent. A
 * static switch can turn sending off. Each public method builds the full map first and checks
 * isTaggingAllowed only at send time. Campaign events merge a common body with campaign fields;
 * confirmation events carry a fixed event value of "1" and optionally a message id.
 */
package com.lorrania.vov;

import com.lorrania.analytics.Analytics;
import com.lorrania.vov.model.VovCampaignInfo;

import java.util.HashMap;
import java.util.Map;

public class VovTracking {
	/**
	 * Static and shared by all callers; it starts true, so events are sent until
	 * setIsTaggingAllowed(false) is called.
	 */
	private static boolean isTaggingAllowed = true;
	public static boolean isTaggingAllowed() {
		return isTaggingAllowed;
	}

	public static void setIsTaggingAllowed(boolean isTaggingAllowed) {
		VovTracking.isTaggingAllowed = isTaggingAllowed;
	}
	/**
	 * Keys common to campaign events; the category and page name are fixed strings.
	 */
	private static Map<String, Object> createTrackingVovCampaignMessageBody(String eventName, String eventAction, String event, String eventLabel) {
		Map<String, Object> body = new HashMap<>();
		body.put("event_name", eventName);
		body.put("event_category", "voice of vodafone");
		body.put("event_action", eventAction);
		body.put("event_label", eventLabel);
		body.put("page_name", "Dashboard");
		body.put("event", event);
		return body;
	}

	/**
	 * With full campaign info, its thirteen fields are copied and the separate campaignId and
	 * campaignVersion arguments are ignored; without it, only those two arguments are used.
	 */
	private static Map<? extends String, ?> createTrackingVovCampaignMessageInfo(String campaignId, String campaignVersion, VovCampaignInfo campaignInfo) {
		Map<String, Object> campaignInfoMap = new HashMap<>();
		if (campaignInfo != null) {
			campaignInfoMap.put("campaign_id", campaignInfo.getCampaignId());
			campaignInfoMap.put("campaign_version", campaignInfo.getCampaignVersion());
			campaignInfoMap.put("campaign_content", campaignInfo.getCampaignContent());
			campaignInfoMap.put("campaign_date_expiry_timestamp", campaignInfo.getCampaignDateExpiryTimestamp());
			campaignInfoMap.put("campaign_date_launch_initial", campaignInfo.getCampaignDateLaunchInitial());
			campaignInfoMap.put("campaign_date_launch_latest", campaignInfo.getCampaignDateLaunchLatest());
			campaignInfoMap.put("campaign_frequency", campaignInfo.getCampaignFrequency());
			campaignInfoMap.put("campaign_journey_phase", campaignInfo.getCampaignJourneyPhase());
			campaignInfoMap.put("campaign_medium", campaignInfo.getCampaignMedium());
			campaignInfoMap.put("campaign_name", campaignInfo.getCampaignName());
			campaignInfoMap.put("campaign_source", campaignInfo.getCampaignSource());
			campaignInfoMap.put("campaign_term", campaignInfo.getCampaignTerm());
			campaignInfoMap.put("campaign_visitor_type", campaignInfo.getCampaignVisitorType());
		} else {
			campaignInfoMap.put("campaign_id", campaignId);
			campaignInfoMap.put("campaign_version", campaignVersion);
		}
		return campaignInfoMap;
	}

	/**
	 * The argument order differs from the helper's: eventName is third here but passed first, and
	 * it also names the event given to trackEvent.
	 */
	public static void trackVovCampaignMessages(String eventAction, String eventLabel, String eventName, String event, String campaignId, String campaignVersion, VovCampaignInfo campaignInfo) {
		Map<String, Object> body = createTrackingVovCampaignMessageBody(eventName, eventAction, event, eventLabel);
		// Campaign keys are added after the body, so a key in both maps would take the campaign
		// value; the two key sets do not currently overlap.
		body.putAll(createTrackingVovCampaignMessageInfo(campaignId, campaignVersion, campaignInfo));
		if(isTaggingAllowed){
			Analytics.trackEvent(eventName, body);
		}
	}

	public static void trackVovConfirmationMessages(String eventAction, String eventLabel, String eventName, int messageId) {
		Map<String, Object> body = new HashMap<>();
		body.put("event_name", eventName);
		body.put("event_category", "voice of vodafone");
		body.put("event_label", eventLabel);
		body.put("event_action", eventAction);
		body.put("event_value", "1");
		body.put("message_id", messageId);
		body.put("page_name", "Dashboard");
		if(isTaggingAllowed){
			Analytics.trackEvent(eventName, body);
		}
	}

	/**
	 * Same as the overload above but without message_id or page_name.
	 */
	public static void trackVovConfirmationMessages(String eventAction, String eventLabel, String eventName) {
		Map<String, Object> body = new HashMap<>();
		body.put("event_name", eventName);
		body.put("event_category", "voice of vodafone");
		body.put("event_label", eventLabel);
		body.put("event_action", eventAction);
		body.put("event_value", "1");
		if(isTaggingAllowed){
			Analytics.trackEvent(eventName, body);
		}
	}
}
