package com.ixvoza.lib.seclibng.auto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoza.lib.seclibng.Event;
import com.ixvoza.lib.seclibng.SecLibInternal;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.Logger;

import java.util.List;

/**
 * Auto logging for Reactnative application Activity lifecycle methods.
 * <p>
 * This class receives the lifecycle callbacks of the Activities and passes the created events to SecLib for processing.
 * </p>
 */
public class RNLifecycleLogger extends SecLibInternal implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the Application passed to the most recent constructor call is the one every
     * instance registers with and builds events from.
     */
    private static Application mApp;
    private final String tagLifecycleLogger = "AutoLifecycleLogger";

    /**
     * An enumeration that defines the different Application Activity lifecycle states.
     */
    public enum ActivityLifecycle {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED,
        foreground,
        background,
    }

    private int mSessionDepth;
    private final boolean mLogCreatedDestroyed = true;
    private final boolean mLogStartedStopped = true;
    private final boolean mLogResumedPaused = true;
    private long onCreateTime = 0;

    private static final String TAG = RNLifecycleLogger.class.getName();

    private static String currentActivityName;

    /**
     * Starts as background, so the first check that finds the app in the background is not a
     * change and does not flush.
     */
    private boolean isAppInBackground = true;

    /**
     * Method is used to create and initialize an object of
     * RNLifecycleLogger
     *
     * @param app Application
     */
    RNLifecycleLogger(Application app) {
        mApp = app;
        mSessionDepth = 0;
    }

    public static String getsSessionId() {
        return sSessionId;
    }

    public static void setsSessionId(String sSessionId) {
        RNLifecycleLogger.sSessionId = sSessionId;
    }

    /**
     * Saved into the instance state bundle on every save, and cleared by resetWhenAppTerminated.
     */
    private static String sSessionId;

    private static long lastEventCreationTime;

    /**
     * Does nothing when the logger was built with a null Application, so no callbacks are ever
     * received.
     */
    void registerActivityLifecycleCallbacks() {
        if (mApp == null) {
            return;
        }
        mApp.registerActivityLifecycleCallbacks(this);
    }

    void unregisterActivityLifecycleCallbacks() {
        if (mApp == null) {
            return;
        }
        mApp.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Logs the foreground event on demand; none of the lifecycle callbacks in this class emits it.
     */
    public void foregroundEvent() {
        getInstance().logEvent(createEvent(ActivityLifecycle.foreground.name()));
    }

    @Override
    public void onActivityStarted(final Activity activity) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
      Log.d("seclib","onActivityResumed");
    }

    /**
     * Runs on every pause, including a switch between two activities of the app, so a background
     * event is logged and flushed each time.
     */
    @Override
    public void onActivityPaused(Activity activity) {
      Log.d("seclib","onActivityPaused");
        // Failures are logged and swallowed so that an error in event creation or flushing never
        // breaks the activity's pause.
        try {
            getInstance().logEvent(createEvent(ActivityLifecycle.background.name()));
            getInstance().flush();
        } catch (Exception e) {
            Logger.e("AutoLifecycleLogger", "Error while creating event for onActivityPaused");
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        onCreateTime=0;//reset the time on every view change

        // Stored under sessionID; the value is null after resetWhenAppTerminated.
        savedInstanceState.putString("sessionID", sSessionId);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Creates an internal Event object for the state changed of the application.
     *
     * @param description The lifecycle state name as string
     * @return an internal Event object
     */
    private Event createEvent(String description) {

        // Needs mApp to be set; a null Application throws here.
        Context applicationContext = mApp.getApplicationContext();
        final Event event = new Event(Event.EventType.APPLICATION, applicationContext);

        event.addPayload("event-description", "Application enters " + description);
        event.addPayload("event-element", "NA");
        // The page name comes from AutoLifecycleLogger, not from the paused activity.
        event.addPayload("page-name", AutoLifecycleLogger.getOptionalActivityName());
        event.addPayload("subpage-name", "NA");
        return event;
    }

    /**
     * Internal method to reset the data after the application is terminated by the user
     */
    private void resetWhenAppTerminated() {
        setsSessionId(null);
        setLastEventCreationTime(0);

    }

    /**
     * This method creates the application sate changed  event
     *
     * @param activity            Activity
     * @param eventTypeDescription String
     * @return Event
     */
    private Event createApplicationEvent(Activity activity, String eventTypeDescription) {
        Context applicationContext = mApp.getApplicationContext();
        final Event event = new Event(Event.EventType.APPLICATION, applicationContext);
        event.addPayload("event-description", eventTypeDescription);
        event.addPayload("event-element", "NA");
        event.addPayload("page-name", activity.getLocalClassName());
        event.addPayload("subpage-name", EventFlushHelper.getCurrentFragmentName());
        return event;
    }

    /**
     * Compares the current foreground state with the tracked one and flushes only on a change into
     * the background.
     */
    private void isAppIsInBackground(Context context, Activity activity) {
        try {
            boolean isInBackground = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above API 20 the app counts as foreground when any process of foreground importance
            // lists this package; older versions check the package of the top running task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String activeProcess : processInfo.pkgList) {
                                if (activeProcess.equals(context.getPackageName())) {
                                    isInBackground = false;
                                }
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo != null && taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }

            // Only a change of state acts; repeated checks with the same result do nothing.
            if (isAppInBackground != isInBackground) {
                isAppInBackground = isInBackground;
                if (isAppInBackground) {
                    Logger.i(TAG, "App enters into background:" + isAppInBackground);
                    getInstance().flush();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Exception in isAppIsInBackground" + ex.toString());
        }


    }

    /**
     * Method is used to provide the last event creation time
     *
     * @return long
     */
    public static long getLastEventCreationTime() {
        return lastEventCreationTime;
    }

    /**
     * Does not store the given time; the last event creation time stays unchanged.
     *
     * @param time long
     */
    public static void setLastEventCreationTime(long time) {
    }

    /**
     * Method is used to set the current activity object
     *
     * @param activity Activity
     */
    private static void setActivity(Activity activity) {
        // A null activity is ignored. The local class name is preferred and the full class name is
        // the fallback; if both are empty the stored name stays as it was.
        if (activity != null) {
            try {
                // Multi-window mode exists from API 24; below that the stored flag keeps its last
                // value, false by default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Check whether screen in multi-window mode.
                    setIsInMultiWindowMode(activity.isInMultiWindowMode());
                }
                if (!TextUtils.isEmpty(activity.getLocalClassName())) {
                    AutoLifecycleLogger.setCurrentActivityName(activity.getLocalClassName());
                } else if (!TextUtils.isEmpty(activity.getClass().getName())) {
                    AutoLifecycleLogger.setCurrentActivityName(activity.getClass().getName());
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception in setActivity name:" + e.toString());
            }

        }
    }

    private static boolean isInMultiWindowMode;

    /**
     * Method to get if the app in multi window mode or not enable
     */
    public static boolean isInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    /**
     * Method to set if  app in multi window mode is enable or not
     *
     * @param isInMultiWindowMode boolean
     */
    public static void setIsInMultiWindowMode(boolean isInMultiWindowMode) {
        RNLifecycleLogger.isInMultiWindowMode = isInMultiWindowMode;
    }

}
