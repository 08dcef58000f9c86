/*
 * Holds the fixed strings used as analytics event names, log messages and attribute keys across
 * the SDK's init, authentication and logout flows. It has no behaviour of its own, and the private
 * constructor stops it from being instantiated. Many declarations bind a short event name and a
 * longer description on one line. Smapi.logEvent itself reads only PARAM_NOT_AVAILABLE,
 * VF_IDSDK_APP_VERSION and TIME, as its default slot value and its two appended attribute keys.
 */
package com.ixvoza.idsdk.id.utils.smapi;

/**
 * Turns off IDE spell-check warnings for the class, because most values are free-text messages and
 * camel-cased identifiers.
 */
@SuppressWarnings("SpellCheckingInspection")
public class SmapiConstants {

    /**
     * These two messages differ only in their prefix. The leading flow tag, IDInit or IDAuth, is
     * therefore the only way to tell an init failure from an auth failure with the same cause.
     */
    public static final String NO_INTERNET_CONNECTION = "IDInit: No internet connection";
    public static final String NO_INTERNET_CONNECTION_AUTH = "IDAuth: No internet connection";
    public static final String FETCHING_ACCESS_TOKEN = "IDAuth: AccessToken request";
    public static final String FETCHING_REFRESH_TOKEN = "IDAuth: RefreshToken request";
    public static final String REQUESTING_REFRESH_TOKEN = "IDAuth: Requesting refresh token";

    /**
     * One declaration defines both the short event name and its long description. Changing one
     * does not update the other.
     */
    public static final String AUTH_INVALID_KEY = "InvalidFingerprint", AUTH_INVALID_KEY_DESC = "IDAuth: Received KeyPermanentlyInvalidatedException: Fingerprint no longer valid. Enforce logout from SDK.";


    /**
     * This is a short camel-case identifier rather than a sentence, unlike the log messages around
     * it.
     */
    public static final String AUTH_ID = "authId";

    // IDInit: Start
    public static final String CHANNEL_ID_NOT_FOUND = "IDInit: Channel Id not found";
    /**
     * Init-flow failure texts all start with "IDInit: ", followed by the step that failed.
     */
    public static final String PROOF_ID_FAILED = "IDInit: ProofId failed to generate";
    public static final String EXCEPTION_WHILE_PROOF_ID = "IDInit: Exception while generating proofId";
    public static final String SETUP_COMPLETE_CALL_FAILED_EMPTY_BODY = "IDInit: Setup complete call failed response is empty body";
    public static final String LOA_SETUP_COMPLETE_CALL_FAILED_EMPTY_BODY = "IDInit: Loa setup failed response is empty body";
    public static final String SETUP_START_CALL_FAILED_EMPTY_BODY = "IDInit: Setup start call failed response is empty body";
    /**
     * The worker name and the failure message for that worker share one declaration. Some worker
     * names contain spaces, such as "SetUp Worker" and "LOA Worker", while later ones such as
     * LOGOUT_WORKER do not. Any code that compares them must use the exact string.
     */
    public static final String SETUP_WORKER_CALL = "SetUp Worker", SETUP_START_CALL_FAILED = "IDInit: Setup start call failed";
    public static final String SETUP_COMPLETE_CALL_FAILED = "IDInit: Setup complete call failed";
    public static final String LOA_WORKER_CALL = "LOA Worker", LOA_SETUP_FAILED = "IDInit: Loa setup failed";
    public static final String OIC_WORKER_CALL = "OIC Worker", OIC_WORKER_CALL_FAILED = "IDInit: OIC call failed";

    public static final String LOA_URL_NOT_FOUND = "IDInit: Error from server: Loa url not found";
    public static final String SETUP_RESPONSE_PROCESS_FAILED = "IDInit: SetupComplete Error while processing";
    public static final String CLIENTSETUP_PUBLICKEY_FAILED = "IDInit: Failed to generate ClientSetupPublicKey";

    public static final String TUTORIAL_QR = "TutorialQR";

    public static final String INIT_STARTED = "IDInit: SDK initialization started";
    public static final String INIT_COMPLETE = "IDInit: SDK initialization completed successfully";
    public static final String SDKID_GENERATED_SUCCESSFULLY = "IDInit: SdkId generated successfully";
    public static final String SETUP_RESPONSE_PROCESS_ENCRYPTION_FAILED = "IDInit: SetupComplete Error while encrypting JWT";
    /**
     * These four messages start with "IdInit:" in different casing from the other init messages. A
     * case-sensitive match on the "IDInit:" prefix would not pick them up.
     */
    public static final String LOA_BRONZE_NONE_ERROR = "IdInit: Error while processing bronze:none key";
    public static final String LOA_BRONZE_OK_ERROR = "IdInit: Error while processing bronze:ok key";
    public static final String LOA_SILVER_IDAPP_ERROR = "IdInit: Error while processing silver:idapp key";
    public static final String LOA_SILVER_PWD_ERROR = "IdInit: Error while processing silver:pwd key";
    // IDInit: End

    public static final String DEEPLINK_DESC = "Deeplink Initiated from mobile browser", DEEPLINK_INITIATED = "DeeplinkInitiated";

    //Tags for LOGOUT
    public static final String LOGOUT_REQUEST = "IDLogout: Logout request";
    public static final String LOGOUT_SUCCESS = "IDLogout: Logout success";
    public static final String LOGOUT_FAILED = "IDLogout: Logout failed";
    public static final String LOGOUT_FAILED_EXCEPTION = "IDLogout: Logout failed with exception";
    public static final String LOGOUT_CLEAR_KEYS = "IDLogout: Logout success, cleared keys";
    public static final String LOGOUT_WORKER = "LogoutWorker";
    public static final String ACCESS_TOKEN_EXPIRED = "IDAuth: Access token expired";
    public static final String REGISTRATION_FLOW_STARTED = "IDAuth: Registration flow started, fetching authorizeUrl";
    public static final String ACCESS_TOKEN_NOT_FOUND_DO_LOGIN = "IDAuth: Access token not found. Perform login flow";
    public static final String AUTHORIZE_URL_GENERATED = "IDAuth: AuthorizeUrl generated";
    /**
     * The message names both the authClientId and the savedClientId, because it covers the case
     * where the id given at authentication differs from the one given at initialization.
     */
    public static final String AUTH_CLIENT_ID_MISMATCH = "IDAuth: Authentication failed as authClientId is not same as earlier passed while Initialization i.e. savedClientId";
    public static final String AUTH_CLIENT_ID_EMPTY = "IDAuth: Authentication failed as authClientId is empty";

    public static final String ACCESS_TOKEN_VALID = "IDAuth: Access token valid. Handed out existing access token";
    public static final String ACCESS_TOKEN_INVALIDATED = "IDAuth: Access token invalidated, needs refresh";
    /**
     * The worker names in this block are plain camel-case strings with no flow prefix, so they
     * cannot be confused with the prefixed log messages.
     */
    public static final String ACCESS_TOKEN_WORKER = "AccessTokenWorker";
    public static final String ACCESS_TOKEN_GENERATED = "IDAuth: AccessToken generated";
    public static final String ACCESS_TOKEN_GENERATED_VIA_REFRESH = "IDAuth: AccessToken generated via refresh";
    public static final String INVALID_QRCODE = "IDAuth: QR code is expired or not valid";
    public static final String AUTHORIZE_URL_GENERATION_FAILED = "IDAuth: Fetching authorizeUrl failed";
    public static final String AUTHORIZE_URL_GENERATION_EXCEPTION = "IDAuth: Fetching authorizeUrl failed due to exception";
    public static final String FETCHING_ACCESS_TOKEN_FAILED = "IDAuth: Fetching accessToken failed";
    public static final String ACCESS_TOKEN_FAILED_EXCEPTION = "IDAuth: Fetching accessToken failed with exception";
    public static final String ACCESS_TOKEN_EMPTY_RESPONSE = "IDAuth: Fetching accessToken failed, response body is empty";
    public static final String REFRESH_TOKEN_USED = "IDAuth: RefreshToken used for this call.";
    public static final String REFRESH_TOKEN_EMPTY = "IDAuth: RefreshToken null or empty from storage. Login again";
    public static final String REFRESH_TOKEN_WORKER = "RefreshTokenWorker";
    public static final String REFRESH_TOKEN_FAILED = "IDAuth: Fetching RefreshToken failed";
    public static final String REFRESH_TOKEN_FAILED_EXCEPTION = "IDAuth: Fetching RefreshToken failed with exception";
    public static final String REFRESH_TOKEN_EMPTY_RESPONSE = "IDAuth: Fetching RefreshToken failed, response body is empty";
    public static final String AUTHENTICATE_CALL = "IDAuth: Authenticate call";
    public static final String AUTHENTICATE_WORKER = "AuthenticateWorker";
    public static final String AUTHENTICATION_FAILED = "IDAuth: Authentication failed";

    //SMAPI FLOW//
    public static final String ID_INIT = "IdInit", ID_INIT_DESC = "Vodafone ID initialization (code = <number>, message = <string>)";
    public static final String ID_LOGOUT = "IdLogout", ID_LOGOUT_DESC = "Vodafone ID logout (code = <number>, message = <string>)";
    public static final String ID_AUTHORIZE_PUSH = "IdAuthorizePush", ID_AUTHORIZE_PUSH_DESC = "Vodafone ID authorization for push notification (code = <number>, message = <string>)";
    /**
     * The download descriptions expect a true/false success value. Most of them also expect an ISO
     * country code.
     */
    public static final String APP_CONFIG_DOWNLOAD = "AppConfigDownload", APP_CONFIG_DOWNLOAD_DESC = "App configuration's download result (success = true or false)";
    public static final String TRANSIFEX_DOWNLOAD = "TransifexDownload", TRANSIFEX_DOWNLOAD_DESC = "Transifex's translations download result (success = true or false, country = <ISO_country_code>)";
    public static final String TERMS_AND_CONDITIONS_DOWNLOAD = "TermsAndConditionsDownload", TERMS_AND_CONDITIONS_DOWNLOAD_DESC = "Terms And Conditions' download result (success = true or false, country = <ISO_country_code>)";
    public static final String POLICY_PRIVACY_DOWNLOAD = "PrivacyPolicyDownload", POLICY_PRIVACY_DOWNLOAD_DESC = "Privacy Policy's download result (success = true or false, country = <ISO_country_code>)";
    public static final String AUTHORIZE_SUCCESS = "AuthorizeSuccess", AUTHORIZE_SUCCESS_DESC = "User logged in successfully (authType = authWithPn or authWithQRCode or authWithDeepLink, loaType = URN:VODAFONE:LOA:BRONZE:NONE or URN:VODAFONE:LOA:BRONZE:OK or URN:VODAFONE:LOA:BRONZE:OTP or URN:VODAFONE:LOA:BRONZE:NETWORK)";
    public static final String AUTHORIZE_DENY = "AuthorizeDeny", AUTHORIZE_DENY_DESC = "User denies to login (authType = authWithPn or authWithQRCode or authWithDeepLink, loaType = URN:VODAFONE:LOA:BRONZE:NONE or URN:VODAFONE:LOA:BRONZE:OK or URN:VODAFONE:LOA:BRONZE:OTP or URN:VODAFONE:LOA:BRONZE:NETWORK)";
    public static final String AUTHORIZE_CANCEL = "AuthorizeCancel", AUTHORIZE_CANCEL_DESC = "User closes the login page(authType = authWithPn or authWithQRCode or authWithDeepLink, loaType = URN:VODAFONE:LOA:BRONZE:NONE or URN:VODAFONE:LOA:BRONZE:OK or URN:VODAFONE:LOA:BRONZE:OTP or URN:VODAFONE:LOA:BRONZE:NETWORK)";
    public static final String AUTHORIZE_FAIL = "AuthorizeFail", AUTHORIZE_FAIL_DESC = "User failed to login (authType = authWithPn or authWithQRCode or authWithDeepLink, loaType = URN:VODAFONE:LOA:BRONZE:NONE or URN:VODAFONE:LOA:BRONZE:OK or URN:VODAFONE:LOA:BRONZE:OTP or URN:VODAFONE:LOA:BRONZE:NETWORK)";
    public static final String AUTHORIZE_RESULT_AUTH_TYPE = "authType", AUTHORIZE_RESULT_LOA_TYPE = "loaType", AUTHORIZE_RESULT_SCOPE_TYPE = "scopeType";
    public static final String AUTHORIZE_ACCEPT_DESC = "User accepts to login (authType = authWithPn or authWithQRCode or authWithDeepLink, loaType = URN:VODAFONE:LOA:BRONZE:NONE or URN:VODAFONE:LOA:BRONZE:OK or URN:VODAFONE:LOA:BRONZE:OTP or URN:VODAFONE:LOA:BRONZE:NETWORK)";
    public static final String TERMS_CONDITION_UPDATE_SCREEN = "TermsConditionsUpdateScreen";
    /**
     * These two keys match the "code" and "message" placeholders in the ID_INIT, ID_LOGOUT and
     * ID_AUTHORIZE_PUSH descriptions.
     */
    public static final String ID_RESULT_CODE = "code", ID_RESULT_MESSAGE = "message";
    public static final String SIM_SWAP_DETECTED = "SimSwapDetected", SIM_SWAP_DETECTED_DESC = "User swapped or removed the SIM card";
    public static final String SPLASH_SCREEN = "SplashScreen";
    /**
     * Smapi.logEvent puts this key and VF_IDSDK_APP_VERSION into the attribute map only when it
     * gets more than four arguments, and only after copying the caller's pairs. A caller pair
     * keyed "time" is therefore overwritten by the current date.
     */
    public static final String TIME = "time";
    public static final String VF_IDSDK_APP_VERSION = "idsdk-version";
    public static final String QR_BAR = "QRBar", QR_BAR_DESC = "User taps on QR button in the navigation bar without login";
    public static final String NAV_BAR_HELP = "NavBarHelp", NAV_BAR_HELP_DESC = "User taps on Help button in the navigation bar";
    public static final String NAV_BAR_SETTINGS = "NavBarSettings", NAV_BAR_SETTINGS_DESC = "User taps on Settings button in the navigation bar";
    /**
     * The "count" placeholder in these two descriptions marks a numeric attribute sent with the
     * tap event.
     */
    public static final String DASHBOARD_NOTIFICATIONS_ALERT = "DashboardNotificationsAlert", DASHBOARD_NOTIFICATIONS_ALERT_DESC = "User taps on the notifications alert icon (count = <number>)";
    public static final String DASHBOARD_PENDING_REQUESTS = "DashboardPendingRequests", DASHBOARD_PENDING_REQUESTS_DESC = "User taps on the Pending Requests' button (count = <number>)";
    public static final String HELP_TUTORIAL_MOBILE_NUMBER = "HelpTutorialMobileNumber", HELP_TUTORIAL_MOBILE_NUMBER_DESC = "User taps on Mobile Number tutorial on the help screen";
    public static final String HELP_TUTORIAL_QR_CODE = "HelpTutorialQrCode", HELP_TUTORIAL_QR_CODE_DESC = "User taps on QR Code tutorial on the help screen";
    public static final String AUTHORIZE_URL = "IDAuth: AuthorizeUrl";

    /**
     * This single declaration covers the webview event name and four webview outcome messages.
     * Each message carries the "IDAuth: " prefix.
     */
    public static final String IDGATEWAY_WEBVIEW = "IdGateway Webview",
            IDGATEWAY_WEBVIEW_OPENED = "IDAuth: Idgateway webview opened",
            IDGATEWAY_WEBVIEW_FAILED = "IDAuth: Idgateway webview failed.",
            IDGATEWAY_WEBVIEW_USER_CANCELLED = "IDAuth: Idgateway webview cancelled. User pressed back button",
            IDGATEWAY_WEBVIEW_REDIRECT_FAILED = "IDAuth: Idgateway webview redirect failed.";
    /**
     * PARAM_NOT_AVAILABLE is the value logEvent uses for statusCode, linkName and categoryName
     * when those positions are not supplied. For example, logEvent("X") sends "NA" for all three.
     * The worker names and failure messages declared alongside it have no link to it beyond
     * sharing this declaration.
     */
    public static final String PARAM_NOT_AVAILABLE = "NA",
            APPROVE_AUTH_WORKER = "ApproveAuthWorker",
            RETRIEVE_AUTH_WORKER = "RetrieveAuthWorker",
            CANCEL_AUTH_WORKER = "CancelAuthWorker",
            APPROVE_AUTH_FAILED = "IDAuth: Approve authorisation failed",
            CANCEL_AUTH_FAILED = "IDAuth: Cancel authorisation failed";
    public static final String RETRIEVE_AUTH_FAILED = "IDAuth: Retrieve authorisation failed",
            RETRIEVE_PENDING_AUTH_WORKER = "RetrievePendingAuthWorker",
            RETRIEVE_PENDING_AUTH_FAILED = "IDAuth: Retrieve pending authorisation failed",
            GET_AUTHORIZE_URL_WORKER = "GetAuthorizeUrlWorker";
    public static final String ID_AUTH = "IdAuth";
    /**
     * These values are short key-like identifiers, not messages. Changing them changes the exact
     * keys that any code using them sees.
     */
    public static final String REFRESH_TOKEN_CREATED_AT = "refreshToken-createdAt";
    public static final String SDK_ID = "sdkId";
    public static final String SDKID_AUTH_TRX_ID = "sdkId_auth_trx_id";

    /**
     * Private and empty so the class serves only as a namespace for its constants.
     */
    private SmapiConstants() {

    }
}
