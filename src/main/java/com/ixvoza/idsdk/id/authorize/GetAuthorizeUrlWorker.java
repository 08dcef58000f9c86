/*
 * Fetches an encrypted authorize URL from the backend and opens the gateway activity with it.
 * start() copies the client id, SDK id and biometric flag into fields, then fetchAuthorizeUrl()
 * builds the request from AuthConfig and enqueues it. A 200 response with a body goes to
 * processAuthorizeUrlResponse(). That method decrypts the payload with the stored symmetric key,
 * saves the transaction id and, when online, launches IdGatewayActivity with the id, URL and flag.
 * Non-200 responses, transport failures, decrypt or parse exceptions and a missing connection each
 * report a FAILURE_CODE Result to the listener copied from Const at construction, when one is set.
 */
package com.ixvoza.idsdk.id.authorize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.resbody.GetAuthUrlResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.ui.IdGatewayActivity;
import com.ixvoza.idsdk.utils.AuthConfig;
import com.ixvoza.idsdk.utils.Printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class gets the authorizeUrl from the backend to start the authorize flow
 */

public class GetAuthorizeUrlWorker {
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    /**
     * Set by start() and read when the request is built, so start() must run before
     * fetchAuthorizeUrl(); each call to start() refreshes them.
     */
    private String clientId;
    private String sdkId;
    private final Printer printer;
    /**
     * Copied from Const.iSdkResult once in the constructor; a listener assigned to Const later is
     * not seen by this instance, and null means results are dropped.
     */
    private final ISdkResult iSdkResult;
    private final AuthConfig authConfig;
    /**
     * Only forwarded: it is passed to IdGatewayActivity in the launch bundle.
     */
    private boolean isFromEnableBiometric;

    public GetAuthorizeUrlWorker(AuthConfig authConfig, Context context) {
        this.context = context;
        this.authConfig = authConfig;

        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        serverKeys = new ServerKeys(context);
        printer = Printer.getInstance(context);
        iSdkResult = Const.iSdkResult;
    }

    /**
     * Entry point; the outcome arrives later through the listener or the launched activity,
     * because the network call is enqueued asynchronously.
     */
    public void start(boolean isFromEnableBiometric){
        clientId = authConfig.getClientId();
        sdkId = appPref.getSDKId();
        this.isFromEnableBiometric = isFromEnableBiometric;

        Smapi.logEvent(
                "IdAuth",
                "IDAuth: Registration flow started, fetching authorizeUrl",
                "GetAuthorizeUrlWorker",
                "NA",
                "sdkId",
                appPref.getSDKId());

        // Timestamps use day/month/year plus hours, minutes, seconds and milliseconds, so the
        // called and received log lines can be subtracted to time the request.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
        String currentDateTime = sdf.format(Calendar.getInstance().getTime());
        printer.d("PERFORMANCE " + "authorize-url called: " + currentDateTime);

        fetchAuthorizeUrl();
    }

    private void fetchAuthorizeUrl(){

        String uiLocale = authConfig.getUiLocale();
        String pageLook = authConfig.getPageLook();
        Map<String, Boolean> cookieCategories = authConfig.getCookieCategoriesMap();
        Map<String, Boolean> cookieExtraDetails = authConfig.getCookieExtraDetailsMap();
        // Gson turns each map into a JSON object string, for example a map of analytics to true
        // becomes {"analytics":true}; a null map becomes the text null.
        String strCookieCategories = gson.toJson(cookieCategories);
        String strCookieExtrDetails = gson.toJson(cookieExtraDetails);

        printer.d("cookieCategories:" + strCookieCategories);
        printer.d("cookieExtraDetails:" + strCookieExtrDetails);

        // Catches the text null that Gson writes for a missing extra-details map and sends a real
        // null instead; any value containing that substring is dropped the same way. Categories
        // get no such check, so a null categories map is sent as the text null.
        if (TextUtils.isEmpty(strCookieExtrDetails) || strCookieExtrDetails.contains("null")) {
            strCookieExtrDetails = null;
        }

        // Argument order matters to the interface: SDK id, auth header, client id, locale, page
        // look, categories JSON, extra-details JSON.
        Call<JwtResponse> call = apiService.getAuthorizeUrl(
                sdkId, Utility.generateAuthHeader(context), clientId,
                uiLocale, pageLook, strCookieCategories, strCookieExtrDetails);

        call.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** GetAuthUrl API Call ***************** ");
                printer.d("GetAuthUrl request:" + response.raw().request().url());
                printer.d("GetAuthUrl Response:--> " + response);
                printer.d("GetAuthUrl response.code(): " + response.code());

                // One Result per response, filled only on the error paths; the success path
                // reports nothing here and hands on to processAuthorizeUrlResponse().
                Result result = new Result();

                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch. A 200 with a null body falls through with no callback at
                // all.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        String strBody = gson.toJson(response.body());
                        printer.d("GetAuthUrl Response Body: " + strBody);
                        printer.d("GetAuthUrl Response Data: " + response.body().getData());

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
                        String currentDateTime = sdf.format(Calendar.getInstance().getTime());
                        printer.d("PERFORMANCE " + "authorize-url received: " + currentDateTime);

                        // getData() is the still-encrypted payload, decrypted in
                        // processAuthorizeUrlResponse().
                        processAuthorizeUrlResponse(response.body().getData());
                    }
                } else {
                    // The try guards printResult(), which reads the error body; if anything here
                    // throws, the catch reports a fixed server-error message instead of
                    // Const.ERROR_MSG.
                    try {
                        Utility.printResult(context, response.errorBody());

                        result.setCode(ErrorCode.FAILURE_CODE);
                        result.setMessage(Const.ERROR_MSG);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        // log error event in Smapi
                        Smapi.logEvent(
                                "IdAuth",
                                "IDAuth: Fetching authorizeUrl failed : " + Const.ERROR_MSG,
                                "AuthenticateWorker",
                                "NA",
                                "sdkId",
                                appPref.getSDKId());
                    } catch (Exception e) {
                        printer.e("Exception : " + Log.getStackTraceString(e));
                        if (iSdkResult != null) {
                            result.setCode(ErrorCode.FAILURE_CODE);
                            result.setMessage("GetAuthUrl : Error from server");
                            iSdkResult.onResult(result);
                        }
                        Smapi.logEvent(
                                "IdAuth",
                                "IDAuth: Fetching authorizeUrl failed due to exception : " + e.getMessage(),
                                "AuthenticateWorker",
                                "NA",
                                "sdkId",
                                appPref.getSDKId());
                    }

                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                // Called when no HTTP response was obtained or it could not be processed; the
                // throwable's message, which may be null, becomes the Result message.
                printer.e("GetAuthUrl onFailure: " + t);

                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }

                // log error event in Smapi
                Smapi.logEvent(
                        "IdAuth",
                        "IDAuth: Fetching authorizeUrl failed : " + t.getMessage(),
                        "AuthenticateWorker",
                        "NA",
                        "sdkId",
                        appPref.getSDKId());
            }
        });
    }

    private void processAuthorizeUrlResponse(String response) {
        try {
            // Decryption uses the symmetric key held by ServerKeys; a missing key or bad payload
            // throws and is reported by the catch below.
            String decryptedJsonString = JwtHelper.aesDecryptAuthUrl(serverKeys.loadSymmetric(), response);

            printer.d("Decrypted json data: " + decryptedJsonString);

            GetAuthUrlResponse getAuthUrlResponse =
                    gson.fromJson(decryptedJsonString, GetAuthUrlResponse.class);

            // Gson returns null for empty input, in which case nothing is stored, launched or
            // reported.
            if (getAuthUrlResponse != null) {
                printer.d("sdkTrxId: " + getAuthUrlResponse.getSdkIdAuthTransactionId());
                printer.d("authUrl: " + getAuthUrlResponse.getUrl());
                // log sdkId_auth_trx_id in Smapi
                Smapi.logEvent(
                        "IdAuth",
                        "IDAuth: AuthorizeUrl generated",
                        "NA",
                        "sdkId",
                        appPref.getSDKId(),
                        "sdkId_auth_trx_id",
                        getAuthUrlResponse.getSdkIdAuthTransactionId());

                // The transaction id is stored before the connectivity check, so it is kept even
                // when the launch path is not taken.
                appPref.setSdkIdAuthTransactionId(getAuthUrlResponse.getSdkIdAuthTransactionId());

                // Connectivity is checked again here because time has passed since the request;
                // when offline no activity is started and a failure is reported instead.
                if (Utility.checkInternetConnection(context)) {
                    Intent intent = new Intent(context, IdGatewayActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras are keyed sdk-auth-trx-id, url and isFromEnableBiometric;
                    // renaming them changes what the receiving activity finds.
                    bundle.putString("sdk-auth-trx-id", getAuthUrlResponse.getSdkIdAuthTransactionId());
                    bundle.putString("url", getAuthUrlResponse.getUrl());
                    bundle.putBoolean("isFromEnableBiometric", isFromEnableBiometric);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Result result = new Result();
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage("No internet connection");
                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }
                    Smapi.logEvent(
                            "IdAuth",
                            "IDAuth: No internet connection",
                            "GetAuthorizeUrlWorker",
                            "NA");
                }
            }
        } catch (Exception e) {
            // Covers decryption, JSON parsing and the launch; the exception message, possibly
            // null, is passed to the listener.
            e.printStackTrace();
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
            // log error event in Smapi
            Smapi.logEvent(
                    "IdAuth",
                    "IDAuth: Fetching authorizeUrl failed due to exception : " + e.getMessage(),
                    "AuthenticateWorker",
                    "NA",
                    "sdkId",
                    appPref.getSDKId());
        }

    }
}
