package com.lorrania.commonui.utils;

import android.app.Activity;
import android.provider.Settings;

public class AnimationUtil {

    /**
     * Reads the global animator duration scale setting.
     *
     * @param activity activity context
     * @return the animator duration scale, or 1 if the setting is not available
     */
    public static float getAnimationDurationScaleValue(Activity activity) {
        // Returns 0 when animator durations are switched off and 1 when the setting is missing.
        return Settings.Global.getFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
    }
}
