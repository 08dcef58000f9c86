/*
 * Requests a biometric symmetric key from the backend and stores it, enabling biometrics. start()
 * reads the SDK id, then callBiometricSymmetricKeyApi() builds the body from the challenge stored
 * in preferences and enqueues the call. A 200 response with a body is decrypted with the stored
 * symmetric key and parsed into a list of LoA keys. Each entry's JWK k value is saved through
 * ServerKeys, and the biometric flags in preferences and Const are set. Each outcome, success or
 * failure, goes as a Result to the listener copied from Const at construction, when one is set.
 */
package com.ixvoza.idsdk.id.biometric;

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
import com.ixvoza.idsdk.id.network.resbody.BiometricSymmetricKeyResponse;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.network.resbody.LoaKeys;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.utils.Printer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API call to start the biometric symmetric key generation process
 */

public class BiometricSymmetricKeyWorker {

    private static final String MSG = "message";
    private static final String EXCEPTION_TEXT = "Exception : ";
    private final String responseStr;
    private final Context context;
    private final IApiService apiService;
    private final AppSharedPreference appPref;
    private final Gson gson;
    private final ServerKeys serverKeys;
    /**
     * Set in start() and sent with the request, so start() is the only valid entry into the call.
     */
    private String sdkId;
    private final Printer printer;
    /**
     * Copied from Const.iSdkResult at construction; when null, all outcomes, success included, are
     * silently dropped.
     */
    private final ISdkResult iSdkResult;

    public BiometricSymmetricKeyWorker(Context context, String key) {
        responseStr = "{\"loaKeys\":[{\"loaName\":\"URN:VODAFONE:LOA:GOLD:PWD:OTP\",\"kty\":\"RSA\",\"e\":\"AQAB\",\"use\":\"enc\",\"kid\":\"enc167...\",\"alg\":\"RS512\",\"n\":\"mUKYiS...\"}]}";
        this.context = context;
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        appPref = AppSharedPreference.getInstance(context);
        gson = new Gson();
        serverKeys = new ServerKeys(context);
        printer = Printer.getInstance(context);
        iSdkResult = Const.iSdkResult;


    }

    /**
     * The outcome arrives asynchronously through the listener after the enqueued call completes.
     */
    public void start() {
        sdkId = appPref.getSDKId();
        callBiometricSymmetricKeyApi();
    }

    private void callBiometricSymmetricKeyApi() {
        // The challenge comes from preferences at call time; whatever value is stored, empty or
        // not, is passed as is to the body builder.
        String key = appPref.getBiometricKeyChallenge();

        DataRequestBody data = new DataRequestBody();
        data.setData(Utility.generateBiometricSymKeyBody(context,key));

        printer.d("BiometricSymKey body:" + gson.toJson(data));

        String authHeader = Utility.generateAuthHeader(context);

        // Argument order is body, SDK id, then auth header; the header is generated anew for each
        // call.
        Call<JwtResponse> call = apiService.getBiometricSymmetricKey(data,  sdkId, authHeader);

        call.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {
                printer.d("************** BiometricSymmetricKey API Call ***************** ");
                printer.d("BiometricSymKey request:" + response.raw().request().url());
                printer.d("BiometricSymKey Request Body: "+ Utility.bodyToString(response.raw().request().body()));
                printer.d("BiometricSymKey Response:--> " + response);
                printer.d("BiometricSymKey response.code(): " + response.code());

                Result result = new Result();

                // Retrofit only supplies a body for 2xx responses, so the non-200 branch below
                // catches other 2xx codes such as 201, which are reported with that code instead
                // of being processed.
                if (response.body() != null) {
                    if (response.code() != 200) {
                        result.setCode(response.code());
                        result.setMessage(response.body().getReason());
                        result.setReason(response.body().getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } else {
                        String strBody = gson.toJson(response.body().getData());
                        printer.d("BiometricSymKey Response Body: " + strBody);
                        // Only the data field, still encrypted, is processed; the rest of the
                        // envelope is ignored on success.
                        processResponse(response.body().getData());
                    }
                } else {
                    // Without a body, the error body must be JSON with a "reason" field. If it is
                    // missing, unparsable or null, the exception is logged and the caller
                    // gets the status code with the exception message.
                    printer.w("BiometricSymKey  API Call With Empty Body");
                    try {
                        // string() consumes the error stream, so the error body cannot be read
                        // again after this.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message = jsonObject.getString("reason");
                        result.setCode(response.code());
                        result.setMessage(message);

                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception e) {
                        printer.e("BiometricSymKey Exception: " + e);
                        result.setCode(response.code());
                        result.setMessage(e.getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                // No HTTP response was obtained or it could not be processed; the throwable's
                // message, possibly null, is reported with FAILURE_CODE.
                printer.e("BiometricSymKey onFailure: " + t);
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
     * Decrypt, parse or null-list failures are printed and reported to the caller with 5001. Each
     * list entry reports its own result: three keys give three callbacks, an empty list gives
     * none.
     */
    private void processResponse(String response) {
        try {
            // Same decryption helper and key as the authorize-URL payload; a failure here skips
            // all entries.
            String decryptedJsonString = JwtHelper.aesDecryptAuthUrl(serverKeys.loadSymmetric(), response);
            printer.d("Access Decrypted json data received");

            BiometricSymmetricKeyResponse biometricSymmetricKeyResponse =
                    gson.fromJson(decryptedJsonString, BiometricSymmetricKeyResponse.class);

            List<LoaKeys> keys = biometricSymmetricKeyResponse.getLoaKeysList();

            // Entries are handled in list order, and each successful one saves its key again and
            // sets the same flags again.
            for (LoaKeys key1 : keys) {
                String loaName = key1.getLoaName();
                processGoldPwdOtpKey(loaName, key1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }
    }

    /**
     * Handles one LoA entry. A null JWK or any exception from saving fails the entry with a fixed
     * message; because the key is saved before the flags, a failed save leaves the biometric flags
     * unchanged.
     */
    private void processGoldPwdOtpKey(String loaName, LoaKeys key) {
        Result result = new Result();
        try {

            printer.d("kid: " + key.getJwk().getKid());
            String k = key.getJwk().getK();

            // Save comes first so the enabled flags below are only set once the key is stored.
            serverKeys.saveBiometricSymmetricKey(k);
            appPref.setUseBiometrics(true);
            result.setCode(200);
            result.setMessage("Biometrics enabled");
            // Clears the global onboarding flag and records onboarded true and disabled false, so
            // later reads of these preferences see biometrics as active.
            Const.onBoardBiometrics = false;
            appPref.set("biometric_onboarded",true);
            appPref.set("biometric_disabled",false);


            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            printer.e("Missing Loa Gold key: " + e);
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("Loa : Error while processGoldKey");
            if (iSdkResult != null) {
                iSdkResult.onResult(result);
            }
        }

    }

    /**
     * Validates an RSA encryption key: kty must be RSA, use must be enc, and modulus n and
     * exponent e must be non-empty. Checks run in that order and the first failure logs a warning
     * and throws JSONException; TextUtils.equals treats a null kty or use as a mismatch.
     */
    private void checkPublicKey(LoaKeys key) throws JSONException {
        if (!TextUtils.equals("RSA", key.getKty())) {
            printer.w("Unsupported key type (" + key.getKty() + ")");
            throw new JSONException("Unsupported key type (" + key.getKty() + ")");
        }

        if (!TextUtils.equals("enc", key.getUse())) {
            printer.w("Unsupported key use (" + key.getUse() + ")");
            throw new JSONException("Unsupported key use (" + key.getUse() + ")");
        }

        if (TextUtils.isEmpty(key.getN())) {
            printer.w("Missing modulus");
            throw new JSONException("Missing modulus");
        }

        if (TextUtils.isEmpty(key.getE())) {
            printer.w("Missing exponent");
            throw new JSONException("Missing exponent");
        }
    }

    /**
     * Builds an AccessToken from the stored token, type and subject and reports it with code 200
     * to the listener, when set.
     */
    private void sendAccessToken() {

        AccessToken accessToken = new AccessToken(
                appPref.getAccessToken(),
                appPref.getAccessTokenType(),
                appPref.getAccessTokenSub());

        Result result = new Result();
        result.setCode(200);
        result.setMessage("AccessToken generated: " + appPref.getAccessToken());
        result.setAccessToken(accessToken);

        if (iSdkResult != null) {
            iSdkResult.onResult(result);
        }
    }

}
