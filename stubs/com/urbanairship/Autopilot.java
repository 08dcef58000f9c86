// Stand-in for Urban Airship's Autopilot (urbanairship-core is not served by Maven Central): takes
// UAirship off with default options unless it is already flying.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class Autopilot {

    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying() || UAirship.isTakingOff()) {
            return;
        }
        // Empty default options are used here; Airship's Autopilot loads its options from
        // airshipconfig.properties.
        UAirship.takeOff(application, AirshipConfigOptions.newBuilder().build());
    }

    public static void automaticTakeOff(Context context) {
        automaticTakeOff((Application) context.getApplicationContext());
    }
}
