// Stand-in for Urban Airship's LegacyInAppMessageManager (urbanairship-automation is not served by
// Maven Central): schedules the banners that come with pushes, through an optional extender. No
// push arrives in the stand-in, so nothing is scheduled.
package com.urbanairship.iam;

import android.content.Context;

public class LegacyInAppMessageManager {

    private static final LegacyInAppMessageManager INSTANCE = new LegacyInAppMessageManager();

    private ScheduleInfoBuilderExtender scheduleBuilderExtender;

    public static LegacyInAppMessageManager shared() {
        // This instance is returned even before take-off; Airship's shared() goes through
        // UAirship.shared(), which needs take-off.
        return INSTANCE;
    }

    public void setScheduleBuilderExtender(ScheduleInfoBuilderExtender extender) {
        this.scheduleBuilderExtender = extender;
    }

    public interface ScheduleInfoBuilderExtender {

        InAppMessageScheduleInfo.Builder extend(Context context, InAppMessageScheduleInfo.Builder builder, LegacyInAppMessage message);
    }
}
