/*
 * Wraps the Adobe MobileCore analytics calls. Both track methods stamp the parameters with a
 * process-wide session id, the current minute as text, and the customer LID when one is set, then
 * forward the state or action name to MobileCore. trackPageView sends the page name as an action,
 * then sends a fixed page-view state. The session id is created lazily on the first track call and
 * is reused by every later call.
 */
package com.ixvoza.android.utils.smapi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.MobileCore;
import com.ixvoza.android.VFALApplication;
import com.ixvoza.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Wrapper around the Adobe Mobile Core analytics API
 */

public final class OmnitureHelper {

    private OmnitureHelper() {
    }

    /**
     * Shared by every track call and created lazily by getSessionId; the customer LID is sent only
     * when it is not blank.
     */
    private static String sessionId;
    private static String customerLid;

    public static void trackState(String state) {
        trackState(state, VFALApplication.getAppContext(), null);
    }
    public static void trackPageView(String state) {
        // The page name travels only as an action, and the state recorded afterwards is the
        // generic page-view event name.
        trackAction(state, VFALApplication.getAppContext(), null);
        trackState("vfappcontent.PageViewEvent");
    }

    public static void setDeviceIdentifier(){
        final Map<String,String> personalDataMap = new HashMap<>();
        // The map is filled and passed to MobileCore.collectPii only inside the identifier callback.
        Analytics.getVisitorIdentifier((String identifier) -> {
            personalDataMap.put("vfappuser.DeviceID", identifier);
            MobileCore.collectPii(personalDataMap);
        });
    }

    public static void shutdown() {
        MobileCore.lifecyclePause();
    }

    public static void start(Activity activity) {
        MobileCore.setApplication(activity.getApplication());
    }

    public static void trackAction(String state, Context context, @Nullable Map<String, String> parameters){
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // "dd/MM/yyyy HH:mm" yields text such as 05/03/2021 14:07.
        SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        String sessionId = getSessionId();
        String dateString = dfDate.format(System.currentTimeMillis());

        // A map passed by the caller is modified in place, so afterwards it holds the added keys,
        // and an unmodifiable map would throw on put.
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        // These keys overwrite any caller-supplied values under the same names.
        parameters.put("sessionID", sessionId);
        parameters.put("dateTime", dateString);

        if (!Utils.isBlank(customerLid)) {
            parameters.put("vfappuser.CustomerLID", customerLid);
        }

        MobileCore.trackAction(state, parameters);
    }

    public static void trackState(String state, Context context, @Nullable Map<String, String> parameters) {
        // This stamping repeats trackAction step for step; a change to one should be made in both.
        SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        String sessionId = getSessionId();
        String dateString = dfDate.format(System.currentTimeMillis());

        if (parameters == null) {
            parameters = new HashMap<>();
        }

        parameters.put("sessionID", sessionId);
        parameters.put("dateTime", dateString);

        if (!Utils.isBlank(customerLid)) {
            parameters.put("vfappuser.CustomerLID", customerLid);
        }

        MobileCore.trackState(state, parameters);
    }

    private static String getSessionId() {
        // The first call stores a random UUID, and later calls return that same id for the rest of
        // the process.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}
