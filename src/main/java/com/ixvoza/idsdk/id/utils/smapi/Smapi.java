/*
 * Builds one custom analytics event from a variable list of strings and passes it to the SecLib
 * singleton through its extension functions; it also forwards an on/off status flag to that
 * singleton. In logEvent, positions 0 to 3 are the event, status code, link name and category. Any
 * later positions are attribute key/value pairs.
 */
package com.ixvoza.idsdk.id.utils.smapi;

import android.app.Application;
import android.content.Context;

import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.lib.seclibng.CoreExtKt;
import com.ixvoza.lib.seclibng.SecLib;
import com.ixvoza.lib.seclibng.analytics.AnalyticsEtxKt;

import java.util.HashMap;
import java.util.Map;

public class Smapi {

    private Smapi() {
    }

    public static void init(Application application, boolean enableConsoleAnalytics, boolean isDebugBuild) {

    }

    public static void setSmapiStatus(boolean status) {
        CoreExtKt.setSMAPIStatus(SecLib.getInstance(), status);
    }

    public static void logOneTimeEvent(Context context, String... params) {

    }

    public static void logEvent(String... params) {
        // With no arguments there is no event name, so the call fails here. This also means the
        // default branch below only ever sees four or more arguments.
        if (params.length < 1) {
            throw new IllegalArgumentException("logEvent() needs at least the name of the event");
        }

        Map<String, String> extendedAttributes = new HashMap<>();
        String categoryName = SmapiConstants.PARAM_NOT_AVAILABLE;
        String statusCode = SmapiConstants.PARAM_NOT_AVAILABLE;
        String linkName = SmapiConstants.PARAM_NOT_AVAILABLE;
        String event;

        // The cases fall through on purpose, so each shorter length still fills the lower slots.
        // For example, three arguments set linkName, statusCode and event, while categoryName
        // stays "NA".
        switch (params.length) {
            case 3:
                linkName = params[2];
            case 2:
                statusCode = params[1];
            case 1:
                event = params[0];
                break;
            default:
                categoryName = params[3];
                linkName = params[2];
                statusCode = params[1];
                event = params[0];
        }

        int numberOfArgs = params.length;

        // With exactly four arguments, no attributes, version or time are added. Seven arguments
        // are trimmed to six, so only the pair at 4 and 5 is stored.
        if (numberOfArgs > 4) {
            // Arguments after the fourth are key/value pairs; an unpaired trailing key is dropped
            if (numberOfArgs % 2 != 0) {
                numberOfArgs = numberOfArgs - 1;
            }

            for (int i = 4; i < numberOfArgs; i = i + 2) {
                extendedAttributes.put(params[i], params[i + 1]);
            }

            extendedAttributes.put(SmapiConstants.VF_IDSDK_APP_VERSION, "1.0.17");
            extendedAttributes.put(SmapiConstants.TIME, Utility.getHumanReadableDate(System.currentTimeMillis()));
        }

        if (event != null) {
            if (SecLib.getInstance() != null)
                AnalyticsEtxKt.logCustomEvent(SecLib.getInstance(), event, statusCode, linkName, categoryName, extendedAttributes);
        }
    }
}
