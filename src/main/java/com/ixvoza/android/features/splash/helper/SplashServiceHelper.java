/*
 * Declares the callback interface that the launch properties request reports to: the base service
 * callbacks plus a success callback and an error callback.
 */
package com.ixvoza.android.features.splash.helper;

import com.ixvoza.android.features.BaseServiceListener;
import com.ixvoza.android.features.ErrorModel;

/**
 * Interface extending BaseServiceListener with Splash specific methods
 */

public class SplashServiceHelper {

    public interface LaunchPropertiesListener extends BaseServiceListener {
        void onLaunchPropertiesError(ErrorModel errorModel);

        void onLaunchPropertiesLoaded();
    }
}
