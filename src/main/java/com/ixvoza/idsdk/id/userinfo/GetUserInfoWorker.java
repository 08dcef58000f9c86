/*
 * Fetches the user profile from an OIDC userinfo endpoint and reports the outcome through the
 * ISdkResult callback held in Const. start() sets the endpoint URL, passes it through
 * SDKEnvironment.gatewayUrl, then enqueues an asynchronous Retrofit call that carries the stored
 * access token as a Bearer header. A 200 response with a body is copied through Gson and delivered
 * as a Result with code 200 and the UserInfo. Other status codes and transport failures deliver an
 * error Result instead.
 */
package com.ixvoza.idsdk.id.userinfo;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.SDKEnvironment;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.utils.Printer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserInfoWorker {

    private static final String MSG = "message";
    private static final String EXCEPTION_TEXT = "Exception : ";

    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Printer printer;
    private final Gson gson;
    private final ISdkResult iSdkResult;

    private String userInfoUrl;
    private UserInfo userInfo;
    private String sdkId;

    public GetUserInfoWorker(Context context) {
        this.context = context;
        // One Retrofit service instance per worker, built from the app-wide client for this
        // context.
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        // The instance is not kept; only its constructor runs.
        new ServerKeys(context);
        printer = Printer.getInstance(context);
        // Copied once at construction, so a callback assigned to Const.iSdkResult after this
        // worker is built is not seen by it.
        iSdkResult = Const.iSdkResult;
    }

    // Pick the user info endpoint for the configured environment
    public void start() {
        if (appPref.getEnvironmentUrl().equalsIgnoreCase("https://idauth.dev.example")) {
            userInfoUrl = "https://hub.dev.example/oidc/userinfo";
        } else if (appPref.getEnvironmentUrl().equalsIgnoreCase("https://idauth.staging.example")) {
            userInfoUrl = "https://hub.dev.example/oidc/userinfo";
        } else {
            userInfoUrl = "https://hub.dev.example/oidc/userinfo";
        }

        // The URL chosen above is replaced by the gateway form before the call, so every request
        // goes to the value gatewayUrl returns.
        userInfoUrl = SDKEnvironment.gatewayUrl(userInfoUrl);

        // callGetUserInfoApi reads userInfoUrl, which is set only in this method, so it must run
        // after the assignments above.
        callGetUserInfoApi();
    }

    private void callGetUserInfoApi() {
        // The token is read at call time, so a token refreshed after construction is still used;
        // the log line below masks it.
        String authorizationHeader = "Bearer " + appPref.getAccessToken();
        printer.d("authorizationHeader: Bearer ***");

        Call<UserInfo> call = apiService.getUserInfo(userInfoUrl, authorizationHeader);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                printer.d("************** UserInfo API Call ***************** ");
                printer.d("UserInfo request:"+response.raw().request().url());

                printer.d("UserInfo Response:--> " + response);
                Result result = new Result();
                // Only exactly 200 counts as success; for example a 204 goes to the error branch
                // and is reported with code 204.
                if (response.code() == 200) {

                    // A 200 with a null body sends no Result at all, so the caller receives no
                    // callback for it.
                    if (response.body() != null) {
                        printer.d("UserInfo Response Body: " + response.body());
                        String gsonData = gson.toJson(response.body());
                        printer.d("UserInfo Response Data: " + gsonData);
                        processUserInfoResponse(response.body());
                    }
                } else {
                    try {
                        // If printing the error body throws, the catch below reports FAILURE_CODE
                        // instead of the HTTP status.
                        Utility.printResult(context, response.errorBody());
                        // For example a 401 response yields a Result with code 401 and
                        // Const.ERROR_MSG.
                        result.setCode(response.code());
                        result.setMessage(Const.ERROR_MSG);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception e) {
                        printer.e(EXCEPTION_TEXT + Log.getStackTraceString(e));
                        if (iSdkResult != null) {
                            result.setCode(ErrorCode.FAILURE_CODE);
                            result.setMessage("UserInfo : Error from server");
                            iSdkResult.onResult(result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                printer.e("UserInfo api error: ", t);
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                // The message comes from the Throwable and can be null.
                result.setMessage(t.getMessage());
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
        });
    }

    // Process  UserInfoResponse
    private void processUserInfoResponse(UserInfo body) {
        // Serializing the body and parsing it back yields a fresh UserInfo built from the JSON
        // form; the local variable shadows the userInfo field, which this method leaves unset.
        String gson = this.gson.toJson(body);
        UserInfo userInfo = this.gson.fromJson(gson, UserInfo.class);
        if (userInfo != null){
            Result result = new Result();
            result.setCode(200);
            result.setMessage("Successful response");
            result.setUserInfo(userInfo);
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }

}
