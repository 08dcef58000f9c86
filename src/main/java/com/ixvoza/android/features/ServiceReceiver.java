/*
 * Registered per activity; onReceive acts only while that activity is still reachable. Both
 * actions dismiss the progress dialog through the static Dialogs helper. The login action also
 * starts LoginActivity in a new task and finishes the current screen.
 */
package com.ixvoza.android.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Receives the service layer's broadcasts for one activity: ACTION_SERVICE_RECEIVER_CLOSE_PROGRESS
 * closes the progress dialog once no request is pending, and ACTION_SERVICE_RECEIVER_SHOW_LOGIN_ACT
 * sends the user to the login screen. The activity is held weakly, like DeepLinkReceiver does.
 */
public class ServiceReceiver extends BroadcastReceiver {
    private final WeakReference<BaseActivity> activityRef;

    public ServiceReceiver(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Utils.isAlive(activityRef)) {
            return;
        }
        BaseActivity activity = activityRef.get();
        // The weak reference can be cleared after the liveness check, so get() is checked again.
        if (activity == null) {
            return;
        }
        if ("ACTION_SERVICE_RECEIVER_CLOSE_PROGRESS".equals(intent.getAction())) {
            Dialogs.dismissProgressDialog();
        } else if ("ACTION_SERVICE_RECEIVER_SHOW_LOGIN_ACT".equals(intent.getAction())
                && !(activity instanceof LoginActivity)) {
            Dialogs.dismissProgressDialog();
            activity.launchActivityNewTask(LoginActivity.class);
            activity.finish();
        }
    }
}
