/*
 * Completes a biometric sign-in by approving the challenge saved earlier in preferences and
 * turning the server's reply into stored tokens. start records the SDK id in a field that
 * approveAuthChallenge reads, so start must run first. The request is sent asynchronously; the
 * callback passes a 200 body to processResponse and turns every other outcome into a Result for
 * the listener. processResponse decrypts the payload with the biometric symmetric key, saves the
 * token fields in AppSharedPreference and reports success together with an AccessToken.
 */
package com.ixvoza.idsdk.id.authorize;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.accesstoken.AccessToken;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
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
import com.ixvoza.idsdk.utils.Printer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveAuthChallengeWorker {

    private String sdkId;
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    private final Printer printer;
    /**
     * Not final because the constructor may replace the global listener with the one registered
     * under "auth".
     */
    private ISdkResult iSdkResult;

    public ApproveAuthChallengeWorker(Context context) {
        this.context = context;
        this.apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        this.gson = new Gson();
        this.serverKeys = new ServerKeys(context);
        this.printer = Printer.getInstance(context);
        // below is user set listener or result receiver
        iSdkResult = Const.iSdkResult;
        // When callBackMap exists, whatever it holds under "auth" replaces Const.iSdkResult,
        // including null when that entry is missing.
        if (Const.callBackMap != null) {
            iSdkResult = Const.callBackMap.get("auth");
        }
    }


    /**
     * Call approve auth challenge api to generate tokens
     */
    public void start() {
        // sdkId must be set here, because approveAuthChallenge builds the call from this field
        // rather than from the preference.
        sdkId = appPref.getSDKId();
        approveAuthChallenge();
    }


    /**
     * Approve Auth Challenge
     */
    private void approveAuthChallenge() {
        // The challenge stored by the authorization-details step is sent back inside the payload
        // that Utility.generateApproveAuthBody builds, with "tokens" as its third argument.
        String biometricAuthChallenge = appPref.getBiometricAuthChallenge();
        DataRequestBody requestBody = new DataRequestBody();
        requestBody.setData(Utility.generateApproveAuthBody(context, biometricAuthChallenge, "tokens"));

        printer.d("approveAuthChallenge body: " + gson.toJson(requestBody));
        String header = Utility.generateAuthDetailsHeader(context);

        Call<JwtResponse> call = apiService.approveAuthChallenge(sdkId, header, requestBody);

        // The call is asynchronous, so start returns before either callback runs.
        call.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call,
                                   Response<JwtResponse> response) {

                printer.d("************** AuthChallenge API Call ***************** ");
                printer.d("AuthChallenge request:" + response.raw().request().url());
                printer.d("AuthChallenge Response:--> " + response);


                Result result = new Result();

                // body() is null for non-2xx statuses. The "reason" from the JSON error body
                // becomes the message, or the exception text when that body is absent or cannot be
                // parsed, and the HTTP code is set in both cases.
                if (response.body() == null) {
                    printer.e("AuthChallenge API Call With Empty Body from server");

                    try {
                        // the error body can only be read once
                        String errorBody = response.errorBody().string();
                        printer.e("Error : " + errorBody);
                        JSONObject jsonObject = new JSONObject(errorBody);
                        String msg = jsonObject.getString("reason");
                        result.setCode(response.code());
                        result.setMessage(msg);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception e) {
                        printer.e("AuthChallenge Exception: " + e);
                        result.setCode(response.code());
                        result.setMessage(e.getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    }
                    // Both outcomes of the error-body parse stop here, so the 200 check below only
                    // ever sees a non-null body.
                    return;
                }

                // A non-null body means a 2xx status, so any 2xx other than 200 is reported as a
                // failure carrying the body's reason and message.
                if (response.code() == 200) {
                    String data = gson.toJson(response.body().getData());
                    printer.d("AuthChallenge Response Body: " + data);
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

                printer.e("AuthChallenge onFailure: " + t);

                Result result = new Result();
                // No HTTP response exists on this path, so the result uses FAILURE_CODE.
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(t.getMessage());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }


    /**
     * handles success response
     * @param data encrypted token payload from the server
     */
    private void processResponse(String data) {
        // Decryption, JSON parsing, a missing oAuthToken and the last-six-character substrings can
        // all throw; the catch turns each of these into a FAILURE_CODE result.
        try {
            String jsonData = JwtHelper.aesDecryptAuthUrl(serverKeys.loadBiometricSymmetricKey(), data);
            printer.d("AuthChallenge Decrypted json data received");

            AccessTokenResponse response = gson.fromJson(jsonData, AccessTokenResponse.class);

            // Gson returns null for empty JSON input, and in that case nothing is stored and the
            // listener hears nothing.
            if (response != null) {
                AccessTokenResponse.OAuthToken oAuthToken = response.getoAuthToken();
                printer.i("accessToken received");

                appPref.set("access_token", oAuthToken.getAccessToken());
                appPref.set("access_token_type", oAuthToken.getTokenType());

                // The logged expiry and the stored one each read the clock, so they can differ by
                // a few milliseconds; an expires_in of 900 gives now plus 900,000 ms.
                long expiry = System.currentTimeMillis() + (TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn()));
                printer.i("System.currentTimeMillis: " + System.currentTimeMillis());
                printer.i("saveTime expiry: " + expiry);

                appPref.set("access_token_expire_time_ms",
                        System.currentTimeMillis() + (TimeUnit.SECONDS.toMillis(oAuthToken.getExpiresIn())));

                appPref.set("access_token_sub", oAuthToken.getSub());
                appPref.set("access_token_acr", oAuthToken.getAcr());
                // Unlike the refresh flow, the refresh token is written here unconditionally and
                // overwrites any earlier one.
                appPref.set("refresh_token", oAuthToken.getRefreshToken());

                AccessToken accessTokenObj = new AccessToken(oAuthToken.getAccessToken(), oAuthToken.getTokenType(), oAuthToken.getSub());

                String humanReadableCreatedAt = Utility.getHumanReadableDate(System.currentTimeMillis());

                // Only the last six characters of each token reach the log event.
                String shortRefreshToken = oAuthToken.getRefreshToken().substring(oAuthToken.getRefreshToken().length() - 6);
                String shortAccessToken = oAuthToken.getAccessToken().substring(oAuthToken.getAccessToken().length() - 6);

                String appID = appPref.getSDKId();
                Smapi.logEvent("IdAuth", "IDAuth: AccessToken generated",
                        "AccessTokenWorker", "NA",
                        "sdkId", appID,
                        "accessToken", shortAccessToken,
                        "refreshToken", shortRefreshToken,
                        "refreshToken-createdAt", humanReadableCreatedAt);

                // Code 200 together with the AccessToken built from the stored values is the
                // success signal the listener receives.
                Result result = new Result();
                result.setCode(200);
                result.setMessage("Authenticate success via biometric");
                result.setAccessToken(accessTokenObj);


                if (iSdkResult != null) {
                    printer.i("sending success result");
                    iSdkResult.onResult(result);
                }
            }
        } catch (Exception e) {
            // The full stack trace goes to the printer, and only the exception message goes into
            // the Result.
            String exep = Log.getStackTraceString(e);
            printer.w("Exception: " + exep);

            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());

            String appID = appPref.getSDKId();
            Smapi.logEvent("IdAuth", "IDAuth: Fetching accessToken failed with exception : " + e.getMessage(),
                    "AccessTokenWorker", "NA",
                    "sdkId", appID);

            printer.i("sending above if-loop failure result");

            if (iSdkResult != null) {
                printer.i("sending failure result");
                iSdkResult.onResult(result);
            }
        }
    }
}
