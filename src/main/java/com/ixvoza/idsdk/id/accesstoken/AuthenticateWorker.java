/*
 * Decides how to obtain an access token for the configured client. It can hand out the stored
 * token, refresh it, or start a biometric or webview login. start validates and stores the client
 * id and reads the token fields that AccessTokenWorker writes into AppSharedPreference. If both
 * tokens are empty and biometrics are onboarded, it delegates to GetAuthorizationDetailsWorker;
 * otherwise checkTokensAndCallAPI compares the stored token with the configured invalidated one
 * and with its expiry, using a 240000 ms margin. A usable token is reported to the
 * Const.iSdkResult callback with code 200. Other cases start GetAuthorizeUrlWorker,
 * GetAuthorizationDetailsWorker or RefreshTokenWorker, which report their own results.
 */
package com.ixvoza.idsdk.id.accesstoken;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoza.idsdk.id.authorize.GetAuthorizationDetailsWorker;
import com.ixvoza.idsdk.id.authorize.GetAuthorizeUrlWorker;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.AuthConfig;
import com.ixvoza.idsdk.utils.Printer;

/**
 * this class is to check authentication
 *
 */

public class AuthenticateWorker {
    private final Context context;
    private final AuthConfig authConfig;
    private final AppSharedPreference appPref;
    private final ISdkResult iSdkResult;
    private final Printer printer;
    /**
     * A stored token equal to this configured value is not handed out and goes through refresh
     * instead. It is set in start, so it is null before start runs.
     */
    private String invalidAccessToken;

    /**
     * Passed on to GetAuthorizeUrlWorker. startWebViewLogin uses whatever the last start call set,
     * or false if start never ran.
     */
    private boolean isFromEnableBiometric;

    public AuthenticateWorker(AuthConfig authConfig, Context context) {
        this.context = context;
        this.authConfig = authConfig;
        appPref = AppSharedPreference.getInstance(context);
        printer = Printer.getInstance(context);
        iSdkResult = Const.iSdkResult;
    }

    public void start(boolean isFromEnableBiometric) {
        final String authClientId = authConfig.getClientId();

        this.isFromEnableBiometric = isFromEnableBiometric;

        invalidAccessToken = authConfig.getInvalidAccessToken();

        // Stored before the check below, so a null or empty id is still written.
        appPref.set("auth_client_id", authClientId);

        Result result = new Result();

        if (authClientId == null || authClientId.isEmpty()) {
            printer.e("authClientId is empty");
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("Authentication failed: AuthClientId is empty");
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }

            Smapi.logEvent("IdAuth", "IDAuth: Authentication failed as authClientId is empty",
                    "AuthenticateWorker", "NA",
                    "sdkId", appPref.getSDKId());
            return;
        }

        printer.d("No issues with ClientId, proceeding further...");

        try {
            final String accessTokenString = appPref.getAccessToken();
            String accessTokenType = appPref.getAccessTokenType();
            String accessTokenSub = appPref.getAccessTokenSub();
            long tokenExpireTime = appPref.getAccessTokenExpiry();
            final String refreshTokenString = appPref.getRefreshToken();
            // With both tokens empty but biometrics not onboarded, control falls through to
            // checkTokensAndCallAPI. There the empty access token leads to webview login when
            // online.
            if (TextUtils.isEmpty(accessTokenString) && TextUtils.isEmpty(refreshTokenString)) {
                if (appPref.isBiometricOnBoarded()) {
                    printer.d("accessToken and refreshToken empty calling authDetails");
                    new GetAuthorizationDetailsWorker(context).start(authClientId, "", "");
                    return;
                }
            }

            checkTokensAndCallAPI(accessTokenString, tokenExpireTime, accessTokenType, accessTokenSub, result);
        } catch (Exception e) {
            e.printStackTrace();
            Result rs = new Result();
            rs.setCode(ErrorCode.FAILURE_CODE);
            rs.setMessage("Authentication failed");
            if (iSdkResult != null) {
                iSdkResult.onResult(rs);
            }
            Smapi.logEvent("IdAuth", "IDAuth: Authentication failed : " + e.getMessage(),
                    "AuthenticateWorker", "NA",
                    "sdkId", appPref.getSDKId());
        }

    }

    /**
     * Skips all token checks and goes straight to webview login, storing the client id again
     * first.
     */
    public void startWebViewLogin() {
        printer.d("starting webview login from forceAuthenticate");
        String authClientId = authConfig.getClientId();
        appPref.set("auth_client_id", authClientId);
        new GetAuthorizeUrlWorker(authConfig, context).start(isFromEnableBiometric);
    }

    private void checkTokensAndCallAPI(String accessTokenString, long tokenExpireTime, String accessTokenType, String accessTokenSub, Result result) {
        boolean isInvalidatedToken = false;
        // TextUtils.equals treats two nulls as equal, so a null stored token with no configured
        // invalid token sets this flag. The null check below keeps that case from being logged,
        // and the emptiness checks later keep it from changing the outcome.
        if (TextUtils.equals(accessTokenString, invalidAccessToken)) {
            isInvalidatedToken = true;
        }
        if ((invalidAccessToken != null) && isInvalidatedToken) {
            printer.e("invalidated ...");
            Smapi.logEvent("IdAuth", "IDAuth: Access token invalidated, needs refresh", "AuthenticateWorker",
                    "sdkId", appPref.getSDKId());
        }

        // Logging only; the hand-out decision is made by the margin check below.
        if (!TextUtils.isEmpty(accessTokenString)) {
            if (System.currentTimeMillis() >= tokenExpireTime) {
                printer.e("access token expired ...");
                printer.e("access token expired ...expireTime : " + tokenExpireTime);
                printer.e("access token expired ...System.currentTimeMillis() : " + System.currentTimeMillis());
                Smapi.logEvent("IdAuth", "IDAuth: Access token expired", "AuthenticateWorker",
                        "sdkId", appPref.getSDKId());
            }
        }

        // tokens are treated as expired 4 minutes before their actual expiry
        if ((!TextUtils.isEmpty(accessTokenString)) && (System.currentTimeMillis() <= (tokenExpireTime - 240000L)) && !isInvalidatedToken) {
            // Type and sub are both needed to rebuild the AccessToken. For expiry 1,000,000, the
            // stored token is handed out only while now ≤ 760,000.
            if ((!TextUtils.isEmpty(accessTokenType)) && (!TextUtils.isEmpty(accessTokenSub))) {
                printer.i("Access token still valid, sharing stored one");
                final AccessToken accessToken = new AccessToken(accessTokenString, accessTokenType, accessTokenSub);
                result.setCode(200);
                result.setMessage("Valid access token");
                result.setAccessToken(accessToken);

                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }

                Smapi.logEvent("IdAuth", "IDAuth: Access token valid. Handed out existing access token", "AuthenticateWorker",
                        "sdkId", appPref.getSDKId());
            } else {
                String errorString = " Access Token valid," + "missing: Type=" + accessTokenType + " " + ":Sub=" + accessTokenSub;
                printer.e(errorString);

                // Stored credentials are incomplete, so they are cleared and login restarts.
                logoutAndLoginAgain();
            }
        } else {
            printer.i("Preparing data for authenticate");

            // Connectivity is checked only once a network step may be needed; handing out a valid
            // stored token works offline.
            if (Utility.checkInternetConnection(context)) {

                if (TextUtils.isEmpty(accessTokenString)) {

                    Smapi.logEvent("IdAuth", "IDAuth: Access token not found. Perform login flow", "AuthenticateWorker",
                            "sdkId", appPref.getSDKId());

                    new GetAuthorizeUrlWorker(authConfig, context).start(isFromEnableBiometric);

                } else {

                    // Uses the same 240000 ms margin; a token that matched invalidAccessToken is
                    // refreshed even while still outside the margin.
                    if(isInvalidatedToken || checkAccessTokenIsExpired()){
                        // True means the refresh token cannot be used, so biometric onboarding
                        // picks between biometric auth details and webview login; false starts
                        // RefreshTokenWorker.
                        if(checkRefreshTokenExpiry()){
                            if(appPref.isBiometricOnBoarded()){
                                printer.d("Refresh token expired & biometrics onBoarded: fetch access token via biometrics");
                                new GetAuthorizationDetailsWorker(context).start(appPref.getAppClientId(), "", "");
                            }
                            else{
                                printer.d("Refresh token expired & biometrics disabled: do webview login");
                                new GetAuthorizeUrlWorker(authConfig, context).start(isFromEnableBiometric);
                            }
                        }
                        else {
                            printer.d("Call refresh token api call.");
                            new RefreshTokenWorker(context, authConfig).start();
                        }
                    }
                    else {
                        // Unlike the first hand-out branch, this one does not require type and sub
                        // to be non-empty.
                        printer.i("Access token still valid, sharing stored one");
                        final AccessToken accessToken = new AccessToken(accessTokenString, accessTokenType, accessTokenSub);
                        Result rs = new Result();
                        rs.setCode(200);
                        rs.setMessage("Valid access token");
                        rs.setAccessToken(accessToken);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(rs);
                        }
                    }

                }

            } else {
                // Offline with a missing, expiring or invalidated token: the caller gets
                // FAILURE_CODE and no login is attempted.
                Result rs = new Result();
                rs.setCode(ErrorCode.FAILURE_CODE);
                rs.setMessage("No internet connection");

                if (iSdkResult != null) {
                    iSdkResult.onResult(rs);
                }
                Smapi.logEvent("IdAuth", "IDAuth: No internet connection", "AuthenticateWorker", "NA");
            }
        }

    }
    /**
     * Clears the token keys that AccessTokenWorker writes so that no stale partial state survives.
     * It then restarts webview login with the same biometric flag.
     */
    private void logoutAndLoginAgain(){
        printer.d("logoutAndLoginAgain: remove prefs...");
        appPref.remove("access_token"
                ,"access_token_type"
                ,"refresh_token"
                ,"access_token_expire_time_ms"
                ,"access_token_sub"
                ,"access_token_acr"
                ,"refresh_token_generated_at"
                ,"biometric_key_challenge");

        printer.d("Ask customer to log in again");
        new GetAuthorizeUrlWorker(authConfig, context).start(isFromEnableBiometric);
    }

    /**
     * Reads the expiry fresh from preferences and applies the 240000 ms margin. For example, a
     * stored expiry of 1,000,000 counts as expired from 760,000 on.
     */
    public boolean checkAccessTokenIsExpired() {
        long accessTokenExpiryTime = appPref.getAccessTokenExpiry() - 240000L;
        if (System.currentTimeMillis() >= accessTokenExpiryTime) {
            printer.d("AccessToken expired");
            return true;
        } else {
            printer.d("AccessToken not expired");
            return false;
        }
    }

    /**
     * Its result picks, in checkTokensAndCallAPI, between RefreshTokenWorker (false) and biometric
     * or webview login (true).
     */
    public boolean checkRefreshTokenExpiry() {
        /* Refresh token expiry is not checked; it is always treated as valid */
        boolean result = false;
        return result;
    }
}
