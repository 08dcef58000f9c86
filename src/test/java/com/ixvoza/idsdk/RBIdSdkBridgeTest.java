package com.ixvoza.idsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import al.myvodafone.android.RBIdSdk;

/**
 * The ID SDK as the JavaScript reaches it: the home screen's React host registers RBIdSdk under
 * "IDSdk" (TokenPackage); its methods, called as the bridge calls them, reach IDSdk.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RBIdSdkBridgeTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void initializeOpensTheIdSdkSplashScreen() throws Exception {
        RBIdSdk sdk = bridge();
        List<Object[]> answers = new ArrayList<>();
        sdk.initialize(initParams(), args -> answers.add(args));
        Intent next = AppHost.waitForActivity();
        assertNotNull("the ID SDK opened a screen", next);
        assertEquals("com.ixvoza.idsdk.ui.SplashScreenActivity", next.getComponent().getClassName());
    }

    @Test
    public void authenticateBeforeTheSdkSignedInAnswersNotInitialized() throws Exception {
        RBIdSdk sdk = bridge();
        WritableMap params = Arguments.createMap();
        params.putString("clientId", "app");
        params.putString("cookieCategories", "{\"analytics\":true}");
        params.putBoolean("isForceAuthenticate", false);
        List<Object[]> answers = new ArrayList<>();
        sdk.authenticate(params, args -> answers.add(args));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 5_000));
        ReadableMap answer = (ReadableMap) answers.get(0)[0];
        assertEquals(5001, answer.getInt("code"));
        assertEquals("SDK is not initialized yet. Please do init first.", answer.getString("message"));
    }

    private static RBIdSdk bridge() {
        Activity home = FirstRun.toHome().get();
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
}
