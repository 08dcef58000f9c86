/*
 * Runs the SDK's two-step setup handshake with the server and reports how it ends. Outside the
 * LOCAL environment it first gets a Firebase Cloud Messaging token (the proof id) through a
 * separately named Firebase app. It then sends a setup request carrying the public half of the
 * "client_setup" keystore pair. The encrypted reply is decrypted with the matching private key to
 * get sdkId and the server's public key. A JWT encrypted to that server key goes to the completion
 * endpoint, whose encrypted reply supplies the symmetric keys, certificates and app status that
 * get stored. Outcomes go to the "init" callback through a shared Result and as an
 * InitCompleteEvent on the default EventBus.
 */
package com.ixvoza.idsdk.id.setupsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jwt.EncryptedJWT;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.id.exceptions.RsaException;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.network.reqbody.SetupBody;
import com.ixvoza.idsdk.id.network.resbody.JwtHelper;
import com.ixvoza.idsdk.id.network.resbody.JwtResponse;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.storage.ServerKeys;
import com.ixvoza.idsdk.id.utils.Device;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.utils.Printer;

import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetUpWorker {
    private static final String EXCEPTION_SETUP_WORKER = "Exception SetupWorker: ";
    private final Context context;
    private final AppSharedPreference preferences;
    private final String environment;
    /**
     * Set to true in getFCMProofId when a Firebase app named "Idsdk" already exists, and never
     * reset, so it stays true for the life of this instance.
     */
    boolean isFirebaseAppInitialized = false;
    private final Printer printer;
    private final Gson gson;
    private IApiService apiService;
    /**
     * One Result instance is reused by most report paths, so fields set by an earlier path, such
     * as reason or url, stay in it unless a later path overwrites them; some proof-id failures in
     * getFCMProofId build a fresh Result instead.
     */
    private final Result result;
    /**
     * Looked up once, at construction; if no callback is registered under "init" by then, every
     * onResult call below is skipped and only the EventBus event is posted.
     */
    private final ISdkResult iSdkResult;
    /**
     * Push token from FirebaseMessaging.getToken; also written to preferences, which is where
     * createSetupRequestBody reads it from.
     */
    private String proofId;
    /**
     * Filled by processSetupResponse from the first decrypted reply; performSetupCompleteRequest
     * sends it, so it must run only after that parse succeeded.
     */
    private String sdkId;
    /**
     * Result of Utility.decrypt in start, used as the API key of the Firebase options in
     * getFCMProofId.
     */
    private String apiNameDecrypted;
    private final String gcmSenderId = "YOUR_GCM_SENDER_ID";
    /**
     * Sent as serviceApiAvailability in the setup body; start assigns it only outside LOCAL, so
     * LOCAL requests carry null here.
     */
    private String isFCMorHCM;
    /**
     * Event text posted on every failure path that posts an event; the success path posts "Init
     * Complete" instead.
     */
    private final String setupFailed = "setupFailed";

    /**
     * Environment is compared case-insensitively with "LOCAL"; any other value, including null,
     * takes the push-token route in start.
     */
    public SetUpWorker(Context context, String environment) {
        this.context = context;
        preferences = AppSharedPreference.getInstance(context);
        this.environment = environment;
        gson = new Gson();
        result = new Result();
        iSdkResult = Const.callBackMap.get("init");
        printer = Printer.getInstance(context);
    }

    /**
     * Entry point; each route ends asynchronously in a callback result and usually an event,
     * except where noted on the individual paths.
     */
    public void start() {
        Smapi.logEvent("IdInit", "IDInit: SDK initialization started", "SetUp Worker", "NA");

        // Only non-LOCAL setups need a proof id, because createSetupRequestBody adds it to the
        // body only in that case.
        if (!"LOCAL".equalsIgnoreCase(environment)) {
            // Play services is checked before the other service, so a device that has both always
            // takes the FCM route.
            if (isGmsAvailable(context)) {
                isFCMorHCM = "FCM";
                try {
                    // The decrypted value becomes the Firebase API key; it must be set before
                    // getFCMProofId builds FirebaseOptions.
                    apiNameDecrypted = Utility.decrypt("Nt9NoJ1AIKh7IurzaRhTatN5r37d1JIIiCFJbylWf7XxDdfbhGShsk1L/AaclZUf", "com.ixvoza.idsdk");
                } catch (Exception e) {
                    printer.e("Exception " + Log.getStackTraceString(e));
                    printer.d("Exception while decrypting gcm key");
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage(Const.ERROR_MSG);
                    sendInitEvent(setupFailed);
                    if (iSdkResult != null) iSdkResult.onResult(result);
                    // The failure is reported; going on would build the Firebase options with no
                    // API key, which throws.
                    return;
                }
                // Continues asynchronously: performSetupRequest runs from the token listener, or
                // directly when the named Firebase app already exists.
                getFCMProofId();
            } else if (isHmsAvailable(context)) {
                isFCMorHCM = "HCM";
                new GetProofIDAsyncTask().execute();
            } else {
                // With neither push service available, failure is reported at once and no request
                // is made.
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(Const.ERROR_MSG);
                sendInitEvent(setupFailed);
                if (iSdkResult != null) iSdkResult.onResult(result);
            }
        } else {
            // LOCAL skips the token step; an exception here is only logged, with no callback or
            // event.
            try {
                performSetupRequest();
            } catch (Exception e) {
                printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * First leg of the handshake; on success it chains to performSetupCompleteRequest from inside
     * the Retrofit callback.
     */
    private void performSetupRequest() throws RsaException {
        // The "client_setup" alias must match the one processSetupResponse and
        // processSetupCompleteResponse use, since their private key decrypts what the server
        // encrypts to this public key.
        RSAPublicKey clientSetupPublicKey = AndroidKeyStore.getRsaPublicKey("client_setup", context);

        printer.d("clientSetupPublicKey : " + clientSetupPublicKey);
        // A missing key reports through the callback only; unlike most failures here, no event is
        // posted.
        if (clientSetupPublicKey == null) {
            Smapi.logEvent("IdInit", "IDInit: Failed to generate ClientSetupPublicKey", "SetUp Worker", "NA");
            if (iSdkResult != null) {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("Setup : Failed for generating keystore");
                iSdkResult.onResult(result);
            }
            return;
        }

        // When the back-press flag is set, setup stops silently, with no callback and no event.
        if (Const.IS_BACK_PRESS) {
            printer.d("init cancelled");
            return;
        }
        SetupBody setupBody = createSetupRequestBody(clientSetupPublicKey);
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);

        try {
            // Code inside the catch below covers only failures while building or enqueuing the
            // call; network outcomes arrive in onResponse or onFailure.
            Call<JwtResponse> setupCall = apiService.startSetup(setupBody);

            setupCall.enqueue(new Callback<JwtResponse>() {
                @Override
                public void onResponse(Call<JwtResponse> call, Response<JwtResponse> response) {

                    printer.d("************** 1st Setup API Call ***************** ");
                    printer.d("Setup Request url:" + response.raw().request().url());
                    printer.d("Setup Request Body: " + Utility.bodyToString(response.raw().request().body()));
                    printer.d("Setup Response: " + response);
                    printer.d("Setup Response Code: " + response.code());

                    // Retrofit leaves body() null for non-2xx replies and fills errorBody instead.
                    // That body is expected to be JSON with a "reason" string. If it cannot be
                    // parsed, the caller gets the status code with the exception message.
                    if (response.body() == null) {
                        printer.w("Setup API Call With Empty Body");
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String failureReason = jsonObject.getString("reason");
                            result.setCode(response.code());
                            result.setMessage(failureReason);
                            if (iSdkResult != null) {
                                iSdkResult.onResult(result);
                            }
                        } catch (Exception exception) {
                            printer.e("Setup API Call Exception: " + exception);
                            Smapi.logEvent("IdInit", "IDInit: Setup start call failed response is empty body", "SetUp Worker", "NA");
                            result.setCode(response.code());
                            result.setMessage(exception.getMessage());
                            if (iSdkResult != null) iSdkResult.onResult(result);
                        }
                    } else {

                        printer.d("Setup response body: " + gson.toJson(response.body()));

                        // A body with any non-200 status, for example 201, is treated as failure;
                        // the Result message takes the body's reason and the Result reason takes
                        // the body's message.
                        if (response.code() != 200) {
                            result.setCode(response.code());
                            result.setMessage(response.body().getReason());
                            result.setReason(response.body().getMessage());
                            if (iSdkResult != null)
                                iSdkResult.onResult(result);
                            sendInitEvent(setupFailed);
                            Smapi.logEvent("IdInit", "IDInit: Setup start call failed : " + response.body().getReason(), "SetUp Worker", "NA");
                        } else {
                            // Timestamp is used only for the performance log line.
                            String sdkInitSetupCompleteTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
                            printer.d("PERFORMANCE initializeSdk setup api response received : " + sdkInitSetupCompleteTime);
                            try {
                                // processSetupResponse returns null in two cases: empty data, or
                                // after it has already reported its own failure. A null token with
                                // non-empty data therefore needs no further report, while empty
                                // data is turned into an exception so the catch reports "Error
                                // from server".
                                String jweToken = processSetupResponse(response.body().getData());
                                printer.d("Setup Response jweToken: ", " " + jweToken);
                                if (jweToken != null)
                                    performSetupCompleteRequest(jweToken);
                                else if (TextUtils.isEmpty(response.body().getData()))
                                    throw new IllegalStateException("Setup response without data");

                            } catch (Exception e) {
                                sendInitEvent(setupFailed);
                                printer.e("Exception setup: " + Log.getStackTraceString(e));
                                result.setCode(ErrorCode.FAILURE_CODE);
                                result.setMessage("Error from server");
                                if (iSdkResult != null) {
                                    iSdkResult.onResult(result);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JwtResponse> call, Throwable t) {
                    printer.e(t.getMessage());
                    sendInitEvent(setupFailed);

                    // OkHttp's certificate pinner puts this text in its exception message, so
                    // pinning failures get their own code, FAILURE_CODE_CERT, apart from other
                    // network errors.
                    if (t.getMessage() != null && t.getMessage().contains("Certificate pinning failure!")) {
                        result.setCode(ErrorCode.FAILURE_CODE_CERT);
                    } else {
                        result.setCode(ErrorCode.FAILURE_CODE);
                    }
                    printer.e("Setup Failure");
                    printer.e("Setup failure call:--->" + call);
                    Smapi.logEvent("IdInit", "IDInit: Setup start call failed", "SetUp Worker", "NA", "message", call.toString());
                    result.setMessage(t.getMessage());
                    result.setUrl(call.request().url().toString());
                    // A back press suppresses only the callback; the failure event was already
                    // posted above.
                    if (!Const.IS_BACK_PRESS) {
                        if (iSdkResult != null) iSdkResult.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when creating or enqueuing the call throws synchronously.
            sendInitEvent(setupFailed);
            printer.e("Setup Exception: " + e);
            Smapi.logEvent("IdInit", "IDInit: Setup start call failed", "SetUp Worker", "NA", "message", Log.getStackTraceString(e));
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(e.getMessage());
            if (iSdkResult != null) iSdkResult.onResult(result);
        }
    }

    /**
     * Builds the first-leg body and, as side effects, stores the channel id and SDK version in
     * preferences.
     */
    private SetupBody createSetupRequestBody(RSAPublicKey clientSetupPublicKey) {
        SetupBody.PublicKey clientSetupKeys = new SetupBody.PublicKey(clientSetupPublicKey);
        SetupBody setupBody = new SetupBody();

        setupBody.setSupportedLoas(preferences.getAcrValues());
        // A fresh random UUID per request, so two setup attempts never share a reference id.
        setupBody.setReferenceId(UUID.randomUUID().toString());
        setupBody.setDeviceOSVersion(Device.getOSVersion());

        // The channel id is a fixed string, stored in preferences and sent as is.
        String channelId = "channelId";
        preferences.setChannelId(channelId);

        printer.d("channelId = " + channelId);
        setupBody.setChannelId(channelId);
        setupBody.setDeviceModel(Device.getDeviceModel());
        setupBody.setDeviceType("Android");
        setupBody.setMarket(preferences.getMarket());

        printer.d("preferences.getProofId() = " + preferences.getProofId());

        if (!"LOCAL".equalsIgnoreCase(environment)) {
            // Reads the stored token rather than the proofId field, so the FCM path must save it
            // to preferences before calling performSetupRequest.
            setupBody.setProofId(preferences.getProofId());
        }

        setupBody.setPublicKey(clientSetupKeys);
        // Tells the server which JWE algorithm and method to use when it encrypts its reply to
        // clientSetupKeys.
        setupBody.setEncAlg(JwtHelper.getRsaJweAlgorithm());
        setupBody.setEncMethod(JwtHelper.getRsaJweMethod());
        setupBody.setAppName("IdSdk");
        setupBody.setServiceApiAvailability(isFCMorHCM);//FCM or HCM
        printer.d("context.getPackageName(): " + context.getPackageName());
        setupBody.setPackageName(context.getPackageName());
        setupBody.setPn(true);

        // Brand is upper-cased and model kept as is; for example, brand "google" and model "Pixel
        // 7" give "GOOGLE Pixel 7".
        String deviceName = Build.BRAND.toUpperCase() + " " + Build.MODEL;
        printer.d("Device name from build api: " + deviceName);
        setupBody.setDeviceName(deviceName);

        // The same version string is saved to preferences and sent in the body.
        String currentSDKVersion = "1.0.17";
        printer.d("SDK currentVersion :" + currentSDKVersion);
        preferences.setCurrentSDKVersion(currentSDKVersion);

        setupBody.setSdkVersion(currentSDKVersion);
        setupBody.setFirebaseProjectNumber(gcmSenderId);

        printer.d("ChannelID : " + preferences.getChannelId());

        return setupBody;
    }

    /**
     * Second leg: posts the JWE built by processSetupResponse together with the sdkId set there;
     * the reply is handed to processSetupCompleteResponse.
     */
    private void performSetupCompleteRequest(String tokenSetupComplete) {
        apiService = RetrofitAppClient.getClient(context).create(IApiService.class);
        Call<JwtResponse> setupCompleteCall = apiService.completeSetup(sdkId, tokenSetupComplete);
        setupCompleteCall.enqueue(new Callback<JwtResponse>() {
            @Override
            public void onResponse(Call<JwtResponse> call, final Response<JwtResponse> response) {
                printer.d("************** 2nd Setup Completion API Call ***************** ");

                printer.d("SetupComplete Request url:" + response.raw().request().url());
                printer.d("SetupComplete Response: " + response);
                printer.d("SetupComplete Response Code: " + response.code());

                // The error body is handled as in the first leg. Here a parse failure also posts
                // the failure event.
                if (response.body() == null) {
                    printer.d("SetupComplete Call With Empty Body");
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String failureReason = jsonObject.getString("reason");
                        result.setCode(response.code());
                        result.setMessage(failureReason);
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                    } catch (Exception exception) {
                        printer.e("SetupComplete API Call Exception: " + exception);
                        Smapi.logEvent("IdInit", "IDInit: Setup complete call failed response is empty body", "SetUp Worker", "NA");
                        sendInitEvent(setupFailed);
                        result.setCode(response.code());
                        result.setMessage(exception.getMessage());
                        if (iSdkResult != null) iSdkResult.onResult(result);
                    }
                } else {
                    printer.d("SetupComplete Response --> " + gson.toJson(response.body()));
                    // As in the first leg, any non-200 status with a body is a failure, with
                    // reason and message mapped the same way.
                    if (response.code() != 200) {
                        result.setCode(response.code());
                        result.setMessage(response.body().getReason());
                        result.setReason(response.body().getMessage());
                        if (iSdkResult != null) {
                            iSdkResult.onResult(result);
                        }
                        sendInitEvent(setupFailed);
                        Smapi.logEvent("IdInit", "IDInit: Setup complete call failed : " + response.body().getReason(), "SetUp Worker", "NA");
                    } else {
                        String sdkInitSetupCompleteTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
                        printer.d("PERFORMANCE initializeSdk setupComplete api response received : " + sdkInitSetupCompleteTime);
                        try {
                            // processSetupCompleteResponse sends the success or failure result
                            // itself; this catch adds a generic report only for an exception that
                            // escapes it.
                            processSetupCompleteResponse(response.body().getData());
                            printer.d("SetupComplete Call Successful");
                        } catch (Exception e) {
                            printer.e("Exception SetupComplete: " + Log.getStackTraceString(e));
                            result.setCode(ErrorCode.FAILURE_CODE);
                            result.setMessage("SetupComplete Error from server");
                            sendInitEvent(setupFailed);
                            if (iSdkResult != null) {
                                iSdkResult.onResult(result);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JwtResponse> call, Throwable t) {
                printer.e(t.getMessage());

                // Same pinning test as in the first leg; the event here is posted before the
                // message and url are filled in.
                if (t.getMessage() != null && t.getMessage().contains("Certificate pinning failure!")) {
                    result.setCode(ErrorCode.FAILURE_CODE_CERT);
                } else {
                    result.setCode(ErrorCode.FAILURE_CODE);
                }
                sendInitEvent(setupFailed);
                printer.e("SetupComplete Failure");
                printer.e("SetupComplete failure call:--->" + call);
                result.setMessage(t.getMessage());
                result.setUrl(call.request().url().toString());
                // As in the first leg, a back press suppresses the callback but not the event.
                if (!Const.IS_BACK_PRESS) {
                    if (iSdkResult != null) iSdkResult.onResult(result);
                }
            }
        });
    }


    /**
     * Decrypts the first-leg reply, keeps sdkId, stores the server public key, and returns the
     * serialized JWE for the completion call, or null.
     */
    private String processSetupResponse(String data) throws JOSEException, ParseException {
        String responseJWT;
        printer.d("processSetupResponse code: " + data);

        EncryptedJWT jwtSetupResponse = null;

        // Empty data skips all work and falls through to return null; the caller turns that into a
        // reported failure.
        if (!TextUtils.isEmpty(data)) {
            // Get stored client private key
            PrivateKey clientSetupPrivateKey = AndroidKeyStore.getRsa("client_setup").getPrivate();

            // On a null key the failure is reported here without an event, and null is returned.
            if (clientSetupPrivateKey == null) {
                if (iSdkResult != null) {
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage("Setup : Failed for generating keystore");
                    iSdkResult.onResult(result);
                }
                return null;
            }

            printer.d("processSetupResponse privateKey loaded");

            // rsaDecrypt followed by getJwtMsg gives the JSON text; replaceJSONStrings rewrites it
            // before it is parsed.
            EncryptedJWT decryptedJwt = JwtHelper.rsaDecrypt(clientSetupPrivateKey, data);
            String jsonMessage = JwtHelper.getJwtMsg(decryptedJwt);

            printer.d("jsonMessage before: " + jsonMessage);

            jsonMessage = Utility.replaceJSONStrings(jsonMessage);
            printer.d("jsonMessage processSetupResponse: " + jsonMessage);

            try {
                JSONObject setupSdk = new JSONObject(jsonMessage);
                // getString throws when sdkId is absent, which lands in the catch and returns null
                // after reporting.
                sdkId = setupSdk.getString("sdkId");
                Smapi.logEvent("IdInit", "IDInit: SdkId generated successfully : " + sdkId, "SetUp Worker", "NA", "sdkId", sdkId);

                // An empty sdkId is not saved to preferences, but it stays in the field and is
                // still used for encryption and the completion call.
                if (!TextUtils.isEmpty(sdkId))
                    preferences.setSDKId(sdkId);

            } catch (Exception e) {
                printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
                Smapi.logEvent("IdInit", "IDInit: SetupComplete Error while processing", "SetUp Worker", "NA", "message", Log.getStackTraceString(e));
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("SetupComplete Error while processing");
                sendInitEvent(setupFailed);
                if (iSdkResult != null) iSdkResult.onResult(result);
                return null;
            }

            printer.d("sdkId = " + sdkId);
            ServerKeys serverKeys = new ServerKeys(context);

            try {
                // The server public key is parsed from the same JSON and stored; the returned key
                // encrypts a JWT carrying sdkId and a random value from generateRandom(999999).
                RSAPublicKey serverPublicKey = serverKeys.savePublicKey(jsonMessage);
                jwtSetupResponse = JwtHelper.rsaEncrypt(serverPublicKey, sdkId, Utility.generateRandom(999999));
            } catch (Exception e) {
                printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
                Smapi.logEvent("IdInit", "IDInit: SetupComplete Error while encrypting JWT", "SetUp Worker", "NA", "message", Log.getStackTraceString(e));
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("SetupComplete Error while encrypt");
                sendInitEvent(setupFailed);
                if (iSdkResult != null) iSdkResult.onResult(result);
            }
        }

        // A null JWE means an earlier step already reported a failure or data was empty.
        if (jwtSetupResponse != null)
            responseJWT = jwtSetupResponse.serialize();
        else
            responseJWT = null;

        return responseJWT;
    }

    /**
     * Final step. If parsing keyExpDate, refreshState or the certificates fails, the failure is
     * reported and the keys are not saved.
     */
    private void processSetupCompleteResponse(String data) {
        String refreshState = null;
        // keyExpDate and refreshState reach saveSymmetric only after both getLong and getString
        // succeed, because a missing field throws and returns early, so these defaults are never
        // saved.
        long keyExpDate = 0;
        try {
            // Uses the same "client_setup" private key as the first leg; any decryption or parse
            // error goes to the outer catch.
            PrivateKey clientSetupPrivateKey = AndroidKeyStore.getRsa("client_setup").getPrivate();
            EncryptedJWT decryptedJwt = JwtHelper.rsaDecrypt(clientSetupPrivateKey, data);
            String jsonMessage = JwtHelper.getJwtMsg(decryptedJwt);
            jsonMessage = Utility.replaceJSONStrings(jsonMessage);
            printer.d("jsonMessage processSetupCompleteResponse received");

            try {
                JSONObject setupCompleteInit = new JSONObject(jsonMessage);
                keyExpDate = setupCompleteInit.getLong("keyExpDate");
                refreshState = setupCompleteInit.getString("refreshState");
                if (setupCompleteInit.get("certificates") != null) {
                    // The certificates value is stored as raw JSON text together with the current
                    // day of the week from getDayOfWeek, recorded as the hash storage day.
                    String certificateJsonArray = setupCompleteInit.get("certificates").toString();
                    preferences.setCertificateJsonStr(certificateJsonArray);
                    String storedDayOfWeek = Utility.getDayOfWeek(System.currentTimeMillis());
                    printer.d("certificates hashesStoredDate : " + storedDayOfWeek);
                    preferences.setNewCertificateHashStoredDate(storedDayOfWeek);
                }
            } catch (Exception e) {
                printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("SetupComplete Error: " + e.getMessage());
                sendInitEvent(setupFailed);
                if (iSdkResult != null) iSdkResult.onResult(result);
                return;
            }

            // Status is set before saveSymmetric runs, so if saving throws, the outer catch
            // reports failure while the status already reads "setup_completed".
            preferences.setAppStatus("setup_completed");

            ServerKeys serverKeys = new ServerKeys(context);
            serverKeys.saveSymmetric(jsonMessage, keyExpDate, refreshState);

            // Code 200 and "Init Completed" overwrite whatever an earlier path left in the shared
            // Result.
            result.setCode(200);
            result.setMessage("Init Completed");
            printer.d("Init Completed");
            preferences.setLoginComplete(true);

            // The callback is invoked before the "Init Complete" event is posted.
            if (iSdkResult != null) iSdkResult.onResult(result);
            String sdkInitCompleteObj = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
            printer.d("PERFORMANCE initializeSdk Completed : " + sdkInitCompleteObj);
            sendInitEvent("Init Complete");
            Smapi.logEvent("IdInit", "IDInit: SDK initialization completed successfully", "SetUp Worker", "NA", "sdkId", preferences.getSDKId());

        } catch (Exception e) {
            // Catches decryption failures and errors from saveSymmetric or preference writes,
            // reporting a generic failure with an event.
            printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
            Smapi.logEvent("IdInit", "IDInit: SetupComplete Error while processing", "SetUp Worker", "NA", "message", Log.getStackTraceString(e));
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("SetupComplete processSetupCompleteResponse error...");
            sendInitEvent(setupFailed);
            if (iSdkResult != null) iSdkResult.onResult(result);
        }


    }

    public boolean isHmsAvailable(Context context) {
        boolean isHmsAvailable = false;
        printer.i("isHmsAvailable: " + isHmsAvailable);
        return isHmsAvailable;
    }

    /**
     * Returns true only when Play services reports SUCCESS; a null context or any other status,
     * such as missing, disabled or needing an update, gives false.
     */
    public boolean isGmsAvailable(Context context) {
        boolean isGmsAvailable = false;
        if (context == null) {
            isGmsAvailable = false;
        } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            isGmsAvailable = true;
        }
        printer.i("isGmsAvailable: " + isGmsAvailable);
        return isGmsAvailable;
    }

    /**
     * Creates or reuses the Firebase app named "Idsdk" so it is kept apart from the host app's
     * default app; Firebase throws if initializeApp is called twice with the same name.
     */
    private void getFCMProofId() {

        if (Utility.isGmsAvailable(context)) {
            printer.i("isGmsAvailable: true");

            int size = FirebaseApp.getApps(context).size();
            printer.i(" FirebaseApp size : " + size);
            if (size > 0) {
                // Scans all registered apps; a match sets the flag, and that flag also makes later
                // calls on this instance skip initialization.
                for (int i = 0; i < size; i++) {
                    String name = FirebaseApp.getApps(context).get(i).getName();
                    printer.i(" FirebaseApp name " + i + " : " + name);
                    if (name.equals("Idsdk")) {
                        isFirebaseAppInitialized = true;
                        printer.d("FirebaseApp isFirebaseAppInitialized is true");
                    }
                }
            }
            printer.i(" isFirebaseAppInitialized : " + isFirebaseAppInitialized);

            if (!isFirebaseAppInitialized) {

                // Only the API key comes from start; the other option values are used as written.
                FirebaseOptions firebaseOptions = new FirebaseOptions.Builder()
                        .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                        .setProjectId("YOUR_FIREBASE_PROJECT_ID")
                        .setApiKey(apiNameDecrypted)
                        .setGcmSenderId("YOUR_GCM_SENDER_ID")
                        .build();

                FirebaseApp app = FirebaseApp.initializeApp(context, firebaseOptions, "Idsdk");

                FirebaseMessaging firebaseMessaging = app.get(FirebaseMessaging.class);
                // getToken completes asynchronously; on success the token is saved to preferences
                // before performSetupRequest reads it there.
                firebaseMessaging.getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (task.isSuccessful()) {
                                    proofId = task.getResult();
                                    printer.i("ProofID SDK is: " + proofId);
                                    preferences.setProofId(proofId);
                                    // An empty token reports failure through a fresh Result rather
                                    // than the shared one.
                                    if (!TextUtils.isEmpty(proofId)) {
                                        try {
                                            performSetupRequest();
                                        } catch (Exception e) {
                                            // Exceptions from performSetupRequest are only logged
                                            // here, with no callback or event.
                                            printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
                                        }
                                    } else {
                                        printer.e("proofId is null");
                                        if (iSdkResult != null) {
                                            Result result = new Result();
                                            result.setCode(ErrorCode.FAILURE_CODE);
                                            result.setMessage("Setup : Not able to generate proofId.");
                                            iSdkResult.onResult(result);
                                        }
                                        sendInitEvent(setupFailed);
                                        Smapi.logEvent("IdInit", "IDInit: ProofId failed to generate", "SetUp Worker", "NA");
                                    }
                                } else {
                                    // If task failed, log the exception
                                    sendInitEvent(setupFailed);
                                    printer.e("proofId failed to generate: task not successful: " + task.getException());
                                    if (iSdkResult != null) {
                                        Result result = new Result();
                                        result.setCode(ErrorCode.FAILURE_CODE);
                                        result.setMessage("Not able to generate proofId, task not successful");
                                        iSdkResult.onResult(result);
                                    }
                                    Smapi.logEvent("IdInit", "IDInit: ProofId failed to generate : " + task.getException(), "SetUp Worker", "NA");
                                }
                            }
                        });
            } else {
                try {
                    printer.d("firebase is already initialized");

                    String proofIdOfApp = preferences.getProofId();

                    // When the app already exists no new token is fetched; either the field from
                    // an earlier call or the stored token is accepted, and performSetupRequest
                    // sends the stored one.
                    if (!TextUtils.isEmpty(proofId) || !TextUtils.isEmpty(proofIdOfApp)) {

                        performSetupRequest();
                    } else {
                        printer.e("A proofId is null");
                        if (iSdkResult != null) {
                            Result result = new Result();
                            result.setCode(ErrorCode.FAILURE_CODE);
                            result.setMessage("A Setup : Not able to generate proofId, clear cache & try again");
                            iSdkResult.onResult(result);
                        }
                        Smapi.logEvent("IdInit", "IDInit: ProofId failed to generate : proofId is null", "SetUp Worker", "NA");
                        sendInitEvent(setupFailed);
                    }
                } catch (Exception e) {
                    // Exceptions are only logged, so the caller gets no result on this path.
                    printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
                }
            }

        } else if (Utility.isHmsAvailable(context)) {
            proofId = "proofId";
        }
    }

    /**
     * Subscribers tell outcomes apart by the string, setupFailed or "Init Complete".
     */
    private void sendInitEvent(String success) {
        EventBus.getDefault().post(new InitCompleteEvent(success));
    }

    /**
     * doInBackground returns the current proofId field, and onPostExecute, running on the main
     * thread, starts setup only when that value is non-empty.
     */
    private class GetProofIDAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String content = null;
            try {
                content = proofId;
            } catch (Exception ex) {
                printer.e("Exception SetupWorker IOException: " + Log.getStackTraceString(ex));
                Smapi.logEvent("IdInit", "IDInit: Exception while generating proofId", "SetUp Worker", "NA", "message", Log.getStackTraceString(ex));
                content = "";
            }
            return content;
        }

        @Override
        protected void onPostExecute(String proofId) {
            try {
                if (!TextUtils.isEmpty(proofId)) {
                    performSetupRequest();
                } else {
                    printer.e("proofId is null");
                    if (iSdkResult != null) {
                        Result result = new Result();
                        result.setCode(ErrorCode.FAILURE_CODE);
                        result.setMessage("`Setup : Not able to generate proofId.`");
                        iSdkResult.onResult(result);
                    }
                    Smapi.logEvent("IdInit", "IDInit: ProofId failed to generate: proofId is null", "SetUp Worker", "NA");
                    sendInitEvent(setupFailed);
                }
            } catch (Exception e) {
                // An exception from performSetupRequest posts the failure event but invokes no
                // callback.
                sendInitEvent(setupFailed);
                printer.e(EXCEPTION_SETUP_WORKER + Log.getStackTraceString(e));
            }
        }
    }
}
