/*
 * Requests a "token shared code" from the server for a target client and exchange type, then
 * decrypts the reply into a TokenSharedCode and passes it to the ISdkResult callback copied from
 * Const. start stores both parameters, builds the remote Retrofit client and runs
 * checkAccessTokenExpiry. That method reports failure when no access token is stored, calls
 * callTokenSharedCodeApi while more than four minutes of validity remain, and otherwise calls
 * fetchRefreshToken. A successful refresh goes through processResponse, which saves the new tokens
 * in AppSharedPreference and retries callTokenSharedCodeApi with them. Every network call is
 * asynchronous, so results arrive only through the callback, never as return values.
 */
package com.ixvoza.idsdk.id.tokenexc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.reqbody.DataRequestBody;
import com.ixvoza.idsdk.id.network.resbody.AccessTokenResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.network.resbody.TokenSharedCode;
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

public class TokenSharedCodeWorker {

    private final Context context;
    /**
     * Created in start rather than in the constructor, so every start builds a new client; both
     * network methods depend on start having run first.
     */
    private IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    private String targetClientId;
    private final Printer printer;
    /**
     * Fixed at construction from Const.iSdkResult; a callback registered later does not reach this
     * instance.
     */
    private final ISdkResult iSdkResult;
    /**
     * Sent unchanged to the shared-code request; start does not check it or give it a default.
     */
    private String exchangeType;

    /**
     * Only gathers helpers; the API client and request parameters come from start.
     */
    public TokenSharedCodeWorker(Context context) {
        this.context = context;
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        serverKeys = new ServerKeys(context);
        printer = Printer.getInstance(context);
        iSdkResult = Const.iSdkResult;
    }


    /**
     * Unlike TokenExchangeWorker.start, no default is applied, so an empty or null targetClientId
     * goes into the request body as given.
     */
    public void start(String targetClientId, String exchangeType)  {
        this.targetClientId = targetClientId;
        this.exchangeType = exchangeType;
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);

        checkAccessTokenExpiry();
    }

    /**
     * Example: expiryTime 2,000,000 ms gives a threshold of 1,760,000 ms; a clock at 1,700,000
     * requests the shared code directly, and one at 1,800,000 refreshes first.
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

            printer.i("TokenSharedCodeWorker " + "system.currentTime: " + System.currentTimeMillis());
            printer.i("TokenSharedCodeWorker " + "expiryTime: " + expiryTime);

            // Refresh when the token is within four minutes of expiry
            long aboutToExpireTime = expiryTime - 4 * 60 * 1000;
            printer.i("TokenSharedCodeWorker " + "aboutToExpireTime: " + aboutToExpireTime);

            // Inclusive check: a time exactly at the threshold still counts as valid.
            if (System.currentTimeMillis() <= aboutToExpireTime) {
                callTokenSharedCodeApi();
            } else {
                printer.e("TokenSharedCodeWorker " + "access token expired...call refresh api..");
                fetchRefreshToken();
            }
        }
    }


    /**
     * Reads the access token and market from AppSharedPreference at call time, so after a refresh
     * the retried request uses the newly saved token.
     */
    private void callTokenSharedCodeApi() {
        DataRequestBody dataRequestBody = new DataRequestBody();
        // Utility builds the data string from the access token, exchange type, market and target
        // client id; DataRequestBody only wraps it.
        dataRequestBody.setData(Utility.generateTokenSharedCodeBody(
                context, appPref.getAccessToken(), exchangeType, appPref.getMarket(), targetClientId)
        );

        printer.d("TokenSharedCode body:" + gson.toJson(dataRequestBody));
        String header = Utility.generateAuthHeader(context);
        printer.d("TokenSharedCode header:" + header);
        printer.d("TokenSharedCode appPref.getSDKId():" + appPref.getSDKId());

        // Argument order here is SDK id, header, body, which differs from getRefreshToken's order
        // in fetchRefreshToken.
        Call<JwtResponse> tokenSharedCodeCall = apiService.getTokenSharedCode(appPref.getSDKId(), header, dataRequestBody);
        tokenSharedCodeCall.enqueue(new Callback<JwtResponse>() {

            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** TokenSharedCode API Call ***************** ");
                printer.d("TokenSharedCode request:" + response.raw().request().url());
                printer.d("TokenSharedCode Request Body: " + Utility.bodyToString(response.raw().request().body()));
                printer.d("TokenSharedCode Response:--> " + response);
                printer.d("TokenSharedCode response.code(): " + response.code());

                Result result = new Result();
                // Retrofit sets body() only for 2xx replies, so HTTP error statuses go to the else
                // branch and are read from errorBody.
                if (response.body() != null) {

                    // Only 2xx codes other than 200 reach here; they are reported with the
                    // server's reason and message fields.
                    if (response.code() != 200) {
                        result.setCode(response.code());
                        result.setMessage(response.body().getReason());
                        result.setReason(response.body().getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } else {

                        // The whole body is serialized only for logging; just its data field is
                        // decrypted.
                        String responseStr = gson.toJson(response.body());
                        printer.d("TokenSharedCode Response Body: " + responseStr);
                        printer.d("TokenSharedCode Response Data: " + response.body());

                        // The data field holds the encrypted payload that
                        // processTokenSharedCodeResponse decrypts.
                        processTokenSharedCodeResponse(response.body().getData());
                    }
                } else {
                    // The result carries the HTTP status with the generic Const.ERROR_MSG text; if
                    // printing the error body throws, a FAILURE_CODE result is sent instead.
                    try {
                        Utility.printResult(context, response.errorBody());
                        result.setCode(response.code());
                        result.setMessage(Const.ERROR_MSG);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception e) {
                        printer.e("Exception : " + Log.getStackTraceString(e));
                        if (iSdkResult != null) {
                            result.setCode(ErrorCode.FAILURE_CODE);
                            result.setMessage("TokenSharedCode : Error from server");
                            iSdkResult.onResult(result);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                printer.e("TokenSharedCode onFailure: ", t);
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }

    /**
     * Decrypts with the stored symmetric key and parses into TokenSharedCode; a bad key, bad
     * ciphertext or malformed JSON throws and is reported as FAILURE_CODE with the exception
     * message.
     */
    private void processTokenSharedCodeResponse(String encryptedData) {
        try {

            SecretKey sKey = serverKeys.loadSymmetric();
            String decryptedJson = JwtHelper.aesDecryptAuthUrl(sKey, encryptedData);
            printer.d("TokenSharedCode Decrypted json data: " + decryptedJson);

            TokenSharedCode tokenSharedCode = gson.fromJson(decryptedJson, TokenSharedCode.class);

            Result result = new Result();
            // Success is reported with the literal 200, not the HTTP status of the call.
            result.setCode(200);
            result.setMessage("TokenSharedCode successful");
            result.setTokenSharedCode(tokenSharedCode);
            iSdkResult.onResult(result);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            printer.e("TokenSharedCode onFailure: " + e);
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }

    /**
     * Sends the stored refresh token wrapped in a DataRequestBody and returns at once; the reply
     * is handled in the callbacks below.
     */
    private void fetchRefreshToken() {
        Smapi.logEvent("IdAuth", "IDAuth: RefreshToken request",
                "RefreshTokenWorker" /*class*/,
                "NA",
                "sdkId" /*param name*/,
                appPref.getSDKId() /*param value*/);


        DataRequestBody dataRequestBody = new DataRequestBody();

        dataRequestBody.setData(Utility.generateRefreshRequestBody(context, appPref.getRefreshToken()));

        printer.d("TokenSharedCodeWorker "+"RefreshToken body:" + gson.toJson(dataRequestBody));
        String header = Utility.generateAuthHeader(context);
        printer.d("TokenSharedCodeWorker "+"RefreshToken header:" + header);
        printer.d("TokenSharedCodeWorker "+"RefreshToken appPref.getSDKId():" + appPref.getSDKId());

        // Uses the same client built in start, so start must have run before a refresh can be
        // sent.
        Call<JwtResponse> accessTokenCall = apiService.getRefreshToken(dataRequestBody, appPref.getSDKId(), header);

        accessTokenCall.enqueue(new Callback<JwtResponse>() {

            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** RefreshToken API Call via TokenSharedCodeWorker ***************** ");
                printer.d("RefreshToken request:" + response.raw().request().url());
                printer.d("RefreshToken Request Body: " + Utility.bodyToString(response.raw().request().body()));
                printer.d("RefreshToken Response:--> " + response);
                printer.d("RefreshToken response.code(): " + response.code());

                Result result = new Result();
                // As with the shared-code call, error statuses leave body() null and end in the
                // empty-body branch.
                if (response.body() != null) {
                    // Only 2xx codes other than 200; these are reported and logged, and no retry
                    // follows.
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

                        // Hands the encrypted data field to processResponse, which saves new
                        // tokens and retries the shared-code request.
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
     * Decrypts the refresh reply, stores the token set and retries callTokenSharedCodeApi; only a
     * reply that contains an oAuthToken leads to the retry.
     */
    private void processResponse(String encryptedData) {
        try {

            // Failures while loading the key or decrypting go to the catch below.
            SecretKey sKey = serverKeys.loadSymmetric();
            String decryptedJson = JwtHelper.aesDecryptAuthUrl(sKey, encryptedData);
            printer.d("TokenSharedCode Access token response decrypted");

            AccessTokenResponse response1 = gson.fromJson(decryptedJson, AccessTokenResponse.class);
            AccessTokenResponse.OAuthToken oAuthToken = response1.getoAuthToken();

            if (oAuthToken != null) {
                printer.i("TokenSharedCode accessToken received");

                appPref.set("access_token", oAuthToken.getAccessToken());
                appPref.set("access_token_type", oAuthToken.getTokenType());

                // expires_in is seconds; for example, 1800 at time T is stored as T + 1,800,000
                // ms.
                appPref.set("access_token_expire_time_ms",System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn()));
                appPref.set("access_token_sub", oAuthToken.getSub());
                appPref.set("access_token_acr", oAuthToken.getAcr());
                // The stored refresh token is overwritten with whatever the reply contains, with
                // no emptiness check.
                appPref.set("refresh_token", oAuthToken.getRefreshToken());
                String refreshTokenTime = Utility.getHumanReadableDate(System.currentTimeMillis());

                String refreshToken = oAuthToken.getRefreshToken();
                // Only the last six characters of each token are logged.
                String refreshTokenLastSix = refreshToken.substring(oAuthToken.getRefreshToken().length() - 6);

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

                // The retry reads the newly saved access token through appPref.
                callTokenSharedCodeApi();
            }


        } catch (Exception e) {
            // Reports FAILURE_CODE with the exception message and logs a refresh-failure event for
            // any error in decryption, parsing, storage or token slicing.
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
