package uk.co.mirilor.eps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Entry point of the permission library. {@link #init(Context)} must run once, from the
 * Application, before any request: it follows the app's activities so that a request is asked
 * from the activity in front.
 */
public final class EpsSdk {

    private static Context appContext;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private EpsSdk() {
    }

    /**
     * A second call with the same application does nothing; a new application (a new process
     * under test) replaces the first.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application == appContext) {
            return;
        }
        appContext = application;
        currentActivity = new WeakReference<>(null);
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    static Context getContext() {
        return appContext;
    }

    /**
     * The activity most recently created, started or resumed and not yet destroyed, or null.
     */
    static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        private void track(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            track(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            track(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            track(activity);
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
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
