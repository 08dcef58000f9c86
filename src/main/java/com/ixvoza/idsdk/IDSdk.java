/*
 * Acts as the SDK's public entry point. Each public method checks its preconditions and either
 * sends a failure Result straight to the caller's ISdkResult or hands the work to a worker class
 * or activity. The checks include a non-empty market and scopes for init, the login-complete flag
 * in AppSharedPreference, network connectivity, biometric support and enrolment, and a stored
 * access token. Each callback-taking method first writes its listener into the static
 * Const.iSdkResult and, when the map exists, into Const.callBackMap under "init", "auth", "bio" or
 * "logout". These statics are shared by all instances, and the latest call replaces earlier
 * listeners. The constructor must run first: it binds preferences, printer and the Activity used
 * to launch screens, and it resets callBackMap.
 */
package com.ixvoza.idsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoza.idsdk.id.accesstoken.AuthenticateWorker;
import com.ixvoza.idsdk.id.authorize.ApproveAuthChallengeWorker;
import com.ixvoza.idsdk.id.authorize.GetAuthorizationDetailsWorker;
import com.ixvoza.idsdk.id.biometric.BiometricKeyChallengeWorker;
import com.ixvoza.idsdk.id.biometric.BiometricUtility;
import com.ixvoza.idsdk.id.biometric.DeleteBiometricKeyWorker;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.logout.RemoveCookiesThread;
import com.ixvoza.idsdk.id.logout.ResetSDKWorker;
import com.ixvoza.idsdk.id.network.resbody.AuthorizationDetails;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.tokenexc.TokenExchangeWorker;
import com.ixvoza.idsdk.id.tokenexc.TokenSharedCodeWorker;
import com.ixvoza.idsdk.id.userinfo.GetUserInfoWorker;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.SDKEnvironment;
import com.ixvoza.idsdk.id.utils.SdkNetworkInfo;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.id.utils.smapi.Smapi;
import com.ixvoza.idsdk.ui.SplashScreenActivity;
import com.ixvoza.idsdk.ui.biometric.BiometricAuthScreenActivity;
import com.ixvoza.idsdk.ui.biometric.OnBoardBiometricActivity;
import com.ixvoza.idsdk.utils.AuthConfig;
import com.ixvoza.idsdk.utils.EnvironmentType;
import com.ixvoza.idsdk.utils.InitConfig;
import com.ixvoza.idsdk.utils.Printer;

import java.security.KeyStoreException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

public class IDSdk {
    /**
     * Singleton preference store from the constructor; the login, token, sub and biometric flags
     * that every gate below reads come from here.
     */
    private final AppSharedPreference preferences;
    /**
     * Activity used to start SplashScreenActivity and OnBoardBiometricActivity and to build most
     * workers; setContext replaces it for all later calls.
     */
    private Activity mContext;
    /**
     * Environment last applied through setEnvironmentType; initializeSdk applies it again on every
     * call.
     */
    private EnvironmentType environmentType;
    /**
     * Used as a failure message, and getSdkId also returns this exact text in place of an id while
     * login is incomplete.
     */
    private static final String SDK_NOT_INIT_MSG = "SDK is not initialized yet. Please do init first.";
    /**
     * Failure text used by the two authorization calls when login is complete but no access token
     * is stored.
     */
    private static final String AUTHENTICATION_NOT_DONE = "Authentication not done. Please do authenticate first.";
    private final Printer printer;
    private static final String MARKET_CANNOT_BE_EMPTY = "Market cannot be empty/null";

    /**
     * This method is Used to initialize Context from mobile
     *
     * @param context         It is used to hold context(activity) from which the method is called
     * @param environmentType : environmentType used to set environment
     */
    public IDSdk(final Activity context, final EnvironmentType environmentType, boolean isLogsEnabled) {
        // mContext is assigned before setEnvironmentType runs because that call builds an
        // SDKEnvironment from mContext.
        mContext = context;
        this.environmentType = environmentType;
        // preferences must exist before setLogsEnabled and setEnvironmentType, since both write
        // into it.
        preferences = AppSharedPreference.getInstance(context);

        this.preferences.setLogsEnabled(isLogsEnabled);
        setEnvironmentType(this.environmentType);
        printer = Printer.getInstance(context);
        setContext(context);
        // Installs a new empty static map, so creating another IDSdk drops every listener
        // registered through an earlier instance.
        Const.callBackMap = new ConcurrentHashMap<>();
    }

    /**
     * This is Init method of SDK which is used to initialize the SDK using client parameters
     *
     * @param initConfig    : set client parameters here
     * @param iSdkResultLis : iSdkResultLis is used to send success or failure callback to the client
     */
    public void initializeSdk(final InitConfig initConfig, final ISdkResult iSdkResultLis) {
        printer.d("initializeSdk called...... sdkVersion: 1.0.17");

        // Millisecond-precision timestamp used only for the performance log line.
        String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
        printer.d("PERFORMANCE initializeSdk called : "+currentTime);

        // Resets the static shared-code flag to false on every regular init call.
        Const.isInitWithSharedCode = false;

        // Replaces the global listener and registers it under "init" so other code can find it
        // after this method returns.
        Const.iSdkResult = iSdkResultLis;
        if (Const.callBackMap != null) {
            Const.callBackMap.put("init", iSdkResultLis);
        } else printer.d("callBackMap is null");
        printer.d("initializeSdk environmentType: "+environmentType);
        // Re-applies the field's environment, which rewrites its name into preferences on each
        // init.
        setEnvironmentType(environmentType);
        Const.IS_BACK_PRESS = false;

        // initConfig is dereferenced without a check, so it must be non-null; a null or "" market
        // goes to the MARKET_CANNOT_BE_EMPTY failure below.
        final String market = initConfig.getMarket();

        if (!TextUtils.isEmpty(market)) {
            printer.d("Market passed: "+market);
            // Stored lower-cased; for example "DE" is saved as "de".
            preferences.setMarket(market.toLowerCase());

            // A null array or one of length zero fails; for example new String[0] returns "Scopes
            // is empty".
            final String[] scopes = initConfig.getScopes();
            if (scopes != null && scopes.length > 0) {
                printer.d("scopes length: "+scopes.length);
                for (String value : scopes) {
                    printer.d("scopes value: "+value);
                }

                preferences.setScopes(initConfig.getScopes());

                // Only when login is incomplete and the device is online does this start
                // SplashScreenActivity; that path returns without calling the listener, which
                // stays registered under "init".
                if (!preferences.isLoginComplete()) {
                    if (Utility.checkInternetConnection(mContext)) {
                        Intent splashIntent = new Intent(mContext, SplashScreenActivity.class);
                        mContext.startActivity(splashIntent);
                    } else {
                        printer.d("initializeSdk: No internet connection");

                        // Offline failure; this branch calls the listener without a null check and
                        // also logs an event through Smapi.
                        Result result = new Result();
                        result.setCode(ErrorCode.FAILURE_CODE);
                        result.setMessage("No internet connection");
                        iSdkResultLis.onResult(result);

                        Smapi.logEvent("IdInit","IDInit: No internet connection","SetUp Worker","NA");
                    }
                } else {
                    // Login already complete: reports code 200 at once and launches no screen.
                    printer.d("SDK already initialized");
                    Result result = new Result();
                    result.setCode(200);
                    result.setMessage("SDK already initialized");

                    String currentTime1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
                    printer.d("PERFORMANCE initializeSdk already initialized : "+currentTime1);

                    if (iSdkResultLis != null) iSdkResultLis.onResult(result);
                }
            } else {
                printer.d("Input fields empty for init call:  Scopes is empty");
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage("Input fields can't be Empty: Scopes is empty");
                if (iSdkResultLis != null) iSdkResultLis.onResult(result);
            }

        } else {
            printer.d("initializeSdk market passed is empty");
            printer.w(MARKET_CANNOT_BE_EMPTY);
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage(MARKET_CANNOT_BE_EMPTY);
            if (iSdkResultLis != null) iSdkResultLis.onResult(result);
        }
    }

    /**
     * This method is used to check isLoginComplete status
     *
     * @return : true : means login is already done, false : login is not done
     */
    public boolean initStatus() {
        printer.d("initStatus called...");
        // Reads the stored login-complete flag; it does not look at tokens or network state.
        return preferences.isLoginComplete();
    }


    public String getSdkId() {
        printer.d("getSdkId called...");
        // Returns the stored SDK id only after login is complete; otherwise it returns the
        // SDK_NOT_INIT_MSG text.
        if (preferences.isLoginComplete()) {
            String sdkId = preferences.getSDKId();
            return sdkId;
        } else {
            return SDK_NOT_INIT_MSG;
        }
    }

    /**
     * This is Authentication method for fetching the login page and fetch the token
     * This will auth the user with below params
     *
     * @param authConfig : params passed with this class
     * @param iSdkResult : iSdkResult is used to send success or failure callback to the client
     */

    public void authenticate(final AuthConfig authConfig, final ISdkResult iSdkResult) {
        printer.d("authenticate called...");

        String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS").format(Calendar.getInstance().getTime());
        printer.d("PERFORMANCE authenticate called: "+currentTime);

        // authConfig is dereferenced here before any check, so a null config throws before the
        // listener is registered.
        printer.d("isForceAuthenticate: "+ authConfig.isForceAuthenticate());
        printer.d("authenticate called sdkVersion: 1.0.17", " env: " + preferences.getEnvironmentUrl());

        // Registers the listener under "auth", which enableBiometrics, the authorization,
        // user-info, token and logout calls all overwrite as well.
        Const.iSdkResult = iSdkResult;
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        // Only a null map is rejected; an empty map passes this check.
        if (authConfig.getCookieCategoriesMap() == null) {
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("Illegal argument. CookieCategories cannot be empty");

            if (iSdkResult != null) iSdkResult.onResult(result);

        } else {
            if (preferences.isLoginComplete()) {
                if (Utility.checkInternetConnection(mContext)) {

                    // Network speed is read and logged only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        printer.i("PERFORMANCE Network speed authenticate clicked: "+SdkNetworkInfo.getNetworkSpeed(mContext)+" kbps");
                    }

                    // Forced path: clearLogoutData first removes stored tokens and starts cookie
                    // removal, the flag is persisted as true, and the worker opens the web-view
                    // login directly.
                    if (authConfig.isForceAuthenticate()) {
                        printer.i("call forceAuthenticate");
                        clearLogoutData(mContext);
                        preferences.set("is_force_authenticate", true);
                        AuthenticateWorker authenticate = new AuthenticateWorker(authConfig, mContext);
                        authenticate.startWebViewLogin();
                    } else {
                        // Normal path: persists the flag as false and calls start(false), unlike
                        // biometric onboarding, which calls start(true).
                        preferences.set("is_force_authenticate", false);
                        AuthenticateWorker authenticate = new AuthenticateWorker(authConfig, mContext);
                        authenticate.start(false);
                    }

                } else {
                    // Offline failure; the listener is called without a null check and an event is
                    // logged through Smapi.
                    Result result = new Result();
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage("No internet connection");
                    iSdkResult.onResult(result);
                    Smapi.logEvent("IdAuth","IDAuth: No internet connection","IDAuth: Authenticate call","NA");
                }

            } else {
                // Login not complete: reports SDK_NOT_INIT_MSG without touching the network.
                Result result = new Result();
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                if (iSdkResult != null) iSdkResult.onResult(result);
            }
        }
    }


    /**
     * This method is to set environment URL
     *
     * @param environmentType : environment to use
     */
    public void setEnvironmentType(EnvironmentType environmentType) {
        // Saves the enum constant's name() into preferences, then builds an SDKEnvironment from
        // the current mContext to print the settings.
        this.environmentType = environmentType;
        preferences.setEnvironment(environmentType.name());

        SDKEnvironment sdkEnvironment = new SDKEnvironment(environmentType, mContext);
        sdkEnvironment.printEnv();
    }

    private EnvironmentType getEnvironmentType() {
        return environmentType;
    }


    /**
     * Registers the listener under "bio" and starts BiometricKeyChallengeWorker when online,
     * without checking login status; the returned String is always empty.
     */
    public String getBiometricKeyChallenge(ISdkResult iSdkResultLis) {
        printer.d("getBiometricKey called... ");
        Const.iSdkResult = iSdkResultLis;

        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("bio", iSdkResultLis);
        }
        if (Utility.checkInternetConnection(mContext)) {
            new BiometricKeyChallengeWorker(mContext).start();

        } else {
            // Offline failure is the only outcome this method reports itself.
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResultLis.onResult(result);
        }

        return "";
    }

    /**
     * Registers the listener under "logout" and returns an empty String on every path; all
     * outcomes reach the caller through the listener.
     */
    public String resetSdk(final ISdkResult iSdkResult) {
        printer.d("resetSdk called...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("logout", iSdkResult);
        }
        if (Utility.checkInternetConnection(mContext)) {
            if (preferences.isLoginComplete()) {
                // Online and logged in: the worker clears data and signs out, and the lambda
                // passes its Result unchanged to the caller's listener.
                new ResetSDKWorker(mContext).performLogoutWithClearData(logoutResult -> iSdkResult.onResult(logoutResult));
            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            // Offline failure; this also logs an event through Smapi.
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
            Smapi.logEvent("IdInit","IDInit: No internet connection","IdLogout","NA");
        }
        return "";
    }


    private Activity getContext() {
        return mContext;
    }

    /**
     * Swaps the Activity used by later calls; it does not re-run setEnvironmentType, so the
     * SDKEnvironment built earlier keeps the old context.
     */
    public void setContext(final Activity context) {
        mContext = context;
    }

    /**
     * Returns the same version literal that several log lines print.
     */
    public  String getSdkVersion(){
        printer.d("getSdkVersion called...");
        return "1.0.17";
    }

    /**
     * Clears preferences for the given key and then deletes every Android keystore key, whatever
     * the key argument is.
     */
    public void clearData(final String key) {
        printer.d("clearData called...");
        printer.d("Clear preferences data: " + key);
        preferences.clearAllPreferences(key);
        try {
            AndroidKeyStore.deleteAllKeystoreKeys();
        } catch (KeyStoreException e) {
            printer.e("Exception KeyStoreException " + Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a FAILURE_CODE Result with the given message; a null listener is ignored.
     */
    private void fail(ISdkResult iSdkResult, String message) {
        Result result = new Result();
        result.setCode(ErrorCode.FAILURE_CODE);
        result.setMessage(message);
        if (iSdkResult != null) iSdkResult.onResult(result);
    }

    /**
     * Reports INIT_CANCEL_ERROR_CODE with the fixed cancellation text; a null listener is ignored.
     */
    private void failCancelInit(ISdkResult iSdkResult, String message) {
        Result result = new Result();
        result.setCode(ErrorCode.INIT_CANCEL_ERROR_CODE);
        result.setMessage("The authentication request is cancelled");
        if (iSdkResult != null) iSdkResult.onResult(result);
    }


    /**
     * Builds a code 200 Result with the given message; a null listener is ignored.
     */
    private void success(ISdkResult iSdkResult, String message) {
        Result result = new Result();
        result.setCode(200);
        result.setMessage(message);
        if (iSdkResult != null) iSdkResult.onResult(result);
    }

    /**
     * Gates run in order: login complete, then biometric hardware supported, then a biometric
     * enrolled. Only then does the stored new sub decide between onboarding and disabling.
     */
    public void enableBiometrics(final AuthConfig authConfig, final ISdkResult iSdkResult) {
        printer.d("enableBiometrics called ... sdkVersion: 1.0.17");

        Const.iSdkResult = iSdkResult;
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (preferences.isLoginComplete()) {

            if (BiometricUtility.isBiometricSupported(mContext)) {
                printer.d("isBiometricSupported : true");

                if (BiometricUtility.isBiometricEnrolled(mContext)) {
                    printer.d("isBiometricEnrolled : true");
                    // oldSub is only logged; the branch below depends on newSub alone.
                    String oldSub = preferences.getAccessTokenSub();
                    String newSub = preferences.getNewSub();

                    printer.i("oldSub: "+oldSub);
                    printer.i("newSub: "+newSub);

                    // An empty newSub leads to onboarding. A non-empty newSub means the account
                    // changed, so the biometric key is deleted instead, and that happens only on
                    // API 23 and above.
                    if (TextUtils.isEmpty(newSub)) {
                        checkAndCallBiometricOnboard(authConfig, iSdkResult);

                    }else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            disableBiometricsDueSubMismatch(iSdkResult);
                        }
                    }
                } else {
                    printer.d("isBiometricEnrolled : false");
                    fail(iSdkResult, "Biometrics is not enrolled");
                    // Persists useBiometrics as false, so a later approveAuthorizationChallenge
                    // takes the non-biometric worker path.
                    preferences.setUseBiometrics(false);
                }
            } else {
                printer.d("isBiometricSupported : false");
                fail(iSdkResult, "Biometrics is not supported");
                preferences.setUseBiometrics(false);
            }
        } else {
            fail(iSdkResult, SDK_NOT_INIT_MSG);
        }
    }

    /**
     * Already onboarded reports success. With no access token it runs authentication with
     * start(true); with a token it opens the onboarding screen straight away.
     */
    private void checkAndCallBiometricOnboard(final AuthConfig authConfig, final ISdkResult iSdkResult) {
        printer.d("checkAndCallBiometricOnboard called ...");
        if (preferences.isBiometricOnBoarded()) {
            printer.d("Biometrics already enabled");
            success(iSdkResult, "Biometrics already enabled");
        } else {
            if (TextUtils.isEmpty(preferences.getAccessToken())) {
                AuthenticateWorker authenticate = new AuthenticateWorker(authConfig, mContext);
                authenticate.start(true);
            } else {
                Intent bioOnBoardIntent = new Intent(mContext, OnBoardBiometricActivity.class);
                mContext.startActivity(bioOnBoardIntent);
            }
        }
    }

    /**
     * Registers the listener under "auth" again, then asks DeleteBiometricKeyWorker for the
     * sub-mismatch deletion instead of its normal start.
     */
    private void disableBiometricsDueSubMismatch(ISdkResult iSdkResult) {
        printer.d("disableBiometricsDueSubMismatch called ...");

        Const.iSdkResult = iSdkResult;
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        printer.d("disableBiometricsDueSubMismatch");
        new DeleteBiometricKeyWorker(mContext).startSubMismatchDelete();
    }

    /**
     * Uses the same login, support and enrolment gates as enableBiometrics. It then reports
     * success when biometrics are already disabled, and fails when no encrypted biometric string
     * is stored.
     */
    public void disableBiometrics(final ISdkResult iSdkResult) {
        printer.d("disableBiometrics called sdkVersion: 1.0.17");

        Const.iSdkResult = iSdkResult;
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (preferences.isLoginComplete()) {
            if (BiometricUtility.isBiometricSupported(mContext)) {
                printer.d("isBiometricSupported : true");
                if (BiometricUtility.isBiometricEnrolled(mContext)) {
                    printer.d("isBiometricEnrolled : true");
                    if (preferences.isBiometricDisabled()) {
                        printer.d("Biometrics already disabled");
                        success(iSdkResult, "Biometrics already disabled");
                    } else {
                        if (TextUtils.isEmpty(preferences.getEncryptedBiometricString())) {
                            fail(iSdkResult, "Missing encrypted biometric string");
                        } else {
                            DeleteBiometricKeyWorker deleteBiometricKeyWorker = new DeleteBiometricKeyWorker(mContext);
                            // Deletion runs only when an encrypted biometric string exists; any
                            // outcome from here on is not reported by this method.
                            deleteBiometricKeyWorker.start();
                        }
                    }
                } else {
                    printer.d("isBiometricEnrolled : false");
                    fail(iSdkResult, "Biometrics is not enrolled");
                    // As in enableBiometrics, a missing enrolment also persists useBiometrics as
                    // false.
                    preferences.setUseBiometrics(false);
                }
            } else {
                printer.d("isBiometricSupported : false");
                fail(iSdkResult, "Biometrics is not supported");
                preferences.setUseBiometrics(false);
            }
        } else {
            fail(iSdkResult, SDK_NOT_INIT_MSG);
        }
    }

    public void enableEventTracking() {
        printer.d("enableEventTracking called ...");
        // Sets Smapi's static status flag to true; disableEventTracking sets it to false.
        Smapi.setSmapiStatus(true);
    }

    public void disableEventTracking() {
        printer.d("disableEventTracking called ...");
        Smapi.setSmapiStatus(false);
    }

    /**
     * Uses the passed context, not mContext, for both the connectivity check and the worker, and
     * requires a stored access token as well as login.
     */
    public void getAuthorizationDetails(final Context context, String deeplinkParams, String source, String flowId, final ISdkResult iSdkResult) {
        printer.d("getAuthorizationDetails called ...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                if (!TextUtils.isEmpty(preferences.getAccessToken())) {
                    GetAuthorizationDetailsWorker idAuthorizationWorker = new GetAuthorizationDetailsWorker(context);
                    // The deeplink parameters, source and flowId go to the worker unchecked.
                    idAuthorizationWorker.start(deeplinkParams, source, flowId);
                } else {
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage(AUTHENTICATION_NOT_DONE);
                    iSdkResult.onResult(result);
                }
            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
        }
    }

    /**
     * Same login and access-token gates as getAuthorizationDetails; the stored useBiometrics flag
     * then picks between the biometric screen and the direct approval worker.
     */
    public void approveAuthorizationChallenge(final Context context, final ISdkResult iSdkResult) {
        printer.d("approveAuthorizationChallenge called ...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                if (!TextUtils.isEmpty(preferences.getAccessToken())) {
                    if (preferences.useBiometrics()) {
                        printer.d("Show Biometric");
                        // The biometric screen is told this is a deep-link authorization and gets
                        // a newly built, empty AuthorizationDetails as an extra.
                        Intent intent = new Intent(context, BiometricAuthScreenActivity.class);
                        intent.putExtra("auth_type", "authWithDeepLink");
                        AuthorizationDetails authorizationDetails = new AuthorizationDetails();
                        intent.putExtra("authorizationDetails", authorizationDetails);
                        context.startActivity(intent);
                    } else {
                        ApproveAuthChallengeWorker idApproveChallenge = new ApproveAuthChallengeWorker(context);
                        idApproveChallenge.start();
                    }

                } else {
                    result.setCode(ErrorCode.FAILURE_CODE);
                    result.setMessage(AUTHENTICATION_NOT_DONE);
                    iSdkResult.onResult(result);
                }
            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
        }
    }

    /**
     * Needs only network and completed login; unlike the authorization calls, it does not check
     * for an access token.
     */
    public void getUserInfo(final Context context, final ISdkResult iSdkResult) {
        printer.d("getUserInfo called ...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                GetUserInfoWorker getUserInfoWorker = new GetUserInfoWorker(context);
                getUserInfoWorker.start();
            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
        }
    }

    /**
     * Passes consentedApplication to TokenExchangeWorker without validation once the network and
     * login gates pass.
     */
    public void getTokenExchange(final Context context, String consentedApplication, final ISdkResult iSdkResult) {
        printer.d("getTokenExchange called ...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                TokenExchangeWorker tokenExchangeWorker = new TokenExchangeWorker(context);
                tokenExchangeWorker.start(consentedApplication);
            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
        }
    }

    /**
     * This method is used to Get Token from shared code which is feched by the master client.
     * @param context : It is used to hold context(activity) from which the method is called
     * @param targetClientId : targetClientId is used to send taget client id, must not be empty
     * @param sharedCode : sharedCode is used to send sharedCode used to login to the client.
     * @param iSdkResult : iSdkResult is used to send success or failure callback to the client
     */
    public void getTokenSharedCode(final Context context, String targetClientId, String sharedCode, final ISdkResult iSdkResult) {
        printer.d("getTokenSharedCode called ...");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (TextUtils.isEmpty(targetClientId)) {
            printer.d("targetClientId passed is empty");
            printer.w("targetClientId can't be empty");
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("targetClientId can't be empty");
            if(iSdkResult != null) iSdkResult.onResult(result);
        }
        else if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                TokenSharedCodeWorker tokenSharedCodeWorker = new TokenSharedCodeWorker(context);
                tokenSharedCodeWorker.start(targetClientId,sharedCode);
            }
            else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                if(iSdkResult != null) iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            if(iSdkResult != null) iSdkResult.onResult(result);
        }
    }

    /**
     * When online and logged in, this clears local token data and reports 200 "Logout success"
     * right after clearLogoutData returns.
     */
    public void logoutSdk(final Context context, final ISdkResult iSdkResult) {
        printer.d("logoutSdk called ...... sdkVersion: 1.0.17");

        Const.iSdkResult = iSdkResult;
        Result result = new Result();
        if (Const.callBackMap != null) {
            Const.callBackMap.put("auth", iSdkResult);
        } else printer.d("callBackMap is null");

        if (Utility.checkInternetConnection(context)) {
            if (preferences.isLoginComplete()) {
                printer.i("clear Logout data");
                // Leaves the login-complete flag as it is, since clearLogoutData removes only
                // token-related keys.
                clearLogoutData(context);

                result.setCode(200);
                result.setMessage("Logout success");
                iSdkResult.onResult(result);

            } else {
                result.setCode(ErrorCode.FAILURE_CODE);
                result.setMessage(SDK_NOT_INIT_MSG);
                iSdkResult.onResult(result);
            }
        } else {
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("No internet connection");
            iSdkResult.onResult(result);
        }
    }

    /**
     * Removes the six access and refresh token keys and updates the stored sub. Other preferences,
     * such as the SDK id and market, are left in place.
     */
    private void clearLogoutData(Context activity) {
        printer.d("clearLogoutData called ...");
        preferences.remove("access_token",
                "access_token_type",
                "refresh_token",
                "access_token_expire_time_ms",
                "access_token_acr",
                "refresh_token_generated_at"
                );

        // Copies newSub into access_token_sub when present, or otherwise writes the current sub
        // back unchanged; for example, old "a" and new "b" leave "b" stored.
        if (TextUtils.isEmpty(preferences.getNewSub())) {
            preferences.set("access_token_sub", preferences.getAccessTokenSub());
        } else {
            preferences.set("access_token_sub", preferences.getNewSub());
        }
        // Cookie removal is built from the passed context and started as the last step; nothing
        // here waits for it to finish.
        RemoveCookiesThread removeCookiesThread = new RemoveCookiesThread(activity);
        removeCookiesThread.start();
    }
}
