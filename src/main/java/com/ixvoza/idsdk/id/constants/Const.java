/*
 * Holds SDK-wide constants together with mutable static state: message texts, request and link
 * parameter names, relation URNs and storage key names. It also holds flags and listeners that
 * different SDK classes read and write to coordinate flows. The mutable fields are plain statics
 * with no synchronization, so a value lasts for the process lifetime until some code writes it
 * again. DeleteBiometricKeyWorker, for example, reads iSdkResult and writes
 * wasShowingBiometricPrompt, isFromBiometricsEnable and onBoardBiometrics.
 */
package com.ixvoza.idsdk.id.constants;

import com.ixvoza.idsdk.id.utils.ISdkResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class for generic constants
 */
public class Const {

    public static final String APP_NAME = "IdSdk";
    public static final String PACKAGE_NAME = "com.ixvoza.idsdk";


    public static final String VERIFY_PAY = "VERIFY_PAY";
    public static final String AUTH_WITH_PN = "authWithPn";
    public static final String AUTH_WITH_QR_CODE = "authWithQRCode";
    public static final String AUTH_WITH_DEEPLINK = "authWithDeepLink";
    public static final String REFRESH = "REFRESH";

    public static final String SIM_PERMISSION_DENIED_NO_THANKS = "Sim Permission denied by user and clicked no thanks.";
    public static final String SIM_PERMISSION_PERMANENT_DENIED = "Sim Permission permanently denied by user. Init cancelled.";

    public static final String CERTIFICATE_FAILURE_MSG = "Certificate pinning failure!";
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";

    public static final String AUTHORIZED_HCM_ENTITY = "YOUR_HCM_APP_ID";
    public static final String AUTHORIZED_FCM_ENTITY = "YOUR_FCM_SENDER_ID";

    public static final String FCM = "FCM";
    public static final String HCM = "HCM";
    public static final String USER_AGENT = "User-Agent";

    public static final String TRANSIFEX_FOLDER_NAME = "transifex";
    public static final String TRANSIFEX_FILE_NAME = "transifex.json";
    /**
     * Both maps are null until code assigns them, so readers must handle the unloaded case.
     */
    public static Map<String, Object> transifexMap;
    public static Map<String, Object> transifexMapAsset;

    /**
     * These are neither final nor initialised here, so they stay null until assigned.
     */
    public static String CONFIG_URL;
    public static String TRANSIFEX_URL;


    public static final String BACK = "User pressed back button. Login cancelled.";
    public static final String SIM_SWAPPED_IS_TRUE = "Sim swapped is true";
    public static final String SIM_PERM_DENIED = "Sim Permission denied by user, Init cancelled";
    public static final String DEVICE_ROOTED = "Device is rooted. Can't proceed further for app";
    public static final String SDK_ALREADY_INITIALIZED = "SDK already initialized";
    /**
     * Per-flow state such as the transaction ids starts as "" or false and persists between calls
     * in the same process, so a new flow sees whatever the previous flow left behind.
     */
    public static boolean isInitWithSharedCode = false;
    public static String initTransactionId = "";
    public static String authTransactionId = "";
    public static boolean IS_BACK_PRESS = false;
    public static String ERROR_MSG = "";
    public static String startTimeInit;

    /**
     * Assigning this after a worker has been constructed does not reach that worker, because
     * DeleteBiometricKeyWorker copies it in its constructor.
     */
    public static ISdkResult iSdkResult;
    public static ISdkResult iSdkResult2;

    /**
     * DeleteBiometricKeyWorker sets both of these flags to false after the server accepts a key
     * deletion, and also in its sub-mismatch path.
     */
    public static boolean isFromBiometricsEnable = false;

    public static boolean onBoardBiometrics = false;
    public static final String DEVICE_TYPE = "Android";
    public static final String MVA_APP_TITLE = "App";
    public static final String MVA_BIOMETRIC_SUBTITLE = "Authentication with biometric data";
    public static final String MVA_BIOMETRIC_NEGATIVE_BUTTON = "Cancel";
    public static final String MVA_BIOMETRIC_SETUP_SUBTITLE = "To activate authentication with biometric data, please validate your fingerprint";


    /**
     * Set this flag to manage biometric prompt case
     * true : If biometric prompt is visible, and forced to disappear by device locked
     * or app is in background.
     * false : If biometric prompt is not visible
     */
    public static boolean wasShowingBiometricPrompt = false;


    public static String PN_AUTH_ID = "";
    public static boolean rememberMeKeyPresent = false;

    /**
     * Starts at 1 but is not final, so other code may overwrite it at runtime.
     */
    public static int SIM_SLOT_COUNT = 1;
    public static int PN_MSG_COUNT = 0;
    public static int SHOW_VERSION_NOT_SUPPORT = 0;
    public static final int RANDOM_RANGE = 999999;

    public static boolean isFromLogoutSdk = false;
    public static boolean isforceLogout = false;

    public static boolean isFromChangeEnvOrLoa = false;

    /**
     * Set this flag to true if from deeplink
     */
    public static boolean IS_FROM_DEEP_LINK = false;
    public static boolean isFromAuthWithDeeplink = false;
    public static boolean isPinConfirmSetup = false;
    public static String webviewAuthorizationId = "";
    public static final String CONFIG_FILE_NAME = "config.json";
    public static final String SDK_ID = "sdkId";

    /**
     * The same parameter exists in two spellings, camel case and hyphenated, kept as separate
     * constants.
     */
    public static final String CLIENT_AUTH_TRX_ID_PARAM = "clientAuthTrxId";
    public static final String CLIENT_AUTH_TRX_ID_PARAM_NEW = "client-auth-trx-id";
    public static final String ACR_VALUES = "acr_values";
    public static final String CODE_PARAM = "code";
    public static final String STATE_PARAM = "state";
    public static final String NONCE_PARAM = "nonce";
    public static final String REDIRECT_URI_PARAM = "redirect_uri";


    /**
     * The values containing "#" put everything after it into a URL fragment, and a fragment is not
     * sent to the server in the HTTP request.
     */
    public static final String IDGWAUTHPATH = "web-apis/authorize/trx/";
    public static final String APIXAUTHPATH = "authorize#/trx/";
    public static final String APIXAUTH_ERROR = "authorize#error";
    public static final String ANIMATION_JSON_PATH = "animation/vf_logo_rotation_drawn_lottie_red_300.json";
   public static final String INIT_KEY = "init";
   public static final String LOGOUT_KEY = "logout";
   public static final String AUTH_KEY = "auth";
   public static final String BIO_KEY = "bio";
   public static final String KEY_USER_PIN = "user_pin";
    public static final String SCOPE = "scope";
    public static final String LOATYPE = "loatype";

    public static final String MOBILE_DEEPLINK_OBJ = "urn:vodafoneid:mobiledeeplink";
    public static final String REFRESH_OBJ = "urn:vodafoneid:refresh";
    public static final String FOLLOW_SCREEN_OBJ = "urn:vodafoneid:follow";

    public static final String REL_APPROVE_AUTH = "URN:VODAFONE:CLIENT:AUTH:CONFIRM";
    public static final String REL_CANCEL_AUTH = "URN:VODAFONE:CLIENT:AUTH:DELETE";
    public static final String REL_COMPLETE_SETUP = "URN:VODAFONE:CLIENT:COMPLETE:SETUP";
    public static final String REL_LOAS = "URN:VODAFONE:CLIENT:LOAS";
    public static final String REL_LOGOUT = "URN:VODAFONE:CLIENT:LOGOUT";
    public static final String REL_UPDATE = "URN:VODAFONE:CLIENT:UPDATE";
    public static final String REL_OIC = "URN:VODAFONE:OIC";


     public static final String ETAG_KEY = "etag";

    public static final String AUTH_TYPE = "auth_type";

    public static final String AuthSuccess = "Success";
    public static final String AuthError = "Error";
    public static final String ACTION_APPROVE = "Approve";
    public static final String ACTION_DENY = "Deny";
    public static final String ACTION_EXPIRED = "Expired";


    public static final String OIC_AUTHORIZE_URL = "oic_authorize_url";

    public static final String QR_CODE = "qrCode";
    public static final String FAILURE = "FAILURE";
    public static final String SUCCESS = "SUCCESS";


    /**
     * Declared as a ConcurrentHashMap but not initialised, so the field is null until assigned.
     * The map type protects only its entries, not the field itself.
     */
    public static ConcurrentHashMap<String, ISdkResult> callBackMap;

    public static final String ACTION_PAY_AUTH_APPROVE = "PaymentAuthAllowed";
    public static final String ACTION_PAY_AUTH_DENY = "PaymentAuthDenied";
    public static final String ACTION_PAY_AUTH_EXPIRED = "PaymentAuthExpired";

    /**
     * SET_COOKIE_SESSION includes the "=" separator that follows a cookie name, not just the name.
     */
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String SET_COOKIE_SESSION = "SESSION=";
    public static final String COOKIE_PARAM = "Cookie";

    public static final String BIOMETRICS_ALREADY_ENABLED = "Biometrics already enabled";
    public static final String BIOMETRICS_ALREADY_DISBALED = "Biometrics already disabled";

    public static final String LOGOUT_TITLE = "Set\u0103ri date biometrice";
    public static final String LOGOUT_SUB_TITLE_1 = "Aten\u021bie!";
    public static final String LOGOUT_SUB_TITLE_2 = "Urmeaz\u0103 s\u0103 dezactivezi datele biometrice de pe acest dispozitiv. E\u0219ti de acord?";
    public static final String LOGOUT_DEACTIVATE_BUTTON = "Dezactiveaz\u0103 datele biometrice";
    
    public static final String NO_INTERNET_CONNECTION= "No internet connection";

    public static final String ROOTED = "rooted";
    public static final String NON_ROOTED = "nonRooted";
}
