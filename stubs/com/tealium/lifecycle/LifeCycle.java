// Stand-in for Tealium's LifeCycle module (Tealium's lifecycle is not served by Maven Central):
// when auto-tracking, a launch event is tracked on the named instance once it exists and an
// activity of the app resumes for the first time.
package com.tealium.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.Map;

public final class LifeCycle {

    private static final Map<String, LifeCycle> instances = new HashMap<>();

    private final String instanceName;
    private boolean launched;

    private LifeCycle(String instanceName) {
        this.instanceName = instanceName;
    }

    public static synchronized LifeCycle setupInstance(String instanceName, Tealium.Config config, boolean isAutoTracking) {
        final LifeCycle lifeCycle = new LifeCycle(instanceName);
        instances.put(instanceName, lifeCycle);
        if (isAutoTracking) {
            config.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Only one launch per instance is ever tracked here, and only with
                    // lifecycle_type; Tealium's lifecycle module also tracks wake and sleep events
                    // and adds counters such as the launch count.
                    lifeCycle.trackLaunch();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        return lifeCycle;
    }

    public static synchronized LifeCycle getInstance(String instanceName) {
        return instances.get(instanceName);
    }

    private void trackLaunch() {
        Tealium tealium = Tealium.getInstance(instanceName);
        if (launched || tealium == null) {
            return;
        }
        launched = true;
        Map<String, Object> data = new HashMap<>();
        data.put("lifecycle_type", "launch");
        tealium.trackEvent("launch", data);
    }
}
