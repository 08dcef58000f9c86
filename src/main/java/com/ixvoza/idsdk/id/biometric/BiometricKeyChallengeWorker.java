/*
 * Starts biometric key setup: start() fills a request body with a fixed challenge, then parses a
 * fixed JSON response. It hands the challenge value in that response to a new
 * BiometricSymmetricKeyWorker, which makes the backend call.
 */
package com.ixvoza.idsdk.id.biometric;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.reqbody.BiometricSymmetricKeyReqBody;
import com.ixvoza.idsdk.id.network.resbody.BiometricKeyChallengeResponse;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.utils.Printer;

public class BiometricKeyChallengeWorker {

    private final Gson gson;
    private final Printer printer;
    private final ISdkResult iSdkResult;
    private final Context context;

    public BiometricKeyChallengeWorker(Context context) {
        this.context = context;

        IApiService apiService = RetrofitAppClient.getLocalHostClient(context).create(IApiService.class);

        gson = new Gson();
        printer = Printer.getInstance(context);
        // The listener is copied from Const at construction and is read only by
        // sendChallengeKey().
        iSdkResult = Const.iSdkResult;
    }

    public void start() {
        BiometricSymmetricKeyReqBody biometricSymmetricKeyReqBody = new BiometricSymmetricKeyReqBody();
        Utility.generateAuthHeader(context);

        biometricSymmetricKeyReqBody.setBiometricKeyChallenge("a509d50c-9f45-48ad-b714-9683c079d00a");
        // Fixed challenge response used instead of a server call
        String response = "{\"biometric_key_challenge\":\"bb791dcf-0a26-4cb1-bc72-ab825f5ad59c\"}";
        printer.d("BiometricKeyChallenge Response:--> " + response);

        processResponse(response);
    }

    /**
     * Parse errors, including a null parse result, are only printed; no Result reaches the
     * listener and no key worker starts.
     */
    private void processResponse(String response) {
        try {
            BiometricKeyChallengeResponse challengeResponse =
                    gson.fromJson(response, BiometricKeyChallengeResponse.class);

            String key = challengeResponse.getBiometricKeyChallenge();

            new BiometricSymmetricKeyWorker(context, key).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the challenge to the listener as a code 200 Result whose message embeds the key,
     * when a listener is set.
     */
    private void sendChallengeKey(String key) {
        Result result = new Result();
        result.setCode(200);
        result.setMessage("Biometric key challenge: "+key);

        if (iSdkResult != null) {
            iSdkResult.onResult(result);
        }
    }
}
