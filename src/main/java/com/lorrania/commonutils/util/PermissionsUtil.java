/*
 * Wraps Android runtime-permission checks and requests, and opens system settings screens for app
 * details, wireless, location and usage access. isPermissionGranted,
 * shouldShowThePermissionDescription and requestPermission accept a null argument and return false
 * or do nothing, while the settings openers need a non-null activity. Usage access is checked
 * through AppOpsManager rather than the runtime-permission API.
 */
package com.lorrania.commonutils.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrania.commonutils.logger.VFLog;

public class PermissionsUtil {

    /**
     * Looks only at the permissions declared in this app's manifest, matched by exact string; any
     * exception, including a missing package or a null context, is logged and results in false.
     */
    public static boolean checkManifestContainsPermission(Context context, String vfPermission) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String permission : pi.requestedPermissions) {
                    if (permission.equals(vfPermission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        }
        return false;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // Short-circuits to false for a null context before asking ContextCompat.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

    public static boolean shouldShowThePermissionDescription(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermission(final Activity activity, final String[] permission, final int requestCode) {
        if (activity != null) {
            // The outcome is reported asynchronously to the activity's onRequestPermissionsResult
            // with the same requestCode.
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        }
    }

    public static void openPermissionSettings(final Activity activity) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI naming this app so the settings screen opens on its details
        // page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    public static void openInternetSetting(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }

    public static void openDeviceLocationSetting(final Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openUsageAccessSetting(final Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    /**
     * Check if this app has access to the usage stats.
     *
     * @return true if the usage stats operation is allowed, or if it is in default mode and the
     * app holds the usage stats permission
     */
    @TargetApi(23)
    public static boolean isUsageAccessPermissionGranted(Context context) {

        // checkOpNoThrow returns a mode instead of throwing when the operation is denied.
        int mode = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), context.getPackageName());
        // MODE_ALLOWED gives true; MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission
        // check; any other mode, such as MODE_IGNORED, gives false.
        return mode != AppOpsManager.MODE_ALLOWED ? mode == AppOpsManager.MODE_DEFAULT &&
                context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                        == PackageManager.PERMISSION_GRANTED : true;
    }

}
