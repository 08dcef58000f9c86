/*
 * Fetches the pending authorization details for this SDK instance and decrypts them with the
 * biometric symmetric key. It then saves the biometric auth challenge into the same preference
 * that ApproveAuthChallengeWorker reads, and opens BiometricAuthScreenActivity. The request is
 * asynchronous. HTTP errors, transport failures and decryption or parsing errors go to the
 * ISdkResult listener copied from Const.iSdkResult, while success sends nothing to the listener.
 */
package com.ixvoza.idsdk.id.authorize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.resbody.AuthorizationDetails;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.ui.biometric.BiometricAuthScreenActivity;
import com.ixvoza.idsdk.utils.Printer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Get Authorization details worker
 */
public class GetAuthorizationDetailsWorker {

    private static final String MSG = "message";
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    private final Printer printer;
    private static final String EXCEPTION_TEXT = "Exception : ";
    //Result which holds success or failure info
    private final ISdkResult iSdkResult;
    private String sdkId;

    public GetAuthorizationDetailsWorker(Context context) {
        this.context = context;
        this.apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        this.gson = new Gson();
        this.serverKeys = new ServerKeys(context);
        this.printer = Printer.getInstance(context);
        //below is user set listener or result receiver
        iSdkResult = Const.iSdkResult;

    }

    /**
     * The request is built from stored preferences and fixed values; start makes one asynchronous
     * call and returns.
     */
    public void start(String cli_nonce, String state, String no_tokens) {
        callGetAuthDetailsApi();
    }


    /**
     * Call Get Auth Details Api
     */
    private void callGetAuthDetailsApi() {

        String header = Utility.generateAuthDetailsHeader(context);
        String sdkId = appPref.getSDKId();
        // The stored auth client id is sent in the cli_nonce position, and the two remaining query
        // values are empty strings.
        String cli_nonce = appPref.getAuthClientId();
        printer.d("header:" + header);
        printer.d("appPref.getSDKId():" + sdkId);

        //start get authorization details api call
        Call<JwtResponse> call = apiService.getAuthorizationDetails(sdkId, header, cli_nonce, "", "");

        call.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call,
                                   Response<JwtResponse> response) {

                printer.d("************** GetAuthDetails API Call ***************** ");
                printer.d("GetAuthDetails request:" + response.raw().request().url());
                printer.d("GetAuthDetails Response:--> " + response);


                Result result = new Result();

                // body() is null for non-2xx statuses. The "reason" from the JSON error body
                // becomes the message, or the exception text when that body cannot be read or
                // parsed.
                if (response.body() == null) {
                    printer.w("GetAuthDetails  API Call With Empty response Body from server");
                    try {
                        // the error body can only be read once
                        String errorBody = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorBody);
                        printer.w("Error : " + errorBody);
                        String msg = jsonObject.getString("reason");
                        result.setCode(response.code());
                        result.setMessage(msg);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception e) {
                        printer.e("GetAuthDetails Exception: " + e);
                        result.setCode(response.code());
                        result.setMessage(e.getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    }
                    return;
                }

                // A non-null body means a 2xx status, so any 2xx other than 200 is reported as a
                // failure.
                if (response.code() == 200) {
                    String data = gson.toJson(response.body().getData());
                    printer.d("GetAuthDetails Response Body: " + data);
                    processResponse(response.body().getData());
                } else {
                    result.setCode(response.code());
                    result.setMessage(response.body().getReason());
                    result.setReason(response.body().getMessage());
                    if (iSdkResult != null) {
                        iSdkResult.onResult(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call,
                                  Throwable t) {

                printer.e("GetAuthDetails onFailure: " + t);

                Result result = new Result();
                // No HTTP response exists on this path, so FAILURE_CODE marks the transport
                // failure.
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }


    /**
     * Handles the Authorization response and opens the biometric screen
     *
     * @param data encrypted authorization details from the server
     */
    private void processResponse(String data) {
        // Decryption, parsing and starting the activity share this try, so a failure in any of
        // them reaches the listener as FAILURE_CODE.
        try {

            String jsonData =
                    JwtHelper.aesDecryptAuthDetails(serverKeys.loadBiometricSymmetricKey(), data);

            printer.d("AuthDetails Decrypted json data: " + jsonData);

            AuthorizationDetails authorizationDetails =
                    gson.fromJson(jsonData, AuthorizationDetails.class);

            // Gson returns null for empty input; then no challenge is saved, no screen opens and
            // the listener is not called.
            if (authorizationDetails != null) {
                // The challenge travels through preferences, not through the intent, and
                // ApproveAuthChallengeWorker reads it back from there.
                appPref.setBiometricAuthChallenge(authorizationDetails.getBiometricAuthChallenge());

                String authType = "authWithDeepLink";
                printer.d("Show Biometric");
                Intent intent = new Intent(context, BiometricAuthScreenActivity.class);
                // The screen receives the auth type "authWithDeepLink" and an AuthorizationDetails
                // extra constructed on the next line.
                intent.putExtra("auth_type", authType);
                intent.putExtra("authorizationDetails",
                        new AuthorizationDetails());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            printer.w("GetAuthDetails onFailure: " + e);

            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }
}
