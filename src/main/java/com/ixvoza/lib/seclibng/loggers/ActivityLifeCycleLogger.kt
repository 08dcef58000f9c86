/*
 * Tracks activity lifecycle callbacks. Created, started and resumed each hand the activity to the
 * shared ActivityDetailsSetter, so that later events carry its name and orientation. Paused sends
 * a BACKGROUND application event through the base class. Stopped, save-state and destroyed do
 * nothing.
 */
package com.ixvoza.lib.seclibng.loggers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixvoza.lib.seclibng.enums.AppEventDescription
import com.ixvoza.lib.seclibng.interfaces.ActivityDetailsSetter
import com.ixvoza.lib.seclibng.managers.LoggerImp

/**
 * @suppress
 */
internal class ActivityLifeCycleLogger(
    private val activityDetailsSetter: ActivityDetailsSetter,
    private val logger: LoggerImp
) : BaseLifeCycleLogger(activityDetailsSetter), Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityDetailsSetter.setActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityDetailsSetter.setActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityDetailsSetter.setActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Every pause reports BACKGROUND, and the base class also stores it as the app state;
        // resuming sends no matching event.
        sendAppEvent(activity, null, AppEventDescription.BACKGROUND)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
