package com.ixvoza.idsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.SDKEnvironment;
import com.ixvoza.idsdk.R;
import com.ixvoza.idsdk.ui.IdGatewayActivity;
import com.ixvoza.idsdk.utils.EnvironmentType;
import com.ixvoza.idsdk.utils.InitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import al.myvodafone.android.RBIdSdk;
import idgateway.IdGatewayServer;

/**
 * The ID SDK as the JavaScript reaches it: the home screen's React host registers RBIdSdk under
 * "IDSdk" (TokenPackage); its methods, called as the bridge calls them, reach IDSdk and its
 * screens, which talk to the gateway stand-in on loopback (idsdk.gateway.url). The phone has
 * Google Play services (PlayServicesPhone) and a key store (PhoneKeyStore).
 */
@RunWith(AppRunner.class)
@Config(shadows = {UnrootedPhone.class, PlayServicesPhone.class}, instrumentedPackages = "com.google.android.gms.common")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RBIdSdkBridgeTest {

    private IdGatewayServer gateway;

    /** Each test runs as a process of its own (AppRunner); its servers stop with it. */
    @After
    public void stopServers() {
        AppHost.shutdown();
        PhoneKeyStore.uninstall();
        if (gateway != null) {
            gateway.stop();
            System.clearProperty(SDKEnvironment.GATEWAY_URL_PROPERTY);
        }
    }

    /**
     * Production set-up first needs a Firebase push token, whose key ships encrypted in
     * SetUpWorker and is not decoded here: the splash makes the SDK's keys, then set-up answers
     * 5001 to the JavaScript rather than going on with no key.
     */
    @Test
    public void initializeOpensTheIdSdkSplashScreenWhichMakesTheKeys() throws Exception {
        Activity home = phone();
        RBIdSdk sdk = bridge(home);
        List<Object[]> answers = new ArrayList<>();
        sdk.initialize(initParams(), args -> answers.add(args));
        Intent next = AppHost.waitForActivity();
        assertNotNull("the ID SDK opened a screen", next);
        assertEquals("com.ixvoza.idsdk.ui.SplashScreenActivity", next.getComponent().getClassName());

        AppHost.open(next);
        assertNotNull("the splash made the set-up key", AndroidKeyStore.getRsa("client_setup"));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 10_000));
        assertEquals(5001, ((ReadableMap) answers.get(0)[0]).getInt("code"));
        assertTrue("not signed in", !AppSharedPreference.getInstance(home).isLoginComplete());
    }

    @Test
    public void authenticateBeforeTheSdkSignedInAnswersNotInitialized() throws Exception {
        RBIdSdk sdk = bridge(phone());
        List<Object[]> answers = new ArrayList<>();
        sdk.authenticate(authParams(), args -> answers.add(args));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 5_000));
        ReadableMap answer = (ReadableMap) answers.get(0)[0];
        assertEquals(5001, answer.getInt("code"));
        assertEquals("SDK is not initialized yet. Please do init first.", answer.getString("message"));
    }

    /** With the SDK up (its logs on), a crash still reaches the phone's own crash handling. */
    @Test
    public void aCrashWithTheSdkUpStillReachesThePhonesCrashHandling() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            bridge(phone());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crashing.start();
            crashing.join();
            assertEquals(1, crashes.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * The customer signs in on the gateway's screen and the bridge answers its token (signIn);
     * signed in, the JavaScript can turn biometrics on: the onboarding screen asks for a fingerprint.
     */
    @Test
    public void authenticateSignsInOnTheGatewayScreenAndAnswersItsToken() throws Exception {
        Activity home = phone();
        RBIdSdk sdk = bridge(home);
        signIn(home, sdk);

        // With the token, the JavaScript's enableBiometrics opens the SDK's onboarding screen on
        // a phone with an enrolled fingerprint, which asks for it.
        BiometricManager biometrics = home.getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(true);
        List<Object[]> answers = new ArrayList<>();
        sdk.enableBiometrics(authParams(), args -> answers.add(args));
        Intent onboarding = AppHost.waitForActivity();
        assertNotNull("the ID SDK opened a screen", onboarding);
        assertEquals("com.ixvoza.idsdk.ui.biometric.OnBoardBiometricActivity", onboarding.getComponent().getClassName());
        assertEquals("BiometricFragment", AppHost.topFragment(AppHost.open(onboarding).get()));
    }

    /**
     * Signed in, the JavaScript turns biometrics on and a finger on the onboarding prompt gets
     * the device a biometric key from the gateway. Signed out later, authenticate asks for the
     * finger (BiometricAuthScreenActivity) instead of the sign-in page and answers the gateway's
     * new token for the same customer; getAuthorizationDetails takes the same way and answers
     * its callback.
     */
    @Test
    @Config(shadows = FingerOnPrompt.class)
    public void withBiometricsOnAFingerSignsInAgain() throws Exception {
        Activity home = phone();
        RBIdSdk sdk = bridge(home);
        signIn(home, sdk);
        String firstToken = AppSharedPreference.getInstance(home).getAccessToken();
        ((ShadowBiometricManager) Shadow.extract(home.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        List<Object[]> answers = new ArrayList<>();
        sdk.enableBiometrics(authParams(), args -> answers.add(args));
        ActivityController<? extends Activity> onboarding = AppHost.open(AppHost.waitForActivity());
        assertTrue("the prompt asks for a finger", FingerOnPrompt.showing());
        FingerOnPrompt.touch();
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 20_000));
        assertEquals("Biometrics enabled", ((ReadableMap) answers.get(0)[0]).getString("message"));
        assertEquals(200, ((ReadableMap) answers.get(0)[0]).getInt("code"));
        assertTrue(AppHost.waitFor(() -> onboarding.get().isFinishing()));
        String sdkId = AppSharedPreference.getInstance(home).getSDKId();
        assertEquals("the gateway keeps the device's biometric key", FirstRun.NUMBER, gateway.biometricSubject(sdkId));

        answers.clear();
        sdk.logout(args -> answers.add(args));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 5_000));
        assertEquals(200, ((ReadableMap) answers.get(0)[0]).getInt("code"));

        answers.clear();
        sdk.authenticate(authParams(), args -> answers.add(args));
        Intent next = AppHost.waitForActivity();
        assertNotNull("the ID SDK opened a screen", next);
        assertEquals("com.ixvoza.idsdk.ui.biometric.BiometricAuthScreenActivity", next.getComponent().getClassName());
        AppHost.open(next);
        FingerOnPrompt.touch();
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 20_000));
        ReadableMap answer = (ReadableMap) answers.get(0)[0];
        assertEquals(answer.toString(), 200, answer.getInt("code"));
        JsonObject token = JsonParser.parseString(answer.getString("accessToken")).getAsJsonObject();
        assertEquals(FirstRun.NUMBER, token.get("sub").getAsString());
        assertTrue("a new token", !token.get("token").getAsString().equals(firstToken));
        assertEquals(token.get("token").getAsString(), AppSharedPreference.getInstance(home).getAccessToken());

        answers.clear();
        sdk.getAuthorizationDetails("app", "", "", args -> answers.add(args));
        Intent again = AppHost.waitForActivity();
        assertEquals("com.ixvoza.idsdk.ui.biometric.BiometricAuthScreenActivity", again.getComponent().getClassName());
        AppHost.open(again);
        FingerOnPrompt.touch();
        assertTrue("getAuthorizationDetails answers", AppHost.waitFor(() -> !answers.isEmpty(), 20_000));
        assertEquals(200, ((ReadableMap) answers.get(0)[0]).getInt("code"));
    }

    /** A new sign-in address sent to the open gateway screen loads in its one web view, in place of the old. */
    @Test
    public void theGatewayScreenLoadsTheAddressOfANewIntent() {
        AppHost.boot();
        ActivityController<IdGatewayActivity> screen = Robolectric.buildActivity(IdGatewayActivity.class, gatewayIntent("first")).setup();
        screen.newIntent(gatewayIntent("second"));

        FrameLayout frame = screen.get().findViewById(R.id.frame_layout);
        assertEquals(1, frame.getChildCount());
        assertEquals(gatewayIntent("second").getStringExtra("url"), shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());
    }

    private static Intent gatewayIntent(String state) {
        return new Intent(RuntimeEnvironment.getApplication(), IdGatewayActivity.class).putExtra("sdk-auth-trx-id", "trx-" + state)
                .putExtra("url", "https://gateway.example.invalid/idgateway/login?redirect_uri=app%3A%2F%2Fauth&nonce=n&state=" + state);
    }

    /**
     * The SDK set up on an earlier run through its LOCAL environment (the same splash and
     * handshake with the gateway, without the push token that production needs, see above);
     * then the JavaScript initialises (already done) and authenticates: the gateway's sign-in
     * screen opens, the customer signs in on its page, and the bridge answers the gateway's token.
     */
    private void signIn(Activity home, RBIdSdk sdk) throws Exception {
        List<Integer> setUp
 = new ArrayList<>();
        new IDSdk(home, EnvironmentType.LOCAL, true).initializeSdk(initConfig(home), result -> setUp.add(result.getCode()));
        ActivityController<? extends Activity> splash = AppHost.open(AppHost.waitForActivity());
        assertTrue(AppHost.waitFor(() -> !setUp.isEmpty(), 20_000));
        assertEquals(Integer.valueOf(200), setUp.get(0));
        assertTrue("the splash closes", AppHost.waitFor(() -> splash.get().isFinishing()));

        List<Object[]> answers = new ArrayList<>();
        sdk.initialize(initParams(), args -> answers.add(args));
        assertEquals("SDK already initialized", ((ReadableMap) answers.get(0)[0]).getString("message"));
        answers.clear();

        sdk.authenticate(authParams(), args -> answers.add(args));
        Intent next = AppHost.waitForActivity();
        assertNotNull("the ID SDK opened a screen", next);
        assertEquals("com.ixvoza.idsdk.ui.IdGatewayActivity", next.getComponent().getClassName());
        ActivityController<? extends Activity> screen = AppHost.open(next);
        WebView page = webView(screen.get().getWindow().getDecorView());
        String signIn = shadowOf(page).getLastLoadedUrl();
        assertTrue(signIn, signIn.startsWith(gateway.getUrl() + "/idgateway/login?"));

        String redirect = submitSignIn(signIn, FirstRun.NUMBER, FirstRun.PASSWORD);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 20_000));
        ReadableMap answer = (ReadableMap) answers.get(0)[0];
        assertEquals(200, answer.getInt("code"));
        JsonObject token = JsonParser.parseString(answer.getString("accessToken")).getAsJsonObject();
        assertEquals(FirstRun.NUMBER, token.get("sub").getAsString());
        assertEquals(token.get("token").getAsString(), AppSharedPreference.getInstance(home).getAccessToken());
        assertTrue("the sign-in screen closes", AppHost.waitFor(() -> screen.get().isFinishing()));
    }

    /** A phone with the gateway stand-in and a fresh key store, through the app's start to home. */
    private Activity phone() throws Exception {
        gateway = IdGatewayServer.start(0);
        System.setProperty(SDKEnvironment.GATEWAY_URL_PROPERTY, gateway.getUrl());
        PhoneKeyStore.install();
        return FirstRun.toHome().get();
    }

    private static RBIdSdk bridge(Activity home) {
        RBIdSdk sdk = (RBIdSdk) ((BaseActivity) home).getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule("IDSdk");
        WritableMap env = Arguments.createMap();
        env.putString("environment", "production");
        sdk.initSdkBridge(env);
        return sdk;
    }

    private static ReadableMap initParams() {
        WritableArray scopes = Arguments.createArray();
        scopes.pushString("openid");
        WritableMap params = Arguments.createMap();
        params.putArray("scopes", scopes);
        params.putString("channelId", "app");
        params.putString("market", "AL");
        return params;
    }

    private static InitConfig initConfig(Activity home) {
        InitConfig config = new InitConfig();
        config.setContext(home);
        config.setChannelId("app");
        config.setScopes(new String[]{"openid"});
        config.setMarket("AL");
        return config;
    }

    private static ReadableMap authParams() {
        WritableMap params = Arguments.createMap();
        params.putString("clientId", "app");
        params.putString("cookieCategories", "{\"analytics\":true}");
        params.putBoolean("isForceAuthenticate", false);
        return params;
    }

    private static WebView webView(View view) {
        return (WebView) AppHost.find(view, v -> v instanceof WebView);
    }

    /**
     * What the web view does with the sign-in page (Robolectric's web view loads no pages): reads
     * its form, posts the customer's name and password to the form's action and returns the
     * address the gateway redirects to.
     */
    private String submitSignIn(String pageUrl, String username, String password) throws Exception {
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(pageUrl), action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }
}
