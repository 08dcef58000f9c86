package com.lorrania.commonui.utils;

import com.lorrania.analytics.Analytics;
import com.lorrania.commonui.model.VfCampaignInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds flat key/value maps and hands them to Analytics.trackEvent. The event name is passed both
 * as the event itself and inside the map under "event_name".
 */
public class TrackingHelper {

    /**
     * Create tracking campaign message body.
     *
     * @param actionName  Action name.
     * @param categoryName  Category name.
     * @param labelName  Label name.
     * @param currentPageName    Current page name.
     * @param nextPageName   Next page name.
     * @param eventName  Event name.
     * @param event Generic tracking event.
     */
    private static Map<String, Object> createTrackingCampaignMessageBody(final String actionName,
                                                                         final String categoryName,
                                                                         final String labelName,
                                                                         final String currentPageName,
                                                                         final String nextPageName,
                                                                         final String eventName,
                                                                         final String event) {
        // Null arguments are stored as null values, which HashMap accepts, so every key is always
        // present.
        Map<String, Object> sendInfo = new HashMap<String, Object>();
        sendInfo.put("event_action", actionName);
        sendInfo.put("event_category", categoryName);
        sendInfo.put("event_label", labelName);
        sendInfo.put("page_name", currentPageName);
        sendInfo.put("page_name_next", nextPageName);
        sendInfo.put("event_name", eventName);
        sendInfo.put("event", event);
        return sendInfo;

    }

    /**
     * Create tracking campaign message info.
     *
     * @param messageType   used as campaign id when no vfCampaignInfo is given.
     * @param messageId used as campaign version when no vfCampaignInfo is given.
     * @param vfCampaignInfo  vfCampaignInfo if available.
     */
    private static Map<? extends String, ?> createTrackingVovCampaignMessageInfo(final String messageType,
                                                                                 final String messageId,
                                                                                 final VfCampaignInfo vfCampaignInfo) {
        Map<String, Object> campaignInfo = new HashMap<String, Object>();

        // When campaign info is given, messageType and messageId are ignored. Without it, only
        // campaign_id and campaign_version are filled, taking messageType and messageId
        // respectively.
        if (vfCampaignInfo != null) {
            campaignInfo.put("campaign_id", vfCampaignInfo.getCampaignId());
            campaignInfo.put("campaign_version", vfCampaignInfo.getCampaignVersion());
            campaignInfo.put("campaign_content", vfCampaignInfo.getCampaignContent());
            campaignInfo.put("campaign_date_expiry_timestamp", vfCampaignInfo.getCampaignDateExpiryTimestamp());
            campaignInfo.put("campaign_date_launch_initial", vfCampaignInfo.getCampaignDateLaunchInitial());
            campaignInfo.put("campaign_date_launch_latest", vfCampaignInfo.getCampaignDateLaunchLatest());
            campaignInfo.put("campaign_frequency", vfCampaignInfo.getCampaignFrequency());
            campaignInfo.put("campaign_journey_phase", vfCampaignInfo.getCampaignJourneyPhase());
            campaignInfo.put("campaign_medium", vfCampaignInfo.getCampaignMedium());
            campaignInfo.put("campaign_name", vfCampaignInfo.getCampaignName());
            campaignInfo.put("campaign_source", vfCampaignInfo.getCampaignSource());
            campaignInfo.put("campaign_term", vfCampaignInfo.getCampaignTerm());
            campaignInfo.put("campaign_visitor_type", vfCampaignInfo.getCampaignVisitorType());
        } else {
            campaignInfo.put("campaign_id", messageType);
            campaignInfo.put("campaign_version", messageId);
        }
        return campaignInfo;
    }

    /**
     * Sends a campaign event with its vfCampaignInfo to the tracking service.
     *
     * @param action         Action name.
     * @param category       Category name.
     * @param label          Label name.
     * @param pageName       Current page name
     * @param nextPage       Next page name.
     * @param eventName      Event name.
     * @param event          Generic tracking event.
     * @param messageType    the message type.
     * @param messageId      The message id.
     * @param vfCampaignInfo the vfCampaignInfo if available.
     */
    public static void trackCampaignEvent(final String action,
                                          final String category,
                                          final String label,
                                          final String pageName,
                                          final String nextPage,
                                          final String eventName,
                                          final String event,
                                          final String messageType,
                                          final String messageId,
                                          final VfCampaignInfo vfCampaignInfo) {

        // The body is built first and the campaign keys are merged over it. A campaign key equal
        // to a body key would win, but the key sets shown here do not overlap: event and page keys
        // versus campaign_* keys.
        final Map<String, Object> body = createTrackingCampaignMessageBody(action, category, label, pageName, nextPage, eventName, event);
        body.putAll(createTrackingVovCampaignMessageInfo(messageType, messageId, vfCampaignInfo));
        // eventName is both the tracked event and the "event_name" entry in the body.
        Analytics.trackEvent(eventName, body);
    }

    /**
     * Sends an event to the tracking service.
     *
     * @param eventName      Event name.
     * @param pageName       Current page name
     */

    public static void trackEvent(final String action,
                                  final String category,
                                  final String label,
                                  final String pageName,
                                  final String nextPage,
                                  final String eventName) {
        // Same keys as the campaign body except "event", and with no campaign keys.
        Map<String, Object> sendInfo = new HashMap<String, Object>();
        sendInfo.put("event_action", action);
        sendInfo.put("event_category", category);
        sendInfo.put("event_label", label);
        sendInfo.put("page_name", pageName);
        sendInfo.put("page_name_next", nextPage);
        sendInfo.put("event_name", eventName);
        Analytics.trackEvent(eventName, sendInfo);
    }

    public static void trackTouchIDEventWithLoginType(final String action,
                                                      final String category,
                                                      final String label,
                                                      final String pageName,
                                                      final String nextPage,
                                                      final String eventName,
                                                      final String loginStatus,
                                                      final String loginStatusFactor) {
        // Same six keys as trackEvent, plus the two visitor login keys.
        Map<String, Object> sendInfo = new HashMap<String, Object>();
        sendInfo.put("event_action", action);
        sendInfo.put("event_category", category);
        sendInfo.put("event_label", label);
        sendInfo.put("page_name", pageName);
        sendInfo.put("page_name_next", nextPage);
        sendInfo.put("event_name", eventName);
        sendInfo.put("visitor_login_status",loginStatus);
        sendInfo.put("visitor_login_multi_factor",loginStatusFactor);
        Analytics.trackEvent(eventName, sendInfo);
    }

}
