/*
 * Wraps one SecurePreferences store and one shared editor in static fields, so init or setContext
 * must run before any read or write, or these calls fail on a null field. Typed getters return
 * fixed defaults when a key is absent. Per-number values use prefixed keys such as
 * "FRIENDLY_NAME-" plus the number. Some setters write synchronously with commit, others
 * asynchronously through apply.
 */
package com.ixvoza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static SharedPreferences prefs;
    /**
     * Every setter shares this editor, so pending edits from one call go out with whichever commit
     * or apply runs next.
     */
    private static SharedPreferences.Editor editor;
    private static Context context;

    /**
     * Only the first call builds the store; later calls with another context keep the existing
     * one.
     */
    public static void init(Context context) {

        if (prefs == null) {
            prefs = new SecurePreferences(context);
        }

        if (editor == null)
            editor = prefs.edit();
    }

    public static void setContext(Context context) {
        Preferences.context = context;
        init(Preferences.context);
    }

    public static void setGdprTermsShown(boolean isGdprTermsShown) {
        editor.putBoolean("SHOW_GDPR_TERMS", isGdprTermsShown);
        // commit writes to disk before returning and blocks the caller, unlike the apply used by
        // commitChanges.
        editor.commit();
    }

    public static int getUrbanLocationPermissionRequestCount() {
        return prefs.getInt("URBAN_LOCATION_PERMISSION_REQUEST_COUNT", 0);
    }

    public static void setUrbanNotificationsSet(boolean isUrbanLocationRequestSet) {
        // apply is chained here, so this write is asynchronous.
        editor.putBoolean("URBAN_NOTIFICATIONS_SET", isUrbanLocationRequestSet).apply();
    }

    public static boolean isUrbanNotificationsSet() {
        return prefs.getBoolean("URBAN_NOTIFICATIONS_SET", false);
    }

    public static void setUrbanLocationPermissionRequestCount(int count) {
        editor.putInt("URBAN_LOCATION_PERMISSION_REQUEST_COUNT", count);
        editor.commit();
    }

    public static void setRandomKey(String random) {
        editor.putString("RANDOM_STRING_KEY", random);
        editor.commit();
    }

    public static String getRandomKey() {
        return prefs.getString("RANDOM_STRING_KEY", "");
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commitChanges();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        commitChanges();
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static String getStringWithDefault(String key, String def) {
        return prefs.getString(key, def);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void setFriendlyName(String key, String friendlyName) {
        editor.putString("FRIENDLY_NAME-" + key, friendlyName);
        editor.commit();
    }

    public static String getFriendlyName(String key) {
        String name = prefs.getString("FRIENDLY_NAME-" + key, "");
        // CacheManager.getProfileName caches this result; any name that Utils.isBlank rejects
        // comes back as "".
        if (!Utils.isBlank(name)) {
            return name;
        }
        return "";
    }

    /**
     * Whether the user allows notifications; on by default until the user turns them off.
     */
    public static boolean getNotificationsSetting() {
        return prefs.getBoolean("NOTIFICATIONS_SETTING", true);
    }

    /**
     * The install's random id; "" until setUuid stores one.
     */
    public static String getUuid() {
        return prefs.getString("UUID", "");
    }

    public static void setUuid(String uuid) {
        putString("UUID", uuid);
    }

    /**
     * How many times the home screen was opened; 0 on a fresh install.
     */
    public static int getLaunchCount() {
        return prefs.getInt("LAUNCH_COUNT", 0);
    }

    public static void setLaunchCount(int count) {
        editor.putInt("LAUNCH_COUNT", count);
        commitChanges();
    }

    /**
     * True once the user has declined the given permission (e.g. ACCESS_FINE_LOCATION).
     */
    public static boolean isPermissionDeclined(String permission) {
        return prefs.getBoolean("PERMISSION_DECLINED-" + permission, false);
    }

    public static void setPermissionDeclined(String permission, boolean declined) {
        // Stored under "PERMISSION_DECLINED-" plus the permission name and applied asynchronously.
        putBoolean("PERMISSION_DECLINED-" + permission, declined);
    }

    /**
     * Stores the profile image path of one number, under the same per-number key scheme as the
     * friendly name.
     */
    public static void saveProfileImagePath(String key, String path) {
        putString("PROFILE_IMAGE_PATH-" + key, path);
    }

    public static String getProfileImagePath(String key) {
        // Gives "" when nothing is saved; CacheManager.getProfileImagePath reads this on every
        // cache miss.
        return prefs.getString("PROFILE_IMAGE_PATH-" + key, "");
    }

    public static void setFirstRun(boolean firstRun) {
        putBoolean("FIRST_RUN", firstRun);
    }

    private static void commitChanges() {
        // The in-memory value changes at once while the disk write happens later, and no success
        // result is reported.
        editor.apply();
    }
}
