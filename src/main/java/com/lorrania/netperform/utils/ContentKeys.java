/*
 * Collects the lookup keys for the component's display texts as string constants, each value
 * beginning with netperform_. The constants hold only keys, not text, so changing a value changes
 * which text is looked up and must match the key wherever the texts are defined. Several constant
 * names differ in spelling or wording from their key values, for example OPTIMIZATION names mapped
 * to keys spelled optimisation, so searches should use the key string.
 */
package com.lorrania.netperform.utils;

/**
 * Keys used to look up the content texts of the component.
 */
public class ContentKeys {

    /**
     * Keys for sharing test results: the default share message, a high-speed description, the
     * subtitle and, further down, the share button label.
     */
    public static final String NETPERFORM_SHARE_TEST_RESULTS_DEFAULT_MESSAGE = "netperform_shared_text";
    public static final String NETPERFORM_SHARE_TEST_RESULTS_HIGH_SPEED_DESCRIPTION_TEXT = "netperform_config_high_speed_description_text";
    public static final String NETPERFORM_SHARE_TEST_RESULTS_SUBTITLE = "netperform_share_description";
    /**
     * Two unit keys: a general unit text and a separate one for ping, so ping labels do not share
     * the speed unit.
     */
    public static final String NETPERFORM_UNIT_TEXT = "netperform_megabits";
    public static final String NETPERFORM_PING_UNIT_TEXT = "netperform_ms";
    public static final String NETWORK_OPTIMISATION = "netperform_network_optimisation";
    public static final String TAILORED_SERVICE_AND_RECOMMENDATION = "netperform_tailored_and_recommendations";
    public static final String PRIVACY_EXPANDABLE_ITEM_DESCRIPTION = "netperform_privacy_expanded_description";
    /**
     * The constant name and its key text differ, so trace this text by the key string rather than
     * by the name.
     */
    public static final String APP_SETTINGS = "netperform_start_test_button_title_networkopt_off";
    public static final String CONFIG_APP_NAME = "netperform_config_app_name";
    public static final String OK="netperform_ok";
    public static final String KEEP_ON = "netperform_keep_on";
    public static final String TURNOFF = "netperform_turnoff";
    public static final String NETPERFOMR_ERROR_TEXT = "netperform_error_text";
    public static final String NETPERFORM_SHARE_TEST_RESULTS_BUTTON_LABEL = "netperform_share_button";
    /**
     * Error screen titles are keyed per screen, one for the speed checker and one for network
     * usage.
     */
    public static final String NETPERFORM_ERROR_SCREEN_SPEED_CHECKER_TITLE = "netperform_error_screen_speed_checker_title";
    public static final String NETPERFORM_ERROR_SCREEN_NETWORK_USAGE_TITLE = "netperform_error_screen_network_usage_title";
    public static final String NETPERFORM_DOWNLOAD_TEXT = "netperform_download";
    public static final String NETPERFORM_UPLOAD_TEXT = "netperform_upload";
    public static final String NETPERFORM_PING_TEXT = "netperform_ping";

    /**
     * Turn-off overlays come as title, message and body triples for the optimization service, the
     * personalization service and privacy permissions; each overlay here has all three keys.
     */
    public static final String TURNOFF_OPTIMIZATION_SERVICE_OVERLAY_TITLE = "netperform_privacy_optimisation_service_turnoff_overlay_title";
    public static final String TURNOFF_OPTIMIZATION_SERVICE_OVERLAY_MESSAGE = "netperform_optimisation_service_turnoff_overlay_message";
    public static final String TURNOFF_OPTIMIZATION_SERVICE_OVERLAY_BODY = "netperform_optimisation_service_turnoff_overlay_body";
    public static final String TURNOFF_PERSONALIZATION_SERVICE_OVERLAY_TITLE = "netperform_privacy_personalization_service_turnoff_overlay_title";
    public static final String TURNOFF_PERSONALIZATION_SERVICE_OVERLAY_MESSAGE = "netperform_personalization_service_turnoff_overlay_message";
    public static final String TURNOFF_PERSONALIZATION_SERVICE_OVERLAY_BODY = "netperform_personalization_service_turnoff_overlay_body";
    public static final String TURNOFF_PRIVACY_PERMISSIONS_OVERLAY_TITLE = "netperform_privacy_permissions_turnoff_overlay_title";
    public static final String TURNOFF_PRIVACY_PERMISSIONS_OVERLAY_MESSAGE = "netperform_privacy_permissions_turnoff_overlay_message";
    public static final String TURNOFF_PRIVACY_PERMISSIONS_OVERLAY_BODY = "netperform_privacy_permissions_turnoff_overlay_body";
    /**
     * The grant-permissions overlay has only a title key here, unlike the turn-off triples above.
     */
    public static final String GRANT_PERMISSIONS_PRIVACY_OVERLAY_TITLE = "netperform_grant_permission_lightbox_title";

    /**
     * Privacy options screen keys: title, policy label and value, expandable header and
     * descriptions, and warnings for a service that is off or pending.
     */
    public static final String PRIVACY_OPTIONS_SCREEN_TITLE = "netperform_privacy_title";
    public static final String PRIVACY_POLICY_LABEL = "netperform_privacy_policy_label";
    public static final String PRIVACY_POLICY_VALUE = "netperform_privacy_policy_value";
    public static final String PRIVACY_SCREEN_OPTIMISATION_EXPANDABLE_HEADER = "netperform_privacy_network_optimisation_expandable_header";
    public static final String PRIVACY_SCREEN_OPTIMISATION_SERVICE_DESCRIPTION = "netperform_privacy_network_optimisation_description";
    public static final String PRIVACY_SCREEN_PERSONALIZED_SERVICE_DESCRIPTION = "netperform_privacy_network_personalized_description";
    public static final String PRIVACY_SCREEN_PERSONALIZATION_SERVICE_OFF_WARNING = "netperform_privacy_personalized_service_off_warning";
    public static final String PRIVACY_SCREEN_ANONYMISED_SERVICE_OFF_WARNING = "netperform_privacy_anonymized_service_off_warning";
    /**
     * Personalization description keys: a tail text plus four item keys named recommend, improve,
     * discover and anticipate.
     */
    public static final String PRIVACY_EXPANDABLE_PERSONALIZATION_DESCRIPTION_TAIL = "netperform_privacy_personalization_description_tail_text";
    public static final String PRIVACY_EXPANDABLE_PERSONALIZATION_DESCRIPTION_RECOMMEND_ITEM = "netperform_privacy_personalization_description_recommend_item";
    public static final String PRIVACY_EXPANDABLE_PERSONALIZATION_DESCRIPTION_IMPROVE_ITEM = "netperform_privacy_personalization_description_improve_item";
    public static final String PRIVACY_EXPANDABLE_PERSONALIZATION_DESCRIPTION_DISCOVER_ITEM = "netperform_privacy_personalization_description_discover_item";
    public static final String PRIVACY_EXPANDABLE_PERSONALIZATION_DESCRIPTION_ANTICIPATE_ITEM = "netperform_privacy_personalization_description_anticipate_item";
    public static final String PRIVACY_NO_THANKS = "netperform_privacy_no_thanks";
    public static final String PRIVACY_GO_TO_SETTINGS = "netperform_privacy_go_to_setting";
    /**
     * The four ANONYMISED description item constants point at key strings containing optimisation,
     * not anonymised.
     */
    public static final String PRIVACY_EXPANDABLE_ANONYMISED_DESCRIPTION_OFFERS_ITEM = "netperform_privacy_optimisation_description_offers_item";
    public static final String PRIVACY_EXPANDABLE_ANONYMISED_DESCRIPTION_IMPROVE_NETWORK_ITEM = "netperform_privacy_optimisation_description_improve_network_item";
    public static final String PRIVACY_EXPANDABLE_ANONYMISED_DESCRIPTION_IMPROVE_MANUFACTURE_ITEM = "netperform_privacy_optimisation_description_manufacture_improve_item";
    public static final String PRIVACY_EXPANDABLE_ANONYMISED_DESCRIPTION_IMPROVE_COVERAGE__ITEM = "netperform_privacy_optimisation_description_improve_coverage_item";
    public static final String PRIVACY_ANONYMIZED_SERVICE_PENDING_WARNING = "netperform_privacy_anonymized_service_pending_warning";
    /**
     * Permission keys come in title and description pairs, for location and for call, once for the
     * personalized service and once for the anonymized one.
     */
    public final static String PRIVACY_OPTIONS_PERSONALIZED_LOCATION_PERMISSION_TITLE = "netperform_personalization_location_permission_title";
    public final static String PRIVACY_OPTIONS_PERSONALIZED_LOCATION_PERMISSION_DESCRIPTION = "netperform_personalization_location_permission_description";
    public final static String PRIVACY_OPTIONS_PERSONALIZED_CALL_PERMISSION_TITLE = "netperform_personalization_call_permission_title";
    public final static String PRIVACY_OPTIONS_PERSONALIZED_CALL_PERMISSION_DESCRIPTION = "netperform_personalization_call_permission_description";
    public final static String PRIVACY_OPTIONS_ANONYMIZED_LOCATION_PERMISSION_TITLE = "netperform_anonymized_location_permission_title";
    public final static String PRIVACY_OPTIONS_ANONYMIZED_LOCATION_PERMISSION_DESCRIPTION = "netperform_anonymized_location_permission_description";
    public final static String PRIVACY_OPTIONS_ANONYMIZED_CALL_PERMISSION_TITLE = "netperform_anonymized_call_permission_title";
    public final static String PRIVACY_OPTIONS_ANONYMIZED_CALL_PERMISSION_DESCRIPTION = "netperform_anonymized_call_permission_description";
    /**
     * Keys for an anonymization info message and for the introduction text of the permission
     * request overlay.
     */
    public final static String PRIVACY_ANONYMISATION_SERVICE_INFO_MESSAGE = "netperform_privacy_anonymized_with_tailored_info_message";
    public final static String PRIVACY_PERMISSION_REQUEST_OVERLAY_INTRODUCTION_MESSAGE = "netperform_service_permission_request_overlay_introduction_message";
}
