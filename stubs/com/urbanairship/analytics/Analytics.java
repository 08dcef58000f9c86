// Stand-in for Urban Airship's Analytics (urbanairship-core is not served by Maven Central): events
// are logged on the device; nothing is uploaded.
package com.urbanairship.analytics;

import android.util.Log;

public class Analytics {

    public void addEvent(CustomEvent event) {
        Log.i("UALib", "Analytics event: " + event.getEventName());
    }
}
