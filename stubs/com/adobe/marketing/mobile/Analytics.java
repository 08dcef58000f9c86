// Stand-in for Adobe Mobile SDK's Analytics extension (Adobe's analytics is not served by Maven
// Central).
package com.adobe.marketing.mobile;

import android.util.Log;

public class Analytics {

    private static volatile String visitorIdentifier;

    public static void registerExtension() throws InvalidInitException {
        if (MobileCore.getApplication() == null) {
            throw new InvalidInitException();
        }
        Log.i(MobileCore.TAG, "Analytics extension registered");
    }

    /** The custom visitor identifier, null until setVisitorIdentifier is called (as in Adobe's SDK). */
    public static void getVisitorIdentifier(AdobeCallback<String> callback) {
        if (callback != null) {
            callback.call(visitorIdentifier);
        }
    }

    public static void setVisitorIdentifier(String identifier) {
        visitorIdentifier = identifier;
    }
}
