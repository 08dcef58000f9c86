/*
 * Requests each named permission on its own and reports the outcome through PermissionEvents.
 * start grants at once when the permission is already held; otherwise it needs a FragmentActivity
 * in front that is not finishing, offers a rationale when the platform wants one, and then ask
 * hands this flow to EpsPermissionFragment, which calls onResult with the platform's answer. Every
 * retry runnable re-runs start from the top, so a permission granted in the meantime is reported
 * as granted without asking. The front activity is read afresh from EpsSdk at each step and is
 * never kept.
 */
package uk.co.mirilor.eps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The request of one permission: granted at once when already held; otherwise, after an
 * explanation when the platform wants one, asked from the activity in front through
 * {@link EpsPermissionFragment}, and the platform's answer reported.
 */
class PermissionFlow {

    private static final String TAG = "EpsPermission";

    private final String permission;
    private final PermissionEvents events;

    private PermissionFlow(String permission, PermissionEvents events) {
        this.permission = permission;
        this.events = events;
    }

    /**
     * A null array reports nothing at all. Each permission gets its own flow, so events hears a
     * separate series of callbacks per permission, and a duplicated name is asked twice.
     */
    static void request(PermissionEvents events, String... permissions) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            new PermissionFlow(permission, events).start();
        }
    }

    private void start() {
        // The front activity is preferred, with the application context as fallback; when both are
        // null (init not run) the check is skipped and the activity test below reports a denial.
        Context context = EpsSdk.getCurrentActivity() != null ? EpsSdk.getCurrentActivity() : EpsSdk.getContext();
        if (context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            events.granted(permission);
            return;
        }
        Activity activity = EpsSdk.getCurrentActivity();
        // A finishing activity is treated as no activity, since it cannot host the request
        // fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Log.e(TAG, "No activity to ask for " + permission + " (EpsSdk.init not run, or no FragmentActivity in front)");
            events.denied(permission, false, retryRunnable());
            return;
        }
        // True when the user refused this permission before without blocking it, so the caller
        // gets proceed and cancel runnables instead of an immediate request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            events.rationale(permission, new Runnable() {
                @Override
                public void run() {
                    ask();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Cancelling the rationale counts as an ordinary, non-permanent denial.
                    events.denied(permission, false, retryRunnable());
                }
            });
        } else {
            ask();
        }
    }

    private Runnable retryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                start();
            }
        };
    }

    /**
     * The activity is fetched again because the rationale's proceed may run much later, after the
     * front activity changed or began finishing.
     */
    private void ask() {
        Activity activity = EpsSdk.getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            events.denied(permission, false, retryRunnable());
            return;
        }
        EpsPermissionFragment.request((FragmentActivity) activity, permission, this);
    }

    /**
     * The platform's answer, from {@link EpsPermissionFragment}.
     */
    void onResult(Activity activity, boolean granted) {
        if (granted) {
            events.granted(permission);
        } else if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // A refusal after which the platform no longer wants a rationale means it will not
            // show its dialog again, so this is reported as permanent; cancelling here reports
            // denied with permanently true.
            events.permanentlyDenied(permission, new Runnable() {
                @Override
                public void run() {
                    openAppSettings();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    events.denied(permission, true, retryRunnable());
                }
            });
        } else {
            // Also reached when the activity is null, since the rationale cannot then be checked.
            events.denied(permission, false, retryRunnable());
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    static void openAppSettings() {
        Activity activity = EpsSdk.getCurrentActivity();
        Context context = activity != null ? activity : EpsSdk.getContext();
        // Without init there is no context at all, and nothing is opened.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-activity context requires a new task.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
