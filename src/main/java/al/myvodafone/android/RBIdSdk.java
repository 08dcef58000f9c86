/*
 * Exposes an identity SDK to React Native JavaScript as a native module. Each @ReactMethod turns a
 * ReadableMap or plain arguments into SDK config objects, calls the SDK, and answers through one
 * Callback. That answer is a map holding a numeric code and a message, plus a JSON string when the
 * SDK returns a token or user data. initSdkBridge must run first, because it creates idSdk, stores
 * the activity and loads the preferences that the other calls read. Several calls are gated on
 * preferences.isLoginComplete() and answer code 5001 without touching the SDK when it is false.
 */
package al.myvodafone.android;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvoza.idsdk.IDSdk;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.utils.AuthConfig;
import com.ixvoza.idsdk.utils.EnvironmentType;
import com.ixvoza.idsdk.utils.InitConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RBIdSdk extends ReactContextBaseJavaModule {

    /**
     * Created only by initSdkBridge, and every bridge method except getName dereferences it or
     * preferences, so calling any of them before initSdkBridge throws NullPointerException.
     */
    private IDSdk idSdk;
    private static final String TAG = RBIdSdk.class.getSimpleName();
    /**
     * Rebuilt on each initialize call; the UI-thread lambda reads this field when it runs rather
     * than a local copy taken at call time.
     */
    private InitConfig initConfig;
    private static final String ENV_STAGINGREF = "stagingRef";
    private static final String ENV_STAGING = "staging";
    /**
     * Loaded once in initSdkBridge from activityContext. Its isLoginComplete flag decides whether
     * initialize skips SDK setup and whether the authorization, user-info and token calls go
     * ahead.
     */
    private AppSharedPreference preferences;
    /**
     * The activity that was current when initSdkBridge ran; initialize uses it as the SDK context
     * and for its UI thread, while the other methods ask getCurrentActivity() afresh on each call.
     */
    private Activity activityContext;
    private String environment;
    /**
     * Keys of the result map seen by JavaScript: code holds the result code, message its text (or
     * the SDK id or version), and accessToken a token serialized to a JSON string.
     */
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String SDK_NOT_INIT_MSG = "SDK is not initialized yet. Please do init first.";

    /**
     * Rebuilt by both authenticate and enableBiometrics, so it holds only the settings of
     * whichever of the two ran last.
     */
    private AuthConfig authConfig;
    private Gson gson;

    /**
     * The constructor only hands the context to the base class; no SDK state exists until
     * initSdkBridge runs.
     */
    public RBIdSdk(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initSdkBridge(ReadableMap params) {
        Log.i(TAG, "initSdkBridge called...");
        // Matching is case-insensitive with no trimming, so "StagingRef" selects STAGINGREF; any
        // other value, such as "prod" or a typo, falls through to PROD, and a null environment
        // makes equalsIgnoreCase throw NullPointerException.
        environment = params.getString("environment");
        activityContext = getCurrentActivity();
        Log.i(TAG, "environment: " + environment);
        if (environment.equalsIgnoreCase(ENV_STAGINGREF)) {//Staging Ref environment
            idSdk = new IDSdk(getCurrentActivity(), EnvironmentType.STAGINGREF, true);
        } else if (environment.equalsIgnoreCase(ENV_STAGING)) {//Staging environment
            idSdk = new IDSdk(getCurrentActivity(), EnvironmentType.STAGING, true);
        } else {//Production Environment
            idSdk = new IDSdk(getCurrentActivity(), EnvironmentType.PROD, true);
        }
        // Both idSdk and these preferences are bound to the activity current at this moment;
        // calling initSdkBridge again replaces both.
        preferences = AppSharedPreference.getInstance(activityContext);
    }

    @ReactMethod
    public void initialize(ReadableMap params, final Callback callback) throws Exception {
        initConfig = new InitConfig();
        ReadableArray readableArray = params.getArray("scopes");
        // Scopes are converted before the login check, so the scopes key is needed even when the
        // SDK turns out to be initialized already; a null array fails here with
        // NullPointerException.
        List<Object> receivedScopes = Objects.requireNonNull(readableArray).toArrayList();
        // Copies a list such as ["a", "b"] into a two-element String array; an element that is not
        // a String, such as a number, raises ArrayStoreException.
        String[] scopes = receivedScopes.toArray(new String[receivedScopes.size()]);
        final WritableMap sdkResultData = new WritableNativeMap();

        // When login is already complete, no InitConfig is sent to the SDK and the else branch
        // answers at once.
        if (!preferences.isLoginComplete()) {
            initConfig.setContext(activityContext);
            initConfig.setChannelId(params.getString("channelId"));
            initConfig.setScopes(scopes);
            // A null market fails fast with NullPointerException before anything is posted to the
            // UI thread, while a null channelId is passed through.
            initConfig.setMarket(Objects.requireNonNull(params.getString("market")));
            // The SDK initialization is posted to the stored activity's UI thread, so this method
            // returns before the callback fires.
            activityContext.runOnUiThread(() -> {
                idSdk.initializeSdk(initConfig, result -> {
                    Log.d(TAG, "Init result: " + result.getMessage());
                    // Only code 200 counts as success, and its message is replaced by a fixed
                    // text; any other code is forwarded with the SDK's own message.
                    if (result.getCode() == 200) {
                        sdkResultData.putInt(CODE, result.getCode());
                        sdkResultData.putString(MESSAGE, "Init Completed");
                        callback.invoke(sdkResultData);
                    } else {
                        sdkResultData.putInt(CODE, result.getCode());
                        sdkResultData.putString(MESSAGE, result.getMessage());
                        callback.invoke(sdkResultData);
                    }
                });
            });
        } else {
            // Uses the same 200 code as a fresh successful init, so JavaScript can tell the two
            // cases apart only by the message.
            sdkResultData.putInt(CODE, 200);
            sdkResultData.putString(MESSAGE, "SDK already initialized");
            callback.invoke(sdkResultData);
        }
    }

    /*
    * CALL TO GET SDK ID
    * */
    @ReactMethod
    public void getSdkId(final Callback callback) {
        final WritableMap sdkResultData = Arguments.createMap();
        final String sdkID = idSdk.getSdkId();
        Log.d(TAG, "IDSdk SDKId: " + sdkID);
        // The id is returned under the message key rather than a dedicated key.
        sdkResultData.putString(MESSAGE, sdkID);
        callback.invoke(sdkResultData);
    }

    /*
     * CALL TO GET SDK VERSION
     * */
    @ReactMethod
    public void getSdkVersion(final Callback callback) {
        final WritableMap sdkResultData = Arguments.createMap();
        final String sdkVersion = idSdk.getSdkVersion();
        Log.d(TAG, "IDSdk SDK version: " + sdkVersion);
        // Same shape as getSdkId: the version string sits under message.
        sdkResultData.putString(MESSAGE, sdkVersion);
        callback.invoke(sdkResultData);
    }

    /*
     * CALL TO SDK INIT STATUS
     * */
    public boolean initStatus(final Callback callback) {
        // Answers synchronously from the SDK; the callback argument is never invoked.
        return idSdk.initStatus();
    }
    /*
     * AUTHENTICATE USER
     * */
    @ReactMethod
    public void authenticate(ReadableMap params, final Callback callback) throws Exception {
        // gson is kept in a field and replaced on each call.
        gson = new Gson();
        authConfig = new AuthConfig();
        // clientId is mandatory, and a null value throws NullPointerException; the other string
        // options are passed through as given, possibly null.
        authConfig.setClientId(Objects.requireNonNull(params.getString("clientId")));
        authConfig.setInvalidAccessToken(params.getString("invalidAccessToken"));
        authConfig.setPageLook(params.getString("pageLook"));
        authConfig.setUiLocale(params.getString("uiLocale"));
        String cookieCatType = params.getString("cookieCategories");
        String cookieExtraDetails = params.getString("cookieExtraDetails");
        Map<String, Boolean> cookieCategoriesMap;
        Map<String, Boolean> cookieExtraDetailsMap;
        // Each cookie option arrives as a JSON object string and is parsed into a map, e.g.
        // '{"x":true,"y":false}' gives {x=true, y=false}. Gson returns null for null input and
        // throws on malformed text or non-boolean values.
        cookieCategoriesMap = gson.fromJson(cookieCatType, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        cookieExtraDetailsMap = gson.fromJson(cookieExtraDetails, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        authConfig.setCookieCategoriesMap(cookieCategoriesMap);
        authConfig.setCookieExtraDetailsMap(cookieExtraDetailsMap);
        // Only authenticate sets this flag; enableBiometrics builds its config without it.
        boolean forceAuth = params.getBoolean("isForceAuthenticate");
        Log.i(TAG, "isForceAuthenticate: " + forceAuth);
        authConfig.setForceAuthenticate(forceAuth);

        // The SDK answers through onResult, and a fresh result map is built for each result.
        idSdk.authenticate(authConfig, new ISdkResult() {
            @Override
            public void onResult(Result result) {
                try {
                    Log.i(TAG, "authenticate onResult");
                    final WritableMap sdkResultData = Arguments.createMap();
                    Log.i(TAG, "authenticate result.code: " + result.getCode());
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());
                    // Code and message are always sent, but accessToken is added only when the SDK
                    // supplied a token, so JavaScript must check for the key.
                    if (result.getAccessToken() != null) {
                        Log.i(TAG, "AccessToken received");
                        // Serialized with the gson field, which holds whatever instance the latest
                        // authenticate or enableBiometrics call created.
                        sdkResultData.putString(ACCESS_TOKEN, gson.toJson(result.getAccessToken()));
                        callback.invoke(sdkResultData);
                    } else {
                        Log.w(TAG, "authenticate failure: access token empty");
                        callback.invoke(sdkResultData);
                    }

                } catch (Exception ex) {
                    // Any exception while building or sending the result is only logged, and the
                    // callback is not invoked in that case.
                    Log.w(TAG, "Authenticate Exception: " + ex);
                }

            }
        });

    }

    /*
     * GET BIOMETRIC KEY
     * */
    @ReactMethod
    public void getBiometricKeyChallenge(final Callback callback) {
        Log.i(TAG, "getBiometricKey called");
        // The map is created before the SDK call and filled inside onResult; only code and message
        // are forwarded from the result.
        final WritableMap sdkResultData = new WritableNativeMap();
        idSdk.getBiometricKeyChallenge(new ISdkResult() {
            @Override
            public void onResult(Result result) {
                sdkResultData.putInt(CODE, result.getCode());
                sdkResultData.putString(MESSAGE, result.getMessage());
                callback.invoke(sdkResultData);
            }
        });
    }

    /*
     * CALL TO RESET THE SDK
     * */
    @ReactMethod
    public void resetSDK(final Callback callback) {
        // resetSdk neither checks the login flag nor uses an activity; it depends only on idSdk
        // having been created.
        idSdk.resetSdk(new ISdkResult() {
            @Override
            public void onResult(Result result) {
                final WritableMap sdkResultData = Arguments.createMap();
                sdkResultData.putInt(CODE, result.getCode());
                sdkResultData.putString(MESSAGE, result.getMessage());
                callback.invoke(sdkResultData);
            }
        });
    }

    /*
     * ENABLE BIOMETRICS
     * */
    @ReactMethod
    public void enableBiometrics(ReadableMap params, final Callback callback) {
        // Builds the same AuthConfig as authenticate, including the cookie maps parsed from JSON,
        // but without the force-authenticate flag, and returns only code and message.
        gson = new Gson();
        authConfig = new AuthConfig();
        authConfig.setClientId(Objects.requireNonNull(params.getString("clientId")));
        authConfig.setInvalidAccessToken(params.getString("invalidAccessToken"));
        authConfig.setPageLook(params.getString("pageLook"));
        authConfig.setUiLocale(params.getString("uiLocale"));
        String cookieCatType = params.getString("cookieCategories");
        String cookieExtraDetails = params.getString("cookieExtraDetails");
        Map<String, Boolean> cookieCategoriesMap;
        Map<String, Boolean> cookieExtraDetailsMap;
        cookieCategoriesMap = gson.fromJson(cookieCatType, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        cookieExtraDetailsMap = gson.fromJson(cookieExtraDetails, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        authConfig.setCookieCategoriesMap(cookieCategoriesMap);
        authConfig.setCookieExtraDetailsMap(cookieExtraDetailsMap);
        idSdk.enableBiometrics(authConfig, new ISdkResult() {
            @Override
            public void onResult(Result result) {
                final WritableMap sdkResultData = Arguments.createMap();
                sdkResultData.putInt(CODE, result.getCode());
                sdkResultData.putString(MESSAGE, result.getMessage());
                callback.invoke(sdkResultData);
            }
        });
    }

    /*
     * DISABLE BIOMETRICS
     * */
    @ReactMethod
    public void disableBiometrics(final Callback callback) {
        // Uses the activity current at call time; if none is attached, getCurrentActivity()
        // returns null and this line throws.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                idSdk.disableBiometrics(new ISdkResult() {
                    @Override
                    public void onResult(Result result) {
                        final WritableMap sdkResultData = Arguments.createMap();
                        sdkResultData.putInt(CODE, result.getCode());
                        sdkResultData.putString(MESSAGE, result.getMessage());
                        callback.invoke(sdkResultData);
                    }
                });
            }
        });
    }

    /*
     * ENABLE TRACKING ON SDK
     * */
    @ReactMethod
    public void enableEventTracking() {
        Log.i(TAG, "enabled smapi");
        // Both tracking toggles are fire-and-forget: they take no callback and report nothing back
        // to JavaScript.
        idSdk.enableEventTracking();
    }
    /*
     * DIS-ABLE TRACKING ON SDK
     * */
    @ReactMethod
    public void disableEventTracking() {
        Log.i(TAG, "disabled smapi");
        idSdk.disableEventTracking();
    }
    /*
     * GET AUTHORIZATION DETAILS
     * */
    @ReactMethod
    public void getAuthorizationDetails(String clientId, String state, String secretText, final Callback callback) {
        Log.i(TAG, "getAuthorizationDetails called");
        Log.i(TAG, "clientId: " + clientId);
        // Gated on the stored login flag. When it is false, the SDK is not called and JavaScript
        // receives code 5001 with SDK_NOT_INIT_MSG.
        if (preferences.isLoginComplete()) {
            idSdk.getAuthorizationDetails(getCurrentActivity(), clientId, state, secretText, new ISdkResult() {
                @Override
                public void onResult(Result result) {
                    final WritableMap sdkResultData = Arguments.createMap();
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());
                    callback.invoke(sdkResultData);
                }
            });
        } else {
            final WritableMap sdkResultData = Arguments.createMap();
            sdkResultData.putInt(CODE, 5001);
            sdkResultData.putString(MESSAGE, SDK_NOT_INIT_MSG);
            callback.invoke(sdkResultData);
        }

    }

    /*
     * APPROVE AUTHORIZATION CHALLENGE
     * */
    @ReactMethod
    public void approveAuthorizationChallenge(final Callback callback) {
        Log.i(TAG, "approveAuthorizationChallenge called");
        // Same 5001 gate as getAuthorizationDetails; on success the token, if any, is added as
        // JSON under accessToken.
        if (preferences.isLoginComplete()) {
            idSdk.approveAuthorizationChallenge(getCurrentActivity(), new ISdkResult() {
                @Override
                public void onResult(Result result) {
                    final WritableMap sdkResultData = Arguments.createMap();
                    Log.i(TAG, "result.code: " + result.getCode());
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());
                    if (result.getAccessToken() != null) {
                        Log.i(TAG, "AccessToken received");
                        // Local Gson, independent of the field set by authenticate or enableBiometrics.
                        sdkResultData.putString(ACCESS_TOKEN, new Gson().toJson(result.getAccessToken()));
                        callback.invoke(sdkResultData);
                    } else {
                        Log.w(TAG, "AccessToken failure: accesstoken empty");
                        callback.invoke(sdkResultData);
                    }

                }
            });
        } else {
            final WritableMap sdkResultData = Arguments.createMap();
            sdkResultData.putInt(CODE, 5001);
            sdkResultData.putString(MESSAGE, SDK_NOT_INIT_MSG);
            callback.invoke(sdkResultData);
        }
    }

    /*
     * GET USER INFO
     * */

    @ReactMethod
    public void getUserInfo(final Callback callback) {
        Log.i(TAG, "getUserInfo called");
        if (preferences.isLoginComplete()) {
            idSdk.getUserInfo(getCurrentActivity(), new ISdkResult() {
                @Override
                public void onResult(Result result) {
                    final WritableMap sdkResultData = Arguments.createMap();
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());

                    // userInfo is added as a JSON string only when present; otherwise JavaScript
                    // gets just code and message.
                    if (result.getUserInfo() != null) {
                        Gson gson = new Gson();
                        Log.i(TAG, "UserInfo received");
                        sdkResultData.putString("userInfo", gson.toJson(result.getUserInfo()));
                        callback.invoke(sdkResultData);
                    } else {
                        Log.w(TAG, "Userinfo failure: userinfo empty");
                        callback.invoke(sdkResultData);
                    }

                }
            });
        } else {
            final WritableMap sdkResultData = Arguments.createMap();
            sdkResultData.putInt(CODE, 5001);
            sdkResultData.putString(MESSAGE, SDK_NOT_INIT_MSG);
            callback.invoke(sdkResultData);
        }
    }

    /*
     * GET TOKEN EXCHANGE
     * */
    @ReactMethod
    public void getTokenExchange(String token, final Callback callback) {
        Log.i(TAG, "getTokenExchange called");
        // Same login gate; the token string from JavaScript is passed to the SDK unchanged.
        if (preferences.isLoginComplete()) {
            idSdk.getTokenExchange(getCurrentActivity(), token, new ISdkResult() {
                @Override
                public void onResult(Result result) {
                    final WritableMap sdkResultData = Arguments.createMap();
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());

                    // The tokenExchange key appears only when the SDK returned an exchange result.
                    if (result.getTokenExchange() != null) {
                        Gson gson = new Gson();
                        Log.i(TAG, "TokenExchange received");
                        sdkResultData.putString("tokenExchange", gson.toJson(result.getTokenExchange()));
                        callback.invoke(sdkResultData);
                    } else {
                        Log.w(TAG, "TokenExchange failure: empty");
                        callback.invoke(sdkResultData);
                    }

                }
            });
        } else {
            final WritableMap sdkResultData = Arguments.createMap();
            sdkResultData.putInt(CODE, 5001);
            sdkResultData.putString(MESSAGE, SDK_NOT_INIT_MSG);
            callback.invoke(sdkResultData);
        }
    }

    /*
     * GET TOKEN SHARED CODE
     * */
    @ReactMethod
    public void getTokenSharedCode(String token, String secretText, final Callback callback) {
        Log.i(TAG, "getTokenSharedCode called");

        if (preferences.isLoginComplete()) {
            idSdk.getTokenSharedCode(getCurrentActivity(), token, secretText, new ISdkResult() {
                @Override
                public void onResult(Result result) {
                    final WritableMap sdkResultData = Arguments.createMap();
                    sdkResultData.putInt(CODE, result.getCode());
                    sdkResultData.putString(MESSAGE, result.getMessage());

                    // The tokenSharedCode key appears only when the SDK returned one; otherwise
                    // only code and message are sent.
                    if (result.getTokenSharedCode() != null) {
                        Gson gson = new Gson();
                        Log.i(TAG, "TokenSharedCode received");
                        sdkResultData.putString("tokenSharedCode", gson.toJson(result.getTokenSharedCode()));
                        callback.invoke(sdkResultData);
                    } else {
                        Log.w(TAG, "TokenSharedCode failure: empty");
                        callback.invoke(sdkResultData);
                    }

                }

            });
        } else {
            final WritableMap sdkResultData = Arguments.createMap();
            sdkResultData.putInt(CODE, 5001);
            sdkResultData.putString(MESSAGE, SDK_NOT_INIT_MSG);
            callback.invoke(sdkResultData);
        }

    }

    /*
     * CALL TO LOGOUT SDK USER
     * */
    @ReactMethod
    public void logout(final Callback callback) {
        // Unlike the data calls above, logout is not gated on the login flag and runs whatever
        // that flag holds.
        idSdk.logoutSdk(getCurrentActivity(), new ISdkResult() {
            @Override
            public void onResult(Result result) {
                final WritableMap sdkResultData = Arguments.createMap();
                sdkResultData.putInt(CODE, result.getCode());
                sdkResultData.putString(MESSAGE, result.getMessage());
                callback.invoke(sdkResultData);
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.IDSdk, so renaming this string breaks
        // every JS caller.
        return "IDSdk";
    }
}
