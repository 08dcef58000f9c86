/*
 * Keeps per-process session state in static fields: the login model, an explicit token and user
 * id, deep-link and push settings, and in-memory copies of per-number friendly names and image
 * paths layered over Preferences. Static setters fill this state after login, and the singleton's
 * instance getters read it back.
 */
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
    /**
     * When true, asking for a missing login model makes getLoginModel broadcast a show-login
     * request.
     */
    public static boolean autoLoginEnabled = false;
    /**
     * Set when a login request is sent; the DXL login path writes it.
     */
    public static boolean loginStarted = false;
    private static DeepLinkAction deepLinkAction;
    private static String pushAlias;
    private static LoginModel loginModel;
    private static boolean deepLinkEnabled = true;
    private static HashMap<String, String> preferenceCache;
    private static HashMap<String, String> profileImagePaths;
    /**
     * The session token and user id handed over by a successful login; cleared on logout.
     */
    private static String token;
    private static String userId;
    /**
     * A fresh session loads the GDPR preferences once; cleared after the request is sent.
     */
    private static boolean gdprRequired = true;

    /**
     * Eager singleton with no fields of its own; its getters read the same static state as the
     * static methods.
     */
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    /**
     * The view of the current session. Every getter reads the cached login model, so it gives null
     * while no one is logged in.
     */
    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The friendly name stored for a number (its national form), read through once from
     * Preferences and then kept in memory.
     */
    public static String getProfileName(String key) {
        if (preferenceCache == null) {
            preferenceCache = new HashMap<>();
        }

        // A key is looked up in Preferences only on its first request, and the result is kept even
        // when it is "". Later changes saved through Preferences.setFriendlyName are seen only if
        // putCachedPreference updates the map too.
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

    /**
     * The profile image path of a number; falls back to the path saved in Preferences.
     */
    public static String getProfileImagePath(String key) {
        // Misses are not cached, so each one rereads Preferences; putProfileImagePath updates only
        // memory and never Preferences.
        if (profileImagePaths != null && profileImagePaths.containsKey(key)) {
            return profileImagePaths.get(key);
        }
        return Preferences.getProfileImagePath(key);
    }

    public static void putProfileImagePath(String key, String path) {
        if (profileImagePaths == null) {
            profileImagePaths = new HashMap<>();
        }
        profileImagePaths.put(key, path);
    }

    public static boolean isGdprRequired() {
        return gdprRequired;
    }

    public static void setGdprRequired(boolean required) {
        gdprRequired = required;
    }

    public static void setToken(String sessionToken) {
        token = sessionToken;
    }

    public static void setUserId(String id) {
        userId = id;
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
        // Every call also registers the alias as the push named user through the shared UAirship
        // instance.
        UrbanHelper.setNamedUser(UAirship.shared(), pushAlias);
    }

    public static LoginModel getLoginModel() {
        // With no model, auto-login on and an app context available, the show-login broadcast is
        // sent, yet this call still returns null; each such call sends the broadcast again.
        if (loginModel == null
                && autoLoginEnabled
                && VFALApplication.getAppContext() != null) {
            AccountManager.sendShowLoginBroadcast(VFALApplication.getAppContext());
        }
        return loginModel;
    }

    public static void cacheLoginModel(LoginModel model) {
        loginModel = model;
        // Shake handling for delayed deep links is ready exactly when a model is cached; passing
        // null turns it off.
        DelayedDeepLinkHandler.INSTANCE.setShakeReady(CacheManager.loginModel != null);
    }

    public static boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public static void setDeepLinkEnabled(boolean deepLinkEnabled) {
        CacheManager.deepLinkEnabled = deepLinkEnabled;
    }

    public static void clear() {
        // Resets session fields only; the name and image caches, push alias, deep-link action and
        // autoLoginEnabled survive a logout.
        loginModel = null;
        token = null;
        userId = null;
        loginStarted = false;
        gdprRequired = true;
        setDeepLinkEnabled(true);
        DelayedDeepLinkHandler.INSTANCE.setShakeReady(false);
    }

    /**
     * The token set by the last login, else the access token of the cached login model.
     */
    public String getToken() {
        // An explicit token wins unless Utils.isBlank rejects it; then the cached model's access
        // token is used, or null when there is no model.
        if (!Utils.isBlank(token)) {
            return token;
        }
        return loginModel != null ? loginModel.getAccessToken() : null;
    }

    public String getAccountId() {
        // Like the other account getters, gives null whenever no login model is cached, and none
        // of them triggers the login broadcast.
        return loginModel != null ? loginModel.getAccountId() : null;
    }

    public String getMsisdn() {
        return loginModel != null ? loginModel.getMsisdn() : null;
    }

    public String getPassword() {
        return loginModel != null ? loginModel.getPassword() : null;
    }

    /**
     * PREPAY, POSTPAY or HYBRID; null while no one is logged in.
     */
    public LoginModel.UserType getCustomerType() {
        return loginModel != null ? loginModel.getUserType() : null;
    }
}
