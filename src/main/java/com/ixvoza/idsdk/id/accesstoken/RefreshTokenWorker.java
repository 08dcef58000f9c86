/*
 * Refreshes the SDK's OAuth access token by exchanging the stored refresh token with the server.
 * start logs which refresh token is used and hands off to fetchRefreshToken, which sends the
 * request asynchronously through Retrofit. The callback routes a 200 reply to processResponse and
 * turns every other outcome into a failure Result. processResponse decrypts the payload with the
 * stored symmetric key, writes the new token fields to AppSharedPreference and reports through the
 * ISdkResult listener captured at construction. Besides the listener, outcomes are broadcast on
 * the default EventBus as a plain String and, on some failure paths, as a RefreshTokenEvent.
 */
package com.ixvoza.idsdk.id.accesstoken;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.RefreshTokenEvent;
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
import com.ixvoza.idsdk.utils.AuthConfig;
import com.ixvoza.idsdk.utils.Printer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshTokenWorker {

    private static final String MSG = "message";
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    private final Printer printer;
    private static final String EXCEPTION_TEXT = "Exception : ";
    private String uriCode;
    private final ISdkResult iSdkResult;
    /**
     * Status text carried by every failure event this class posts, both as a plain String and
     * wrapped in a RefreshTokenEvent.
     */
    private final String refreshTokenFailed = "refreshTokenFailed";

    /**
     * The listener is copied from Const.iSdkResult once, here, so replacing the global listener
     * later does not redirect the results of a worker that already exists.
     */
    public RefreshTokenWorker(Context context, AuthConfig authConfig) {
        this.context = context;
        this.apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        this.gson = new Gson();
        this.serverKeys = new ServerKeys(context);
        this.printer = Printer.getInstance(context);
        //below is user set listener or result receiver
        iSdkResult = Const.iSdkResult;
    }


    //region Refresh Token api call
    public void start() {
        appPref.getSDKId();
        String refreshToken = appPref.getRefreshToken();

        printer.d("Stored refreshToken Prefs.REFRESH_TOKEN present: " + !TextUtils.isEmpty(refreshToken));

        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = appPref.getRefreshToken();
            printer.d("Stored refreshToken Prefs.ACCESS_TOKEN_REFRESH_TOKEN present: " + !TextUtils.isEmpty(refreshToken));
        }

        if (!TextUtils.isEmpty(refreshToken)) {
            // Only the last six characters are logged; a token ending in "a1b2c3" is recorded as
            // "a1b2c3". The substring needs a token of at least six characters.
            String shortRefreshToken = refreshToken.substring(refreshToken.length() - 6);
            String appID = appPref.getSDKId();
            Smapi.logEvent("IdAuth", "IDAuth: RefreshToken used for this call.: " + shortRefreshToken,
                    "RefreshTokenWorker", "NA",
                    "sdkId", appID,
                    "refreshToken", shortRefreshToken);
        }

        // The request is sent whether or not a refresh token was found, and fetchRefreshToken
        // reads the preference again on its own.
        fetchRefreshToken();
    }

    /**
     * Calls RefreshToken api
     */
    //region Refresh Token api call
    private void fetchRefreshToken() {

        Smapi.logEvent("IdAuth", "IDAuth: RefreshToken request", "RefreshTokenWorker", "NA",
                "sdkId", appPref.getSDKId());

        DataRequestBody dataRequestBody = new DataRequestBody();

        // The stored refresh token is read fresh from preferences and wrapped into the payload
        // that Utility.generateRefreshRequestBody builds.
        dataRequestBody.setData(Utility.generateRefreshRequestBody(context, appPref.getRefreshToken()));

        printer.d("RefreshToken body:" + gson.toJson(dataRequestBody));

        String headerString = Utility.generateAuthHeader(context);

        printer.d("RefreshToken header:" + headerString);
        printer.d("RefreshToken appPref.getSDKId():" + appPref.getSDKId());

        Call<JwtResponse> call =
                apiService.getRefreshToken(dataRequestBody, appPref.getSDKId(),
                        headerString);

        // enqueue returns at once and exactly one of onResponse or onFailure runs later, so start
        // returns before any result exists.
        call.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call,
                                   Response<JwtResponse> response) {

                printer.d("************** RefreshToken API Call ***************** ");
                printer.d("RefreshToken request:" + response.raw().request().url());
                printer.d("RefreshToken Request Body: " + Utility.bodyToString(response.raw().request().body()));
                printer.d("RefreshToken Response:--> " + response);
                printer.d("RefreshToken response.code(): " + response.code());

                Result result = new Result();


                // Retrofit leaves body() null for non-2xx statuses, so this branch handles HTTP
                // errors whose details arrive as JSON in errorBody under a "reason" key.
                if (response.body() == null) {
                    printer.w("RefreshToken Token code  API Call With Empty response body from server");
                    // The String failure event is posted before the error body is read, so it goes
                    // out on both exits of this branch; the RefreshTokenEvent is posted only when
                    // parsing fails.
                    sendAccessTokenApiEvent(refreshTokenFailed);
                    try {
                        // the error body can only be read once
                        String errorBody = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorBody);
                        printer.w("Error : " + errorBody);
                        // getString throws when "reason" is missing, which sends control to the
                        // catch below.
                        String msg = jsonObject.getString("reason");
                        result.setCode(response.code());
                        result.setMessage(msg);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        return;
                    } catch (Exception e) {
                        // Reached when the error body is absent, is not JSON, or lacks "reason";
                        // the listener then receives a Result with no code or message set.
                        printer.e("RefreshToken Exception: " + e);

                        String appID = appPref.getSDKId();
                        Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed, response body is empty",
                                "RefreshTokenWorker", "NA",
                                "sdkId", appID);
                        sendRefreshTokenEvent(refreshTokenFailed);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        return;
                    }
                }


                // A non-null body means a 2xx status, so the else branch reports any 2xx other
                // than 200 as a failure.
                if (response.code() == 200) {

                    String data = gson.toJson(response.body().getData());
                    printer.d("RefreshToken Response Body: " + data);
                    processResponse(response.body().getData());
                } else {
                    result.setCode(response.code());
                    result.setMessage(response.body().getReason());
                    result.setReason(response.body().getMessage());
                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }

                    String appID = appPref.getSDKId();
                    Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed : " + response.body().getReason(),
                            "RefreshTokenWorker", "NA",
                            "sdkId", appID);
                    // Unlike the error-body path, this path posts both events, and only after the
                    // listener has been told.
                    sendRefreshTokenEvent(refreshTokenFailed);
                    sendAccessTokenApiEvent(refreshTokenFailed);
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                // Transport failures such as no connection or a timeout post only the plain String
                // event, never a RefreshTokenEvent.
                sendAccessTokenApiEvent(refreshTokenFailed);
                printer.e("RefreshToken onFailure: " + t);
                Result result = new Result();
                // No HTTP status exists on this path, so ErrorCode.FAILURE_CODE is used as the
                // code.
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());

                String appID = appPref.getSDKId();
                Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed with exception : " + t.getMessage(),
                        "RefreshTokenWorker", "NA",
                        "sdkId", appID);

                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }

    //endregion

    /**
     * Handles refresh token data response
     *
     * @param data encrypted token payload from the server
     */
    private void processResponse(String data) {
        // Any exception from decryption, JSON parsing or the substring calls below lands in the
        // final catch and becomes a FAILURE_CODE result.
        try {
            String jsonData =
                    JwtHelper.aesDecryptAuthUrl(serverKeys.loadSymmetric(), data);

            printer.d("Access Decrypted json data received");

            AccessTokenResponse response = gson.fromJson(jsonData, AccessTokenResponse.class);
            AccessTokenResponse.OAuthToken oAuthToken = response.getoAuthToken();

            // When the payload has no oAuthToken, nothing is stored and code 5001 is reported.
            if (oAuthToken != null) {

                printer.i("accessToken received");
                appPref.set("access_token", oAuthToken.getAccessToken());
                appPref.set("access_token_type", oAuthToken.getTokenType());
                // Expiry is stored as an absolute wall-clock time, with expires_in treated as
                // seconds; 3600 becomes now plus 3,600,000 ms.
                appPref.set("access_token_expire_time_ms",
                        System.currentTimeMillis() + (TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn())));

                // During a forced authentication the subject goes to "new_sub", and
                // "access_token_sub" keeps its earlier value.
                if (appPref.isForceAuthenticate()) {
                    appPref.set("new_sub", oAuthToken.getSub());
                } else {
                    appPref.set("access_token_sub", oAuthToken.getSub());
                }
                appPref.set("access_token_acr", oAuthToken.getAcr());
                // A reply without a refresh token leaves the stored one in place, so the next
                // refresh sends it again.
                if (!TextUtils.isEmpty(oAuthToken.getRefreshToken())) {
                    appPref.set("refresh_token", oAuthToken.getRefreshToken());
                }

                AccessToken accessTokenObj = new AccessToken(oAuthToken.getAccessToken(), oAuthToken.getTokenType(), oAuthToken.getSub());

                String humanReadableCreatedAt = Utility.getHumanReadableDate(System.currentTimeMillis());

                // Logged as "NA" when the server sent no new refresh token, and otherwise as its
                // last six characters.
                String shortRefreshToken = TextUtils.isEmpty(oAuthToken.getRefreshToken()) ? "NA" : oAuthToken.getRefreshToken().substring(oAuthToken.getRefreshToken().length() - 6);
                String shortAccessToken = oAuthToken.getAccessToken().substring(oAuthToken.getAccessToken().length() - 6);

                String appID = appPref.getSDKId();
                Smapi.logEvent("IdAuth", "IDAuth: AccessToken generated via refresh",
                        "RefreshTokenWorker", "NA",
                        "sdkId", appID,
                        "accessToken", shortAccessToken,
                        "refreshToken", shortRefreshToken,
                        "refreshToken-createdAt", humanReadableCreatedAt);

                Result result = new Result();

                result.setCode(200);
                result.setMessage("AccessToken generated via Refresh: " + oAuthToken.getAccessToken());
                result.setAccessToken(accessTokenObj);
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }


                // Only this fully successful path posts "Success".
                sendAccessTokenApiEvent("Success");
            } else {
                // No EventBus event is posted on this path; only the listener hears of it.
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("RefreshToken response has no OAuth token");
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        } catch (Exception e) {
            // The String failure event goes out before the listener is called, in the same order
            // as onFailure.
            sendAccessTokenApiEvent(refreshTokenFailed);
            e.printStackTrace();
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());

            String appID = appPref.getSDKId();
            Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed with exception : " + e.getMessage(),
                    "RefreshTokenWorker", "NA",
                    "sdkId", appID);

            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }
    //endregion

    //Posting a refresh token event
    private void sendRefreshTokenEvent(String message) {
        EventBus.getDefault().post(new RefreshTokenEvent(message));
    }

    //Posting the access token api status as a plain string event
    private void sendAccessTokenApiEvent(String message) {
        // Any subscriber registered for String events on the default bus receives this, including
        // the "Success" text.
        EventBus.getDefault().post(message);
    }

}
