/*
 * Holds the string keys passed to TranslatorIDSdk.translate and translateString, which resolve
 * each key against Const.transifexMap first, then Const.transifexMapAsset, and return "" when
 * neither holds it. The class has only a private constructor and static constants, so it acts
 * purely as a namespace. Every key starts with "idapp." followed by dot-separated segments. As
 * compile-time String constants, the values are inlined into calling classes, so changing one
 * requires recompiling its callers.
 */
package com.ixvoza.idsdk.id.utils.translator;

public class LanguageIdentifiersIDSdk {

  /**
   * Blocks instantiation from outside the class.
   */
  private LanguageIdentifiersIDSdk() {}

  /**
   * Each value is a lookup key, not display text: a typo compiles fine but makes translate return
   * "" on screen.
   */
  public static final String TNC_UPDATE_TITLE = "idapp.tnc.update.title";
  public static final String TNC_UPDATE_DESCRIPTION = "idapp.tnc.update.description";
  public static final String TNC_UPDATE_CHECKBOX_TEXT = "idapp.tnc.update.checkbox.text";
  public static final String TERMS_AND_CONDITIONS = "idapp.terms.conditions";
  public static final String PRIVACY_POLICY = "idapp.privacy.policy";
  public static final String EXPIRES_IN = "idapp.expires.in";
  public static final String ACCEPT = "idapp.accept";
  public static final String TERMS_AND_POLICY = "idapp.terms.policy";
  public static final String WELCOME_TITLE = "idapp.welcome.title";
  public static final String WELCOME_DESC = "idapp.welcome.desc";
  public static final String PN_PERMISSION_TITLE = "idapp.pn.permission.title";
  public static final String PN_PERMISSION_DESC = "idapp.pn.permission.desc";
  public static final String PN_PERMISSION_REMIND = "idapp.pn.permission.remind";
  public static final String PN_PERMISSION_SETTINGS = "idapp.pn.permission.settings";
  public static final String LABEL_LOG_IN = "idapp.label.log.in";
  public static final String LABEL_NO_THANKS = "idapp.label.no.thanks";
  public static final String LABEL_PERMISSION = "idapp.label.permission";
  /**
   * The name and key differ here: LOGIN_INFO maps to "idapp.login.request", so searching the
   * translation data for "login.info" finds nothing.
   */
  public static final String LOGIN_INFO = "idapp.login.request";
  /**
   * LABEL_WELCOME_BACK drops the "label" segment from its key, and the LABEL_LOGGED_IN_* keys
   * below live under "idapp.dashboard.loggedin".
   */
  public static final String LABEL_WELCOME_BACK = "idapp.welcome.back";
  public static final String LABEL_LOGGED_IN_TITLE = "idapp.dashboard.loggedin.title";
  public static final String LABEL_LOGGED_IN_DESC = "idapp.dashboard.loggedin.desc";
  /**
   * DESC, DESC1 and DESC_SILVER are three separate keys; translate has no numbering or variant
   * fallback, so each must exist in one of the two maps or it resolves to "".
   */
  public static final String LABEL_LOGGED_IN_DESC1 = "idapp.dashboard.loggedin.desc1";
  public static final String LABEL_LOGGED_IN_DESC_SILVER = "idapp.dashboard.loggedin.desc.silver";
  public static final String LABEL_HISTORY_TITLE_DISMISSIBLE = "idapp.label.dismissible";
  /**
   * The ".default" keys are independent entries, not automatic fallbacks: translate never retries
   * with this suffix when the base key is missing.
   */
  public static final String LABEL_HISTORY_TITLE_DISMISSIBLE_DEFAULT = "idapp.label.dismissible.default";
  public static final String LABEL_TODAY = "idapp.today";
  public static final String PENDING_REQUESTS_TITLE = "idapp.pending.requests";
  public static final String DASHBOARD_LOGIN_DESCP = "idapp.dashboard.login.descp";
  public static final String DASHBOARD_LOGIN_DESCP_EXISTING_USER = "idapp.dashboard.login.descp.existing.user";
  public static final String DASHBOARD_LOGIN_BUTTON = "idapp.dashboard.login.button";
  /**
   * The same ".default" suffix is appended to the two dashboard login description keys above,
   * again as separate entries.
   */
  public static final String DASHBOARD_LOGIN_DESCP_DEFAULT = "idapp.dashboard.login.descp.default";
  public static final String DASHBOARD_LOGIN_DESCP_EXISTING_USER_DEFAULT = "idapp.dashboard.login.descp.existing.user.default";


  /**
   * Tutorial keys come in numbered sets: a title plus desc1 to desc3 for PN and QR, and desc1 and
   * desc2 for silver. Adding a step means adding both a constant and a map entry, since nothing
   * builds these keys from an index.
   */
  public static final String LABEL_TUTORIAL_PN_TITLE = "idapp.tutorial.pn.title";
  public static final String LABEL_TUTORIAL_PN_DESC1 = "idapp.tutorial.pn.desc1";
  public static final String LABEL_TUTORIAL_PN_DESC2 = "idapp.tutorial.pn.desc2";
  public static final String LABEL_TUTORIAL_PN_DESC3 = "idapp.tutorial.pn.desc3";

  public static final String LABEL_TUTORIAL_QR_TITLE = "idapp.tutorial.qr.title";
  public static final String LABEL_TUTORIAL_QR_DESC1 = "idapp.tutorial.qr.desc1";
  public static final String LABEL_TUTORIAL_QR_DESC2 = "idapp.tutorial.qr.desc2";
  public static final String LABEL_TUTORIAL_QR_DESC3 = "idapp.tutorial.qr.desc3";

  public static final String LABEL_TUTORIAL_SILVER_DESC1 = "idapp.tutorial.silver.desc1";
  public static final String LABEL_TUTORIAL_SILVER_DESC2 = "idapp.tutorial.silver.desc2";

  public static final String LABEL_BUTTON_OK = "idapp.label.ok";
  public static final String LABEL_BUTTON_DENY = "idapp.button.deny";
  public static final String AUTH_TO_ACCESS = "idapp.auth.to.access";
  /**
   * The biometric description keys end in ".description" even though the constant names end in
   * DESC, unlike WELCOME_DESC and others whose keys end in ".desc".
   */
  public static final String BIOMETRIC_NOT_SUPPORTED_TITLE = "idapp.biometric.not.supported.title";
  public static final String BIOMETRIC_NOT_SUPPORTED_DESC = "idapp.biometric.not.supported.description";
  public static final String BIOMETRIC_DISABLED_TITLE = "idapp.biometric.disabled.title";
  public static final String BIOMETRIC_DISABLED_DESC = "idapp.biometric.disabled.description";
  public static final String BIOMETRIC_NOT_SETUP_TITLE = "idapp.biometric.not.setup.title";
  public static final String BIOMETRIC_NOT_SETUP_DESC = "idapp.biometric.not.setup.description";
  public static final String GUEST_QR_TITLE = "idapp.guest.qr.title";
  public static final String GUEST_QR_DESCRIPTION = "idapp.guest.qr.description";
  public static final String GUEST_QR_DESCRIPTION2 = "idapp.guest.qr.description2";
  public static final String INVALID_QR_CODE_TITLE = "idapp.invalid.qr.code.title";
  public static final String INVALID_QR_CODE_DESC = "idapp.invalid.qr.code.desc";
  /**
   * Appends ".silver" to the base key, as LABEL_LOGGED_IN_DESC_SILVER does; the base key is not
   * consulted when this variant is missing.
   */
  public static final String INVALID_QR_CODE_DESC_SILVER = "idapp.invalid.qr.code.desc.silver";
  public static final String LABEL_BIOMETRIC_AUTH_CONFIRM = "idapp.biometric.auth.confirm";
  public static final String LABEL_AUTH_REQUEST_EXPIRED = "idapp.auth.request.expired";
  public static final String REQUESTED_FROM = "idapp.requested.from";
  public static final String LABEL_MORE_DETAILS = "idapp.more.details";

  /**
   * The AUTH_SB loading and success keys omit "message" ("idapp.auth.sb.loading",
   * "idapp.auth.sb.success"), while AUTH_SILENT_LOADING_MESSAGE further down keeps it in its key.
   */
  public static final String AUTH_SB_ERROR_DESCRIPTION = "idapp.auth.sb.error.description";
  public static final String AUTH_SB_ERROR_TITLE = "idapp.auth.sb.error.title";
  public static final String AUTH_SB_LOADING_MESSAGE = "idapp.auth.sb.loading";
  public static final String AUTH_SB_SUCCESS_MESSAGE = "idapp.auth.sb.success";
  public static final String APP_NAME = "idapp.app.name";

  /**
   * Every ERROR_* key in this block shares the "idapp.error." prefix, as does ERROR_GENERIC_TITLE,
   * which is declared separately below.
   */
  public static final String ERROR_LOGIN_FAILED = "idapp.error.login.failed";
  public static final String ERROR_GENERIC = "idapp.error.generic";
  public static final String ERROR_VERSION_NOT_SUPPORTED = "idapp.error.version.not.supported";
  public static final String ERROR_NOT_FOUND = "idapp.error.not.found";
  public static final String ERROR_CHALLENGE_KEY_MISMATCH = "idapp.error.challenge.key.mismatch";
  public static final String ERROR_MARKET_MISMATCH = "idapp.error.market.mismatch";
  public static final String ERROR_DEVICE_NOT_FOUND = "idapp.error.device.not.found";
  public static final String ERROR_SUB_MISMATCH = "idapp.error.sub.mismatch";
  public static final String ERROR_TIMEOUT = "idapp.error.timeout";
  /**
   * The push notification error keys use the shortened "client.pn" segment.
   */
  public static final String ERROR_CLIENT_PUSH_NOTIFICATION_FAILED = "idapp.error.client.pn.failed";
  public static final String ERROR_CLIENT_PUSH_NOTIFICATION_DISABLED = "idapp.error.client.pn.disabled";
  public static final String ERROR_LOA_NOT_AVAILABLE = "idapp.error.loa.not.available";

  /**
   * The camera keys use "camera.permission", except CAMERA_ENABLE, whose key is
   * "idapp.enable.camera".
   */
  public static final String CAMERA_PERM_TITLE = "idapp.camera.permission.title";
  public static final String CAMERA_PERM_DESC = "idapp.camera.permission.desc";
  public static final String CAMERA_PERM_DESC_SETTINGS = "idapp.camera.permission.desc.settings";
  public static final String CAMERA_ENABLE = "idapp.enable.camera";
  public static final String AUTH_SILENT_LOADING_MESSAGE = "idapp.auth.silent.loading.message";

  /**
   * The history action keys come in deny/allow/expire triples whose EXPIRED constants map to keys
   * ending in ".expire". The payment set uses "payauth" in place of "auth", so the two sets never
   * share text.
   */
  public static final String LABEL_AUTH_ACTION_DENY = "idapp.auth.history.action.deny";
  public static final String LABEL_AUTH_ACTION_ALLOW = "idapp.auth.history.action.allow";
  public static final String LABEL_AUTH_ACTION_EXPIRED = "idapp.auth.history.action.expire";
  public static final String LABEL_PAYMENT_AUTH_ACTION_DENY = "idapp.payauth.history.action.deny";
  public static final String LABEL_PAYMENT_AUTH_ACTION_ALLOW = "idapp.payauth.history.action.allow";
  public static final String LABEL_PAYMENT_AUTH_ACTION_EXPIRED = "idapp.payauth.history.action.expire";

  /**
   * Most of these keys drop the "label" segment (LABEL_SCAN is "idapp.scan"), but LABEL_CLOSE and
   * LABEL_ABOUT keep it, so copy the key from here rather than deriving it from the constant name.
   */
  public static final String LABEL_SCAN = "idapp.scan";
  public static final String LABEL_QR_SCANNER = "idapp.qr.scanner";
  public static final String LABEL_HELP = "idapp.help";
  public static final String LABEL_ALLOW = "idapp.allow";
  public static final String LABEL_CANCEL = "idapp.cancel";
  public static final String LABEL_CLOSE = "idapp.label.close";
  public static final String LABEL_SECURITY = "idapp.security";
  public static final String LABEL_ABOUT = "idapp.label.about";
  public static final String LABEL_VERSION = "idapp.version";
  public static final String LABEL_LOGOUT = "idapp.logout";
  public static final String LABEL_HELP_EXPLORE = "idapp.help.explore";
  public static final String LABEL_GENERAL = "idapp.general";
  public static final String LABEL_SETTINGS = "idapp.settings";

  public static final String LOGOUT_TITLE = "idapp.logout.title";
  public static final String QR_CODE_CAPTURE = "idapp.qr.code.capture";

  public static final String ACCESS_SERVICE_TITLE = "idapp.access.service.title";

  public static final String ACCESS_BIOMETRIC = "idapp.access.biometric";
  public static final String LABEL_CONTINUE = "idapp.label.continue";
  public static final String LABEL_PLEASE_WAIT = "idapp.label.please.wait";
  public static final String ERROR_GENERIC_TITLE = "idapp.error.generic.title";
  /**
   * Its key, "idapp.no.internet.check.settings", does not follow the wording of the constant name.
   */
  public static final String LABEL_NO_INTERNET_ERROR_DESCRIPTION = "idapp.no.internet.check.settings";
  public static final String LABEL_NO_INTERNET_CONNECTION = "idapp.no.internet.connection";

  public static final String MSG_SIM_SWAP_PERMISSION_DENIED = "idapp.simswap.permission.denied";
  public static final String MSG_SIM_SWAP_DETECTED = "idapp.simswap.detected";
  public static final String MSG_SIM_SWAP_NOT_PRESENT_SINGLE_SLOT = "idapp.simswap.not.present.single.slot";
  public static final String MSG_SIM_SWAP_NOT_PRESENT_MULTI_SLOT = "idapp.simswap.not.present.multi.slot";
  public static final String MSG_SIM_SWAP_ASK_PERMISSION_SUBTEXT = "idapp.simswap.ask.permission.subtext";
  public static final String MSG_SIM_SWAP_ASK_PERMISSION = "idapp.simswap.ask.permission";

  /**
   * DECOMMISSION_LINK_NAME's key adds an "app" segment ("idapp.decommission.app.link.name") that
   * its name lacks.
   */
  public static final String DECOMMISSION_DONT_SHOW = "idapp.decommission.dont.show";
  public static final String DECOMMISSION_CONFIRMED_TITLE = "idapp.decommission.confirmed.title";
  public static final String DECOMMISSION_CONFIRMED_DESC = "idapp.decommission.confirmed.desc";
  public static final String DECOMMISSION_DOWNLOAD = "idapp.decommission.download";
  public static final String DECOMMISSION_APP_NAME = "idapp.decommission.app.name";
  public static final String DECOMMISSION_LINK_NAME = "idapp.decommission.app.link.name";
  public static final String DECOMMISSION_WARNING_TITLE = "idapp.decommission.warning.title";
  public static final String DECOMMISSION_WARNING_DESC = "idapp.decommission.warning.desc";


}
