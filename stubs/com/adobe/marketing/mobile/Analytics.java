// Stand-in for Adobe Mobile SDK's Analytics extension (Adobe's analytics is not served by Maven
// Central).
package com.adobe.marketing.mobile;

import android.util.Log;

public class Analytics {

    /**
     * Only checks for an application and logs, where Adobe's SDK registers the extension with its
     * event hub.
     */
    public static void registerExtension() throws InvalidInitException {
        if (MobileCore.getApplication() == null) {
            throw new InvalidInitException();
        }
        Log.i(MobileCore.TAG, "Analytics extension registered");
    }

    /** The custom visitor identifier: null, as in Adobe's SDK while the app sets none. */
    public static void getVisitorIdentifier(AdobeCallback<String> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }
}
