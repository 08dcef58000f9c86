/*
 * Sends the user to the system usage access settings, then polls on the main thread until that
 * permission is granted and brings the given result activity back to the front. The activity is
 * held weakly; once it is collected, polling ends quietly. Polling otherwise continues until the
 * permission is granted or removeHandlerCallback cancels it.
 */
package com.lorrania.netperform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lorrania.commonutils.util.PermissionsUtil;

import java.lang.ref.WeakReference;

public class UsageAccessPermissionChecker {

    private static final String TAG = "UAPermissionCheck";
    /**
     * While access is denied the check reruns every 400 ms, so a 2-second wait costs about five
     * checks.
     */
    private static final long CHECK_INTERVAL_MS = 400;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so a pending check does not keep a finished activity alive; each use reads it
     * fresh.
     */
    private final WeakReference<Activity> activityReference;
    private final Class<? extends Activity> resultActivity;
    private CheckPermissionRunnable runnable = new CheckPermissionRunnable();

    public UsageAccessPermissionChecker(Activity activity, Class<? extends Activity> resultActivity) {
        activityReference = new WeakReference<>(activity);
        this.resultActivity = resultActivity;
    }

    private void schedulePermissionCheck(){
        handler.postDelayed(runnable, CHECK_INTERVAL_MS);
    }

    /**
     * The null check makes a second call do nothing.
     */
    public void removeHandlerCallback() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showUsagePermissionsWithReturn() {
        if(activityReference.get() == null) {
            return;
        }
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // REORDER_TO_FRONT brings an existing settings screen forward instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityReference.get().startActivity(intent);
        schedulePermissionCheck();
    }

    public boolean usageAccessPermissionGranted() {
        if(activityReference.get() == null) {
            return false;
        }
        return PermissionsUtil.isUsageAccessPermissionGranted(activityReference.get());
    }

    private class CheckPermissionRunnable implements Runnable {
        @Override
        public void run() {
            Context context = activityReference.get();
            // If the activity is already released
            if(context == null) {
                return;
            }
            if (usageAccessPermissionGranted()) {
                Intent broadcastIntent = new Intent(context, resultActivity);
                // Together with SINGLE_TOP this reuses an existing result activity instance and
                // finishes activities above it.
                broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(broadcastIntent);
            }else {
                // Each run posts at most one follow-up, so only one check is pending at a time.
                schedulePermissionCheck();
            }
        }
    }

}
