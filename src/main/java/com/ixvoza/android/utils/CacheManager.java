package com.ixvoza.android.utils;

import com.urbanairship.UAirship;
import com.ixvoza.android.VFALApplication;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.utils.urban.DeepLinkAction;
import com.ixvoza.android.utils.urban.DelayedDeepLinkHandler;
import com.ixvoza.android.utils.urban.UrbanHelper;

import java.util.HashMap;

public class CacheManager {
    public static boolean autoLoginEnabled = false;
    private static DeepLinkAction deepLinkAction;
    private static String pushAlias;
    private static LoginModel loginModel;
    private static boolean deepLinkEnabled = true;
    private static HashMap<String, String> preferenceCache;

    public static String getCachedPreference(String key) {
        if (preferenceCache == null) {
            preferenceCache = new HashMap<>();
        }

        if (!preferenceCache.containsKey(key))
            preferenceCache.put(key, Preferences.getFriendlyName(key));

        return preferenceCache.get(key);
    }

    public static void putCachedPreference(String key, String value) {
        if (preferenceCache == null) {
            preferenceCache = new HashMap<>();
        }
        preferenceCache.put(key, value);
    }

    public static DeepLinkAction getDeepLinkAction() {
        return deepLinkAction;
    }

    public static void setDeepLinkAction(DeepLinkAction deepLinkAction) {
        CacheManager.deepLinkAction = deepLinkAction;
    }

    public static String getPushAlias() {
        return pushAlias;
    }

    // Intentionally does nothing.
    public static void ignorePushAlias(String pushAlias) {
    }

    public static void setPushAlias(String pushAlias) {
        CacheManager.pushAlias = pushAlias;
        UrbanHelper.setNamedUser(UAirship.F(), pushAlias);
    }

    public static LoginModel getLoginModel() {
        if (loginModel == null
                && autoLoginEnabled
                && VFALApplication.getAppContext() != null) {
            AccountManager.sendShowLoginBroadcast(VFALApplication.getAppContext());
        }
        return loginModel;
    }

    public static void setLoginModel(LoginModel model) {
        loginModel = model;
        DelayedDeepLinkHandler.INSTANCE.setShakeReady(CacheManager.loginModel != null);
    }

    public static boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public static void setDeepLinkEnabled(boolean deepLinkEnabled) {
        CacheManager.deepLinkEnabled = deepLinkEnabled;
    }

    public static void logout() {
        loginModel = null;
        setDeepLinkEnabled(true);
        DelayedDeepLinkHandler.INSTANCE.setShakeReady(false);
    }
}
