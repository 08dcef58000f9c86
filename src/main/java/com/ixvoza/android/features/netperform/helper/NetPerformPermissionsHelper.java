/*
 * Declares the callbacks for the NetPerform permission flow and checks whether the app holds usage
 * access. hasUsageStatsPermission reads the get_usage_stats app op for this app's uid and package.
 * It falls back to the PACKAGE_USAGE_STATS permission only when that op is in its default mode.
 */
package com.ixvoza.android.features.netperform.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class NetPerformPermissionsHelper {
    /**
     * Callbacks for the outcome of the NetPerform permission flow.
     */
    public interface NetPerformPermissionsCallbacks {
        void onPermissionsDenied();
        void onAllPermissionsGranted();
        void onPermissionsDialogShown();
    }

    /**
     * Has usage stats permission boolean.
     *
     * @param context the context
     * @return the boolean
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static boolean hasUsageStatsPermission(Context context) {

        boolean result = false;

        AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            // Without an AppOpsManager the answer is false.
            return false;
        }

        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                Process.myUid(), context.getPackageName());
        // MODE_DEFAULT defers to the manifest permission check. Among the other modes, only
        // MODE_ALLOWED gives true; MODE_IGNORED and MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            result = (context.checkCallingOrSelfPermission(
                    Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            result = (mode == AppOpsManager.MODE_ALLOWED);
        }

        return result;
    }
}
