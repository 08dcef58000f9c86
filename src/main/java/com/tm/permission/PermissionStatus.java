/*
 * Answers the SDK's permission checks from three sources: the process's runtime grants via
 * Context.checkPermission, the host app's manifest via PackageManager, and the usage-stats app op
 * via the AppOpsManager provider from ServiceRegistry. The listed permissions passed in feed only
 * isPermissionListed; no other check consults them. Every call queries the system anew, so results
 * follow grants and revocations without any caching.
 */
package com.tm.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.lanberio.runtime.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The state of the Android permissions the SDK works with: the runtime permissions it needs
 * granted, the ones it needs declared in the manifest, and usage access (PACKAGE_USAGE_STATS,
 * granted by the user in the system settings).
 */
public class PermissionStatus {
    /** Runtime permissions the measurements need granted. */
    static final List<String> REQUIRED_RUNTIME = Arrays.asList(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE);

    /** Permissions the SDK needs declared in the host app's manifest. */
    static final List<String> REQUIRED_DECLARED = Arrays.asList(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE);

    private final Context context;
    /**
     * Kept by reference, not copied, and must be non-null when isPermissionListed is called.
     */
    private final List<String> listedPermissions;

    /**
     * @param listedPermissions the permissions the configuration lets the SDK use
     */
    public PermissionStatus(Context context, List<String> listedPermissions) {
        this.context = context;
        this.listedPermissions = listedPermissions;
    }

    /**
     * True only when getMissingPermissions finds nothing; for example, fine location granted but
     * phone state denied gives false.
     */
    public boolean hasRequiredGranted() {
        return getMissingPermissions().isEmpty();
    }

    /**
     * The required runtime permissions that are not granted; empty when all are.
     */
    public List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_RUNTIME) {
            // Checked for this process's own pid and uid; the result keeps the order of
            // REQUIRED_RUNTIME.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * False when any entry of REQUIRED_DECLARED is absent from the manifest; extra declared
     * permissions do not matter.
     */
    public boolean hasAllDeclared() {
        return getDeclaredPermissions().containsAll(REQUIRED_DECLARED);
    }

    /**
     * Usage access: whether the user allowed it in the system settings.
     */
    public boolean isGranted() {
        // Any mode other than MODE_ALLOWED, such as MODE_DEFAULT or MODE_IGNORED, gives false.
        return ServiceRegistry.getAppOpsProvider().checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the system settings screen for usage access exists, so the user can grant it.
     *
     * @param checkActivity also require an activity that handles the settings intent
     */
    public boolean isSettingAvailable(boolean checkActivity) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // With checkActivity false this returns true without looking; otherwise it asks the
        // PackageManager whether some activity handles the intent.
        return !checkActivity || intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Whether usage access is declared in the manifest.
     */
    public boolean isDeclared() {
        return getDeclaredPermissions().contains(Manifest.permission.PACKAGE_USAGE_STATS);
    }

    /**
     * Whether the configuration lets the SDK use usage access.
     */
    public boolean isPermissionListed() {
        return listedPermissions.contains(Manifest.permission.PACKAGE_USAGE_STATS);
    }

    private List<String> getDeclaredPermissions() {
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest declares
            // none; that case and an unknown package both give an empty list.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
