// Stand-in for Adobe Mobile SDK's Identity extension (part of Adobe's mobile core, which is not
// served by Maven Central). Adobe's servers issue the Experience Cloud ID; with no network the
// stand-in makes one on first use (38 random digits, as ECIDs are) and keeps it on the device.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class Identity {

    private static final String PREFERENCES = "visitorIDServiceDataStore";
    private static final String ECID_KEY = "ADOBEMOBILE_PERSISTED_MID";

    /**
     * Only checks for an application and logs, with no event hub registration as in Adobe's SDK.
     */
    public static void registerExtension() throws InvalidInitException {
        if (MobileCore.getApplication() == null) {
            throw new InvalidInitException();
        }
        Log.i(MobileCore.TAG, "Identity extension registered");
    }

    /** Calls back with the Experience Cloud ID, or null when MobileCore has no application. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        if (callback == null) {
            return;
        }
        Application application = MobileCore.getApplication();
        if (application == null) {
            callback.call(null);
            return;
        }
        callback.call(ecid(application));
    }

    private static synchronized String ecid(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String ecid = preferences.getString(ECID_KEY, null);
        if (ecid == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 38; i++) {
                digits.append(random.nextInt(10));
            }
            ecid = digits.toString();
            preferences.edit().putString(ECID_KEY, ecid).apply();
        }
        return ecid;
    }
}
