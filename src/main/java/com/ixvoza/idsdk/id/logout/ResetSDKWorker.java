/*
 * Resets the SDK by first sending a logout request for the device and user, then wiping local
 * state whether or not that request succeeds. callLogoutApi builds the request from the stored SDK
 * id and client id, and enqueues it. Both Retrofit callbacks run processLogoutResponse, which
 * clears preferences, the biometric flags and the keystore key, and starts cookie removal. The
 * environment value is read before the wipe and written back afterwards through the shared env
 * field. The caller's ISdkResult then receives code 200 on any HTTP response, or
 * ErrorCode.FAILURE_CODE when the call fails.
 */
package com.ixvoza.idsdk.id.logout;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.constants.Prefs;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.Printer;

import java.security.KeyStoreException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetSDKWorker {

    private final Context context;
    private final ProgressDialog progressDialog = null;
    private final IApiService apiService;

    /**
     * Carries the environment across the wipe: processLogoutResponse reads it before
     * clearAllPrefsData, and initAppKeys writes it back afterwards.
     */
    private String env;
    private final AppSharedPreference preferences;
    private final Printer printer;

     public ResetSDKWorker(Context context) {
        this.context = context;
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        preferences = AppSharedPreference.getInstance(context);
        printer = Printer.getInstance(context);
    }

    /**
     * Returns at once; the outcome arrives later through logoutResult.
     */
    public void performLogoutWithClearData(ISdkResult logoutResult) {
        callLogoutApi(logoutResult);
    }

    private void callLogoutApi(ISdkResult logoutResult) {
        Smapi.logEvent("IdLogout", "IDLogout: Logout request", "LogoutWorker", "NA", "sdkId", preferences.getSDKId());

        // The SDK id and client id are read here, before any clearing, because
        // processLogoutResponse erases them from preferences.
        Call<ResponseBody> call = apiService.logoutDeviceAndUser(preferences.getSDKId(),
                Utility.generateAuthHeader(context), preferences.getAppClientId());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                printer.d("************** " + "ResetSDKWorker" + " API Call ***************** ");
                printer.d("ResetSDK Request url: " + response.raw().request().url());
                printer.d("ResetSDK Response: " + response);
                printer.d("ResetSDK response.code(): " + response.code());

                Result result;
                // The response status is not checked, so a 401 or 500 reply takes this path too,
                // clears local data and reports code 200.
                processLogoutResponse();
                result = new Result();
                result.setCode(200);
                result.setMessage("Reset SDK success");
                Smapi.logEvent("IdLogout", "IDLogout: Logout success", "LogoutWorker", "NA");
                logoutResult.onResult(result);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                printer.d("ResetSDK failure call:--->" + call);

                Result result;
                // A network failure still wipes local data, so the device ends up logged out
                // locally either way.
                processLogoutResponse();
                result = new Result();
                result.setMessage("ResetSDK: API call failed");
                result.setCode(ErrorCode.FAILURE_CODE);
                // This overwrites the message set two lines above, so the caller sees "Reset SDK
                // failed".
                result.setMessage("Reset SDK failed");
                Smapi.logEvent("IdLogout", "IDLogout: Logout failed : " + t.getMessage(), "LogoutWorker", "NA");
                logoutResult.onResult(result);
            }
        });
    }
    private void processLogoutResponse() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // Must run before clearAllPrefsData; once the store is cleared, the environment can no
            // longer be read.
            env = preferences.getEnvironment();
            printer.d("ResetSDK Clearing all data from preferences");
            Smapi.logEvent("IdLogout", "IDLogout: Logout success, cleared keys", "LogoutWorker", "NA");
            preferences.clearAllPrefsData();
            Const.isFromBiometricsEnable = false;
            Const.onBoardBiometrics = false;
            try {
                // A failure to delete this alias is only logged, so the rest of the reset still
                // runs.
                AndroidKeyStore.deleteKey("fingerprint_auth_symmetric");
            } catch (KeyStoreException e) {
                printer.e("Exception KeyStoreException " + Log.getStackTraceString(e));
            }
            // This is written after the wipe so the flag is not erased by it.
            preferences.setLogoutSuccess(true);
            // Cookie removal runs on its own thread and is not awaited, so it may still be running
            // when the callback reports back.
            new RemoveCookiesThread(context).start();
            initAppKeys();
        } catch (Exception e) {
            Smapi.logEvent("IdLogout", "IDLogout: Logout failed with exception : " + e.getMessage(), "LogoutWorker", "NA");
            printer.e("Exception: LogoutWithClearData : " + Log.getStackTraceString(e));
        }
    }

    private void initAppKeys() {
        printer.d("Calling SDK Init Keys from Logout.");
        try {
            // This puts back the environment captured before the wipe and marks basic init as
            // done, so those two entries survive the reset.
            preferences.setEnvironment(env);
            preferences.setBasicInit(Prefs.BASIC_INIT_DONE);
        } catch (Exception e) {
            printer.e("Cannot init app keys from logout." + e);
        }
    }
}
