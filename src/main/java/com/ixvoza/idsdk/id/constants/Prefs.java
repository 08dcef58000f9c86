/*
 * Gathers the string keys that the SDK reads and writes in its local key-value store, grouped
 * loosely by concern: session and tokens, biometrics, SIM and market data, app config,
 * assurance-level setup, onboarding screens and analytics flags. Each value is the exact key text,
 * so the string, not the constant's name, decides which entry is touched. Changing a value points
 * readers and writers at a different entry, and anything already stored under the old key is no
 * longer reached. The class only holds constants and cannot be instantiated.
 */
package com.ixvoza.idsdk.id.constants;

public class Prefs {

    /**
     * The name of the store as a whole, unlike the constants below, which name entries within it.
     */
    public static final String SHARED_PREFS_NAME = "id_sdk";
    public static final String IS_LOGOUT_SUCCESS = "isLogout_success";

    public static final String IS_RESET_SDK_SUCCESS = "isResetSdk_success";

    public static final String FOLLOW_SCREEN_URL = "follow_screen_url";
    public static final String APPROVE_AUTH_URL = "approve_auth_url";
    public static final String CANCEL_AUTH_URL = "cancel_auth_url";

    /**
     * Key values mix camelCase (here, and CLIENT_AUTH_TRX_ID, CONFIG_ETAG and the SDK version
     * keys) with snake_case, so look a key up by its value and do not derive it from the constant
     * name.
     */
    public static final String SDK_ID = "sdkId";

    /**
     * The stored key is "refresh_href", which differs from the constant name.
     */
    public static final String REFRESH_REF = "refresh_href";
    /**
     * This is a prefix, not a full key; the trailing underscore separates it from a suffix, so a
     * suffix "x" gives the key "event_one_time_x".
     */
    public static final String EVENT_ONE_TIME_PREFIX = "event_one_time_";

    public static final String NONCE = "nonce";
    public static final String ACCESS_TOKEN = "access_token";


    //Biometric
    public static final String BIOMETRIC_SUPPORTED = "biometric_supported";
    public static final String BIOMETRIC_DISABLED = "biometric_disabled";
    public static final String BIOMETRIC_ONBOARDED = "biometric_onboarded";
    public static final String USE_BIOMETRICS = "use_biometrics";
    public static final String BIOMETRIC_ENROLLED = "biometric_enrolled";
    /**
     * The encrypted string, challenges and the two symmetric keys are stored under separate
     * entries, so each can be cleared or replaced on its own.
     */
    public static final String ENCRYPTED_BIOMETRIC_STRING = "encrypted_biometric_string";
    public static final String BIOMETRIC_AUTH_CHALLENGE = "biometric_auth_challenge";
    public static final String BIOMETRIC_SYMMETRIC_KEY = "biometric_symmetric_key";
    public static final String SERVER_SYMMETRIC_KEY = "server_symmetric_key";
    public static final String BIOMETRIC_KEY_CHALLENGE = "biometric_key_challenge";



    public static final String COOKIES = "cookies";
    public static final String ACCESS_TOKEN_EXPIRE_TIME_MS = "access_token_expire_time_ms";
    public static final String REFRESH_TOKEN = "refresh_token";

    public static final String PN_COUNTER = "pn_counter";
    public static final String STATE = "state";
    public static final String ETAG = "etag";
    public static final String MARKET = "market";
    public static final String SIM_MNC = "sim_mnc";
    public static final String SIM_MNC_MCC = "sim_mnc_mcc";
    public static final String SIM_MCC = "sim_mcc";

    public static final String EXEC_URL = "exec_url";
    public static final String ENV_URL = "env_url";

    public static final String OIC_URL = "oic_url";
    public static final String SHARED_CODE = "shared_code";
    public static final String SDKID_AUTH_TRX_ID = "sdkId_auth_trx_id";
    public static final String CLIENT_AUTH_TRX_ID = "clientAuthTrxId";
    /**
     * The trailing 1 is part of the stored key text.
     */
    public static final String SIM_SERIAL_NUMBER1 = "sim_serial_number1";
    public static final String SIM_PERMISSION_DENIED_PERM = "sim_permission_denied_perm";

    //Shared Prefs
    public static final String REDIRECT_URI_KEY = "redirect_uri_key";
    public static final String SCOPES_KEY = "scopes_key";
    public static final String APP_CLIENT_ID_KEY = "app_client_id_key";
    public static final String ACR_VALUES_KEY = "acr_values_key";
    /**
     * These keys sit beside the Loa constants but are store keys, not the ACR strings themselves.
     */
    public static final String LOA_BRONZE_NONE_KEY = "loa_bronze_none_key";
    public static final String LOA_BRONZE_OK_KEY = "loa_bronze_ok_key";
    public static final String LOA_SILVER_KEY_PWD = "loa_silver_key_pwd";
    public static final String LOA_GOLD_KEY_PWD_OTP = "loa_gold_key_pwd_otp";

    public static final String LOA_SILVER_KEY_IDAPP = "loa_silver_key_idapp";
    public static final String LOA_GOLD_KEY_IDAPP = "loa_gold_key_idapp";

    public static final String CHANNEL_ID_KEY = "channel_id_key";
    //Config
    public static final String APP_CONFIG_SMAPI_ENABLED = "app_config_smapi_enabled";
    public static final String APP_CONFIG_FIREBASE_ENABLED = "app_config_firebase_enabled";
    public static final String APP_CONFIG_DECOMMISSION_WARNING = "app_config_decommission_warning";
    /**
     * This key and APP_CONFIG_DECOMMISSION_APP_URL contain a dot inside the key text, so they must
     * be copied exactly and not rebuilt from parts.
     */
    public static final String APP_CONFIG_DECOMMISSION_MORE_INFO_LINK = "app_config_decommission_more.info_link";
    public static final String APP_CONFIG_DECOMMISSION_APP_URL = "app_config_decommission_app.url";
    public static final String APP_CONFIG_DECOMMISSION_CONFIRMED = "app_config_decommission_confirmed";
    public static final String APP_CONFIG_PRIVACY_OR_TERMS_UPDATED = "app_config_privacy_or_terms_updated";
    public static final String APP_CONFIG_PRIVACY_OR_TERMS_UPDATED_COUNT = "app_config_privacy_or_terms_updated_count";

    public static final String DEEP_LINK_URL = "deep_link_url";
    public static final String DONT_SHOW_AGAIN = "dont_show_again";
    public static final String IS_FORCE_AUTHENTICATE = "is_force_authenticate";
    public static final String NOTIF_STATUS = "notif_status";
    public static final String LOGS_ENABLED = "logs_enabled";
    public static final String CHECK_SIM_SWAP = "check_sim_swap";
    public static final String APP_STATUS = "app_status";
    public static final String AUTH_CLIENT_ID = "auth_client_id";
    public static final String ENVIRONMENT = "environment";
    public static final String HISTORY_MESSAGE_DISMISSED = "history_message_dismissed";

    //Basic init done
    public static final String BASIC_INIT_DONE = "basic_init_done";

    //LOA
    public static final String LOA_SUPPORT_GOLD = "loa_support_gold";
    public static final String LOA_SUPPORT_SILVER = "loa_support_silver";
    public static final String LOA_SUPPORT_BRONZE = "loa_support_bronze";
    public static final String LOA_SETUP_COMPLETE_SILVER_PWD = "loa_setup_complete_silver_pwd";
    public static final String LOA_SETUP_COMPLETE_GOLD_PWD_OTP = "loa_setup_complete_gold_pwd_otp";
    public static final String LOA_SETUP_COMPLETE_GOLD_IDAPP = "loa_setup_complete_gold_idapp";
    public static final String LOA_SETUP_COMPLETE_SILVER_IDAPP = "loa_setup_complete_silver_idapp";
    public static final String LOA_SETUP_COMPLETE_BRONZE = "loa_setup_complete_bronze";


    public static final String GRANT_ID = "grant_id";


    public static final String PROOF_ID = "proof_id";
    public static final String SDK_LATEST_VERSION = "sdkLatestVersion";
    public static final String SDK_CURRENT_VERSION = "sdkCurrentVersion";
    public static final String CERT = "cert";

    public static final String ACCESS_TOKEN_ACR = "access_token_acr";
    public static final String ACCESS_TOKEN_SUB = "access_token_sub";
    public static final String ACCESS_TOKEN_TYPE = "access_token_type";
    public static final String LOAS_URL = "loas_url";
    public static final String UPDATE_URL = "update_url";
    public static final String NEW_SUB = "new_sub";
    public static final String NEW_HASHES_STORED_DATE = "new_hashes_stored_date";

    //SDK Onboarding
    public static final String WELCOME_SCREEN_CHECKED = "welcome_screen_checked";

    //UpdateScreens
    public static final String TERMS_UPDATED = "terms_updated";
    public static final String ONBOARDING_SCREEN_CHECKED = "onboarding_screen_checked";
    public static final String PRIVACY_UPDATED = "privacy_updated";

    /**
     * The stored key has no day suffix even though the constant name carries one.
     */
    public static final String SKIP_DOWNLOAD_TRANSIFEX_1DAY = "skip_download_transifex";
    public static final String TRANSIFEX_DELETED = "transifex_deleted";

    public static final String CONFIG_ETAG = "configEtag";
    public static final String SETUP_COMPLETED = "setup_completed";
    public static final String SSPID = "sspid";

    public static final String LOGOUT_URL = "logout_url";

    public static final String ANALYTICS_APP_INSTALL = "analytics_app_install";
    public static final String ANALYTICS_FIRST_AUTHENTICATED_DASHBOARD_DISPLAYED = "analytics_first_authenticated_dashboard_displayed";
    public static final String ANALYTICS_FIRST_GUEST_DASHBOARD_DISPLAYED = "analytics_first_guest_dashboard_displayed";
    public static final String REFRESH_TOKEN_GENERATED_AT = "refresh_token_generated_at";

    public static final String LOGIN_COMPLETE = "login_complete";

    /**
     * The private constructor keeps the class constants-only.
     */
    private Prefs() {
    }

}
