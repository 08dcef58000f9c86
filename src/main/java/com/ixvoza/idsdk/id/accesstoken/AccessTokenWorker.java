/*
 * Exchanges an authorization code for an OAuth token set, then stores it and reports the outcome.
 * start records whether the call came from enabling biometrics, and fetchAccessToken sends a
 * request built from uriCode with an auth header and the SDK id through Retrofit. The callback has
 * three branches: empty body, non-200 status, or success. On success the data string goes to
 * processResponse, which decrypts it with the stored symmetric key, parses an AccessTokenResponse
 * and writes the tokens and expiry into AppSharedPreference. It then either opens
 * OnBoardBiometricActivity or delivers a 200 Result. Results go to the callback captured from
 * Const.iSdkResult when it is non-null, and outcome strings are posted on the default EventBus.
 */
package com.ixvoza.idsdk.id.accesstoken;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.AccessTokenEvent;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.reqbody.DataRequestBody;
import com.ixvoza.idsdk.id.network.resbody.AccessTokenResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.ui.biometric.OnBoardBiometricActivity;
import com.ixvoza.idsdk.utils.Printer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * this class to get access token
 *
 */

public class AccessTokenWorker {
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ISdkResult iSdkResult;
    private final ServerKeys serverKeys;
    private final Printer printer;
    /**
     * The authorization code handed to Utility.generateBody. It is fixed at construction, so one
     * worker serves one code.
     */
    private final String uriCode;
    /**
     * Failure marker posted on EventBus, either as a bare String or wrapped in an
     * AccessTokenEvent.
     */
    private final String accessTokenFailed = "accessTokenFailed";

    /**
     * Set only by start and read in processResponse to choose between biometric onboarding and
     * returning a Result; it stays false if start is never called.
     */
    private boolean isFromEnableBiometric;

    public AccessTokenWorker(Context context, String uriCode) {
        this.context = context;
        this.uriCode = uriCode;
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        serverKeys = new ServerKeys(context);
        printer = Printer.getInstance(context);
        // The reference is read once here, so a callback assigned to Const.iSdkResult after
        // construction is not seen by this worker.
        iSdkResult = Const.iSdkResult;
    }

    /**
     * Entry point; it must be called for the biometric flag to take effect before the request is
     * sent.
     */
    public void start(boolean isFromEnableBiometric) {
        this.isFromEnableBiometric = isFromEnableBiometric;

        Smapi.logEvent("IdAuth", "IDAuth: AccessToken request",
                "AccessTokenWorker", "NA",
                "sdkId", appPref.getSDKId());

        fetchAccessToken();
    }

    private void fetchAccessToken() {
        DataRequestBody dataRequestBody = new DataRequestBody();
        dataRequestBody.setData(Utility.generateBody(context, uriCode));
        printer.d("AccessToken body:" + gson.toJson(dataRequestBody));
        String auth = Utility.generateAuthHeader(context);
        printer.d("AccessToken header generated");
        printer.d("AccessToken appPref.getSDKId():" + appPref.getSDKId());
        // The call is enqueued, so onResponse or onFailure runs later and asynchronously; start
        // returns before any result exists.
        apiService.getAccessToken(dataRequestBody, appPref.getSDKId(), auth).enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** AccessToken API Call ***************** ");
                printer.d("AccessToken request:" + response.raw().request().url());
                printer.d("AccessToken Request Body: " + Utility.bodyToString(response.raw().request().body()));
                printer.d("AccessToken Response:--> " + response);
                printer.d("AccessToken response.code(): " + response.code());

                Result result = new Result();
                // Retrofit leaves the body null for non-2xx statuses, and the server's error text
                // is then only in errorBody.
                if (response.body() == null) {
                    printer.w("AccessToken code API Call failed from server");
                    sendAccessTokenApiEvent(accessTokenFailed);
                    try {
                        // the error body can be read only once
                        String errorResponse = response.errorBody().string();
                        printer.w("response.errorBody(): " + errorResponse);

                        // The error body is expected to be JSON with a "reason" string, e.g.
                        // status 401 with {"reason":"x"} gives code 401 and message "x". A missing
                        // key or non-JSON text throws, which drops into the catch.
                        JSONObject json = new JSONObject(errorResponse);
                        String errorMsg =json.getString("reason");
                        printer.w("Error message : " + errorMsg);

                        result.setCode(response.code());
                        result.setMessage(errorMsg);

                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        // Returning here skips the generic failure report below, so the callback
                        // gets one result on this path.
                        return;
                    } catch (Exception e) {
                        printer.e("AccessToken Exception: " + e);
                    }

                    // Reached only when reading or parsing the error body threw, so the result
                    // carries no code or message set here.
                    Smapi.logEvent("IdAuth", "IDAuth: Fetching accessToken failed, response body is empty",
                            "AccessTokenWorker", "NA",
                            "sdkId", appPref.getSDKId());
                    sendAccessTokenEvent(accessTokenFailed);

                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }

                } else if (response.code() != 200) {
                    result.setCode(response.code());
                    result.setMessage(response.body().getReason());
                    result.setReason(response.body().getMessage());

                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }
                    Smapi.logEvent("IdAuth", "IDAuth: Fetching accessToken failed : " + response.body().getReason(),
                            "AccessTokenWorker", "NA",
                            "sdkId", appPref.getSDKId());
                    // This branch only sees a parsed body with a 2xx status other than 200 (such
                    // as 201). It posts both event forms, while the null-body path posts the
                    // wrapped event only on its fallback.
                    sendAccessTokenEvent(accessTokenFailed);
                    sendAccessTokenApiEvent(accessTokenFailed);

                } else {
                    // The data is serialized only for logging; processResponse receives the raw
                    // data string.
                    String jweTokenResponse = gson.toJson(response.body().getData());
                    printer.d("AccessToken Response Body: " + jweTokenResponse);
                    processResponse(response.body().getData());

                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                // Transport-level failure with no HTTP response. Only the bare-String event is
                // posted, not an AccessTokenEvent.
                printer.e("AccessToken onFailure: " + t);
                printer.e("AccessToken onFailure msg: " + t.getMessage());
                sendAccessTokenApiEvent(accessTokenFailed);
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());

                Smapi.logEvent("IdAuth", "IDAuth: Fetching accessToken failed with exception : " + t,
                        "AccessTokenWorker", "NA",
                        "sdkId", appPref.getSDKId());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });


    }

    private void processResponse(String jweTokenResponse) {
        Result result;
        try {
            printer.d("Access processResponse...");
            // Decryption, parsing, the substrings below and any later step that throws all end in
            // the catch as a FAILURE_CODE result.
            String decryptedDataString = JwtHelper.aesDecryptAuthUrl(serverKeys.loadSymmetric(), jweTokenResponse);
            printer.d("Access Decrypted json data received");

            AccessTokenResponse accessTokenResponse = gson.fromJson(decryptedDataString, AccessTokenResponse.class);
            // If the parse yields null, the method ends with no callback and no event.
            if (accessTokenResponse != null) {
                AccessTokenResponse.OAuthToken oAuthToken = accessTokenResponse.getoAuthToken();
                printer.i("accessToken received");

                appPref.set("access_token", oAuthToken.getAccessToken());
                appPref.set("access_token_type", oAuthToken.getTokenType());
                printer.i("System.currentTimeMillis: " + System.currentTimeMillis());
                printer.i("saveTime expiry: " + (System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn())));

                // Expiry is stored as absolute epoch milliseconds. For example, expiresIn 3600 at
                // now = 1,000,000 stores 1,000,000 + 3,600,000 = 4,600,000. AuthenticateWorker
                // compares the clock against this value.
                appPref.set("access_token_expire_time_ms", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn()));
                printer.i("isForceAuthenticate: "+appPref.isForceAuthenticate());
                // In force-authenticate mode the new subject goes under "new_sub" and the previous
                // "access_token_sub" is kept; otherwise it is overwritten.
                if(appPref.isForceAuthenticate()){
                    appPref.set("new_sub", oAuthToken.getSub());
                }
                else {
                    appPref.set("access_token_sub", oAuthToken.getSub());
                }
                appPref.set("access_token_acr", oAuthToken.getAcr());
                appPref.set("refresh_token", oAuthToken.getRefreshToken());

                appPref.set("biometric_key_challenge", accessTokenResponse.getBiometricKeyChallenge());

                // The returned token carries the new subject even in force-authenticate mode,
                // though that subject was not stored under "access_token_sub".
                AccessToken accessToken = new AccessToken(oAuthToken.getAccessToken(), oAuthToken.getTokenType(), oAuthToken.getSub());
                String refresh_token_generated_at = Utility.getHumanReadableDate(System.currentTimeMillis());
                // Only the last 6 characters of each token are logged. A token shorter than 6
                // characters throws, landing in the catch after the preferences above were already
                // written.
                String lastRefreshTokenString = oAuthToken.getRefreshToken().substring(oAuthToken.getRefreshToken().length() - 6);
                String lastAccessTokenString = oAuthToken.getAccessToken().substring(oAuthToken.getAccessToken().length() - 6);

                Smapi.logEvent("IdAuth", "IDAuth: AccessToken generated", "AccessTokenWorker",
                        "NA",
                        "sdkId", appPref.getSDKId(),
                        "accessToken", lastAccessTokenString,
                        "refreshToken", lastRefreshTokenString,
                        "refreshToken-createdAt", refresh_token_generated_at);

                printer.i("isFromEnableBiometric " + isFromEnableBiometric);
                // On the biometric path no Result is delivered; success is signalled only by the
                // "Success" event and the started activity.
                if (isFromEnableBiometric) {
                    printer.i("calling onBoardBiometrics");
                    onBoardBiometrics();
                } else {
                    result = new Result();
                    result.setCode(200);
                    result.setMessage("AccessToken generated: " + appPref.getAccessToken());
                    result.setAccessToken(accessToken);

                    if (iSdkResult != null) {
                        printer.i("sending success result");
                        iSdkResult.onResult(result);
                    }
                    sendAccessTokenApiEvent("Success");
                }

            }
        } catch (Exception e) {
            // Shared failure path for any exception thrown after the response arrived.
            printer.e("Access accessTokenResponse is null :" + e.getMessage());
            sendAccessTokenApiEvent(accessTokenFailed);
            printer.w("Exception: " + Log.getStackTraceString(e));

            result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());

            Smapi.logEvent("IdAuth", "IDAuth: Fetching accessToken failed with exception : " + e.getMessage(),
                    "AccessTokenWorker", "NA",
                    "sdkId", appPref.getSDKId());
            printer.i("Exception: sending above if-loop failure result");
            if (iSdkResult != null) {
                printer.i("Exception: sending failure result");
                iSdkResult.onResult(result);
            }
        }
    }

    /**
     * Posts "Success" before starting the activity, so listeners hear of the token before
     * onboarding begins.
     */
    private void onBoardBiometrics() {
        sendAccessTokenApiEvent("Success");
        Intent intent = new Intent(context, OnBoardBiometricActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wraps the type in AccessTokenEvent, so it reaches subscribers of that event class.
     */
    private void sendAccessTokenEvent(String eventType) {
        EventBus.getDefault().post(new AccessTokenEvent(eventType));
    }

    /**
     * Posts the bare String, so it reaches String subscribers instead of AccessTokenEvent ones.
     */
    private void sendAccessTokenApiEvent(String eventType) {
        EventBus.getDefault().post(eventType);
    }

}
