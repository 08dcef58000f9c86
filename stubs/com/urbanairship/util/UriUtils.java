// Stand-in for Urban Airship's UriUtils (urbanairship-core is not served by Maven Central).
package com.urbanairship.util;

import android.net.Uri;

public class UriUtils {

    /** Parses a String, Uri or URL value; null when it is none of these or not a URI. */
    public static Uri parse(Object value) {
        if (value == null || !(value instanceof String || value instanceof Uri || value instanceof java.net.URL)) {
            return null;
        }
        try {
            return Uri.parse(String.valueOf(value));
        } catch (Exception e) {
            return null;
        }
    }
}
