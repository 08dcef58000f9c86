/*
 * Gathers the SDK's error messages and status identifiers: readable messages, upper-case string
 * codes, and numeric codes in the 5001–5011 range that go into a Result's code.
 * DeleteBiometricKeyWorker, for example, sends FAILURE_CODE with INIT_CANCELLED_MSG for each
 * failure around its prompt.
 */
package com.ixvoza.idsdk.id.constants;

/**
 * Error Code Class which contains error codes.
 */
public class ErrorCode {

  /**
   * The private constructor leaves only the static members in use.
   */
  private ErrorCode() {
  }
  public static final String BIOMETRICS_NOT_ENROLLED_MSG = "Biometrics is not enrolled";
  public static final String BIOMETRICS_DISABLED_MSG = "Biometrics is disabled";
  public static final String BIOMETRICS_INVALID_AUTH_MSG = "Biometric invalid auth";
  public static final String BIOMETRICS_INIT_ENCRYPTION_ERROR = "Biometrics init encryption error";

  public static final String BIOMETRICS_NOT_SUPPORTED_MSG = "Biometrics is not supported";
  public static final String BIOMETRICS_TOO_MANY_ATTEMPTS = "Too many attempts. Try again later.";

  /**
   * Numeric codes are spread through the class out of order. Taken so far: 5001 to 5006, 5010 and
   * 5011, so a new code must avoid these.
   */
  public static final int INIT_CANCEL_ERROR_CODE = 5004;
  public static final int FAILURE_CODE_CERT = 5002;

  public static final String INIT_CANCELLED_MSG = "The authentication request is cancelled";
  public static final String LOGOUT_CANCEL_MSG = "Logout cancelled by user";
  public static final String MISSING_BIOMETRIC_ENC_KEY = "Missing encrypted biometric string";
  public static final String NOT_AUTHENTICATED_MSG = "Access token not found. Please do authenticate first";
  public static final String FINGERPRINT_NOT_VALID_MSG = "Fingerprint no longer valid. Enforced logout from SDK, Please perform init again.";
  /**
   * Each of these string codes has the same value as its constant name.
   */
  public static final String BIOMETRIC_DISABLED = "BIOMETRIC_DISABLED";
  public static final String BIOMETRIC_NOT_SUPPORTED = "BIOMETRIC_NOT_SUPPORTED";
  public static final String MARKET_MISMATCH = "MARKET_MISMATCH";
  /**
   * Same name and value as Const.DEVICE_NOT_FOUND, so the two compare equal.
   */
  public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
  public static final String VERSION_NOT_SUPPORTED = "VERSION_NOT_SUPPORTED";
  public static final String BIOMETRIC_NOT_ENROLLED = "BIOMETRIC_NOT_ENROLLED";
  public static final String INIT_FAILED = "INIT_FAILED";
  public static final String SUB_MISMATCH = "SUB_MISMATCH";
  public static final String CHALLENGE_KEY_MISMATCH = "CHALLENGE_KEY_MISMATCH";
  public static final String CLIENT_PUSH_NOTIFICATION_DISABLED = "CLIENT_PUSH_NOTIFICATION_DISABLED";
  public static final String CLIENT_PUSH_NOTIFICATION_FAILED = "CLIENT_PUSH_NOTIFICATION_FAILED";
  public static final String TIMEOUT = "TIMEOUT";
  public static final String GENERIC = "GENERIC";
  public static final String LOA_NOT_AVAILABLE = "LOA_NOT_AVAILABLE";
  public static final String NOT_FOUND = "NOT_FOUND";
  public static final int BIOMETRICS_CANCELLED_OR_FAILED = 5006;

  public static final int BIOMETRIC_LOCKED_FAILURE_CODE = 5011;
  public static final String BIOMETRICS_LOCKED = "Biometrics locked.";
  public static final int BIOMETRIC_CHANGED_FAILURE_CODE = 5010;
  public static final int WEBVIEW_BACK_PRESSED_CODE = 5005;
  /**
   * Same text as Const.BACK.
   */
  public static final String BACK_PRESS_LOGIN_MSG = "User pressed back button. Login cancelled.";

  /**
   * DeleteBiometricKeyWorker puts this code in every failure Result it sends, including network
   * failures.
   */
  public static final int FAILURE_CODE = 5001;
  public static final int FORCE_LOGOUT = 5003;

}
