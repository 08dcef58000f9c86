/*
 * Supplies React Native with two native modules and no view managers. Each call to
 * createNativeModules builds fresh module instances, passes the React context to both and passes
 * the host activity only to RNReward.
 */
package com.ixvoza.android.react;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import al.myvodafone.android.RBIdSdk;

/**
 * The app's own React Native package: registers the native modules "RNReward" (navigation, tokens
 * and logout, bound to the host activity) and "IDSdk" (the ID SDK bridge). RNReward casts the
 * activity to BaseActivity, so the host must be one.
 */
public class TokenPackage implements ReactPackage {

    /**
     * Handed unchanged to each RNReward this package creates.
     */
    private final Activity activity;

    public TokenPackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNReward(reactContext, activity));
        modules.add(new RBIdSdk(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty immutable list: this package adds native modules only, no custom views.
        return Collections.emptyList();
    }
}
