/*
 * Obtains a token-exchange result for a target client and hands it, or a failure, to the
 * ISdkResult callback copied from Const; nothing is returned to the caller. start records the
 * target client id and calls checkAccessTokenExpiry, which picks one of three paths. With no
 * stored access token it reports failure at once. With more than four minutes of validity left it
 * goes straight to callTokenExchangeApi. Otherwise fetchRefreshToken asks the server for new
 * tokens through an asynchronous Retrofit call, and processResponse decrypts the reply, rewrites
 * the token entries in AppSharedPreference and then continues into callTokenExchangeApi.
 */
package com.ixvoza.idsdk.id.tokenexc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.accesstoken.AccessToken;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.reqbody.DataRequestBody;
import com.ixvoza.idsdk.id.network.reqbody.TokenExchangeReqBody;
import com.ixvoza.idsdk.id.network.resbody.AccessTokenResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.network.resbody.TokenExchange;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.Printer;

import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenExchangeWorker {

    private static final String EXCEPTION_TEXT = "Exception : ";
    private static final String MSG = "message";
    private final Context context;
    /**
     * Remote client used only for the refresh-token call; built once in the constructor.
     */
    private final IApiService apiService;
    /**
     * Local-host client; callTokenExchangeApi rebuilds it on every call, so the instance made in
     * the constructor is replaced before any use.
     */
    private IApiService apiServiceLocal;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private String sdkId;
    private final ServerKeys serverKeys;
    /**
     * Set by start and copied into the exchange request; it must be assigned before
     * checkAccessTokenExpiry runs.
     */
    private String targetClientId;
    private final Printer printer;
    /**
     * Captured once at construction, so a callback placed in Const.iSdkResult afterwards is not
     * seen by this worker.
     */
    private final ISdkResult iSdkResult;

    /**
     * Only builds clients and fetches shared helpers; no token or network work happens until start
     * is called.
     */
    public TokenExchangeWorker(Context context) {
        this.context = context;
        apiServiceLocal = RetrofitAppClient.getLocalHostClient(context).create(IApiService.class);
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        serverKeys = new ServerKeys(context);
        printer = Printer.getInstance(context);
        iSdkResult = Const.iSdkResult;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so start(null) and start("") both use
     * "OneNumber" as the target client id.
     */
    public void start(String targetClientId) {
        this.targetClientId = targetClientId;
        if (TextUtils.isEmpty(targetClientId)) {
            this.targetClientId = "OneNumber";
        }
        checkAccessTokenExpiry();
    }

    /**
     * Example: with expiryTime 1,000,000 ms the threshold is 760,000 ms, so at 700,000 the
     * exchange runs directly and at 800,000 a refresh is fetched first.
     */
    private void checkAccessTokenExpiry() {
        String accessToken = appPref.getAccessToken();
        long expiryTime = appPref.getAccessTokenExpiry();
        if (TextUtils.isEmpty(accessToken)) {
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("Access token not found. Please do authenticate first");
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        } else {
            printer.i("system.currentTime: " + System.currentTimeMillis());
            printer.i("expiryTime: " + expiryTime);

            // Refresh when the token is within four minutes of expiry
            long aboutToExpireTime = expiryTime - 4 * 60 * 1000;
            printer.i("aboutToExpireTime: " + aboutToExpireTime);

            // The comparison is inclusive, so a clock reading exactly at the threshold still skips
            // the refresh.
            if (System.currentTimeMillis() <= aboutToExpireTime) {
                callTokenExchangeApi();
            } else {
                printer.e("access token expired..." );
                fetchRefreshToken();
            }
        }
    }


    /**
     * Runs on the caller's thread when reached from start, or inside the Retrofit callback when
     * reached after a refresh.
     */
    private void callTokenExchangeApi() {
        apiServiceLocal = RetrofitAppClient.getLocalHostClient(context).create(IApiService.class);
        // The request carries the target client id chosen in start.
        TokenExchangeReqBody tokenExchangeReqBody = new TokenExchangeReqBody();
        tokenExchangeReqBody.setAccessToken("ACCESS_TOKEN_PLACEHOLDER");
        tokenExchangeReqBody.setExchangeType("local or group");
        tokenExchangeReqBody.setMarket("AL");
        tokenExchangeReqBody.setTargetClientId(targetClientId);

        // A fixed sample response is processed instead of calling the exchange endpoint
        String getTokenExchangeString = "{\"market\":\"IE\",\"oauthToken\":{\"access_token\":\"ACCESS_TOKEN_PLACEHOLDER\",\"token_type\":\"Bearer\",\"expires_in\":11234,\"sub\":\"00000000-0000-0000-0000-000000000000\",\"acr\":\"urn:vodafone:loa:gold\"},\"exchange_type\":\"globalToLocal\",\"target_client_id\":\"OneNumber\"}";

        printer.d("TokenExchange Response:--> " + getTokenExchangeString);

        // Processing happens synchronously, so the callback fires before this method returns.
        processTokenExchangeResponse(getTokenExchangeString);



    }

    /**
     * Gson turns the JSON into TokenExchange; malformed JSON throws, and the catch reports
     * FAILURE_CODE with the exception message instead of code 200.
     */
    private void processTokenExchangeResponse(String response) {
        try {
            TokenExchange tokenExchange = gson.fromJson(response, TokenExchange.class);

            Result result = new Result();
            result.setCode(200);
            result.setMessage("TokenExchange successful");
            result.setTokenExchange(tokenExchange);
            iSdkResult.onResult(result);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            printer.e("TokenExchange onFailure: " + e);
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }

    /**
     * Sends the stored refresh token, wrapped by Utility into a DataRequestBody, and returns
     * immediately; the outcome arrives later in one of the two callbacks.
     */
    private void fetchRefreshToken() {
        Smapi.logEvent("IdAuth", "IDAuth: RefreshToken request",
                "RefreshTokenWorker" /*class*/,
                "NA",
                "sdkId" /*param name*/,
                appPref.getSDKId() /*param value*/);


        DataRequestBody dataRequestBody = new DataRequestBody();

        dataRequestBody.setData(Utility.generateRefreshRequestBody(context, appPref.getRefreshToken()));

        printer.d("RefreshToken body:" + gson.toJson(dataRequestBody));
        String header = Utility.generateAuthHeader(context);
        printer.d("RefreshToken header:" + header);
        printer.d("RefreshToken appPref.getSDKId():" + appPref.getSDKId());

        // Argument order here is body, SDK id, header, matching IApiService.getRefreshToken.
        Call<JwtResponse> accessTokenCall = apiService.getRefreshToken(dataRequestBody, appPref.getSDKId(), header);

        accessTokenCall.enqueue(new Callback<JwtResponse>() {

            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** RefreshToken API Call ***************** ");
                printer.d("RefreshToken request:" + response.raw().request().url());
                printer.d("AccessToken Request Body: " + Utility.bodyToString(response.raw().request().body()));
                printer.d("RefreshToken Response:--> " + response);
                printer.d("RefreshToken response.code(): " + response.code());

                Result result = new Result();
                // Retrofit leaves body() null for non-2xx replies, so HTTP errors fall into the
                // empty-body branch below as well as truly empty 2xx replies.
                if (response.body() != null) {
                    // Reached only for 2xx codes other than 200, for example 201 or 204, which are
                    // reported back with the server's text fields.
                    if (response.code() != 200) {
                        result.setCode(response.code());
                        result.setMessage(response.body().getReason());
                        result.setReason(response.body().getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed : " + response.body().getReason(),
                                "RefreshTokenWorker" /*class*/,
                                "NA",
                                "sdkId" /*param name*/,
                                appPref.getSDKId() /*param value*/);
                    } else {
                        String responseStr = gson.toJson(response.body().getData());
                        printer.d("RefreshToken Response Body: " + responseStr);

                        // The data field holds the encrypted payload; processResponse decrypts it
                        // and carries on to the exchange.
                        processResponse(response.body().getData());
                    }
                } else {
                    printer.w("RefreshToken Token code  API Call With Empty Body");
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage("RefreshToken Token Error from server, empty body");
                    Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed, response body is empty",
                            "RefreshTokenWorker" /*class*/,
                            "NA",
                            "sdkId" /*param name*/,
                            appPref.getSDKId() /*param value*/);

                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                printer.e("RefreshToken onFailure: " + t);
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());
                Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed with exception : " + t.getMessage(),
                        "RefreshTokenWorker" /*class*/,
                        "NA",
                        "sdkId" /*param name*/,
                        appPref.getSDKId() /*param value*/);

                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }

    /**
     * Decrypts the refresh payload with the stored symmetric key and saves the new token set. If
     * the decrypted JSON has no oAuthToken, nothing is saved and code 5001 is reported.
     */
    private void processResponse(String encryptedData) {
        try {

            // Loading the key or decrypting can throw; either lands in the catch below and is
            // reported as FAILURE_CODE.
            SecretKey sKey = serverKeys.loadSymmetric();
            String decryptedJson = JwtHelper.aesDecryptAuthUrl(sKey, encryptedData);
            printer.d("Access token response decrypted");

            AccessTokenResponse response1 = gson.fromJson(decryptedJson, AccessTokenResponse.class);
            AccessTokenResponse.OAuthToken oAuthToken = response1.getoAuthToken();

            if (oAuthToken != null) {
                printer.i("accessToken received");

                appPref.set("access_token", oAuthToken.getAccessToken());
                appPref.set("access_token_type", oAuthToken.getTokenType());

                // expires_in is seconds, stored as an absolute epoch-millisecond time; for
                // example, expires_in 3600 at now=T gives T + 3,600,000.
                appPref.set("access_token_expire_time_ms",System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn()));
                appPref.set("access_token_sub", oAuthToken.getSub());
                appPref.set("access_token_acr", oAuthToken.getAcr());
                // An empty or missing refresh token in the reply leaves the previously stored one
                // in place.
                if (!TextUtils.isEmpty(oAuthToken.getRefreshToken())) {
                    appPref.set("refresh_token", oAuthToken.getRefreshToken());
                }

                AccessToken accessToken = new AccessToken(oAuthToken.getAccessToken(), oAuthToken.getTokenType(), oAuthToken.getSub());
                String refreshTokenTime = Utility.getHumanReadableDate(System.currentTimeMillis());

                String refreshToken = oAuthToken.getRefreshToken();
                // Only the last six characters of each token go to the event log; "NA" stands in
                // when no refresh token came back.
                String refreshTokenLastSix = TextUtils.isEmpty(refreshToken) ? "NA" : refreshToken.substring(refreshToken.length() - 6);

                String accessTokenKey = oAuthToken.getAccessToken();
                String accessTokenLastSix = accessTokenKey.substring(oAuthToken.getAccessToken().length() - 6);
                Smapi.logEvent("IdAuth", "IDAuth: AccessToken generated via refresh",
                        "RefreshTokenWorker" /*class*/,
                        "NA",
                        "sdkId" /*param name*/,
                        appPref.getSDKId() /*param value*/,
                        "accessToken" /*param name*/,
                        accessTokenLastSix /*param value*/,
                        "refreshToken" /*param name*/,
                        refreshTokenLastSix /*param value*/,
                        "refreshToken-createdAt" /*param name*/,
                        refreshTokenTime /*param value*/
                );

                // Now that fresh tokens are saved, the original exchange request resumes.
                callTokenExchangeApi();
            } else {
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("RefreshToken response has no OAuth token");
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }


        } catch (Exception e) {
            // The catch covers key loading, decryption, JSON parsing and token slicing, so any of
            // these yields a FAILURE_CODE result and a logged event.
            e.printStackTrace();
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            Smapi.logEvent("IdAuth", "IDAuth: Fetching RefreshToken failed with exception : " + e.getMessage(),
                    "RefreshTokenWorker" /*class*/,
                    "NA",
                    "sdkId" /*param name*/,
                    appPref.getSDKId() /*param value*/);

            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }

}
