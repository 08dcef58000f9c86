package com.lorrania.netperform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrania.commonutils.logger.VFLog;
import com.ixvoza.netperform.NetPerformContext;

public class PermissionsUtil
{
	/**
	 * checks if the provided Permission is present in the manifest.xml file
	 *
	 * @param context    the Application context
	 * @param permission the Permission to check
	 * @return the true if the Permission is present in the manifest.xml file, else false
	 */
	public static boolean checkManifestContainsPermission(Context context, String permission)
	{
		try
		{
			// Any exception here, such as a null context or an unknown package, is logged and
			// yields false.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null)
			{
				for (String perm : info.requestedPermissions)
				{
					// Exact, case-sensitive match against the permissions this package requests.
					if (perm.equals(permission))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
		}
		return false;
	}

	/**
	 * Checks if  a certain permission has been granted
	 *
	 * @param context    the Application context
	 * @param permission the Permission to check
	 * @return true if the permission has been granted, else false
	 */
	public static boolean isPermissionGranted(Context context, String permission)
	{
		if (context != null)
		{
			// A null context yields false instead of a check.
			return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
		}
		return false;
	}

	public static boolean isUsageAccessPermissionGranted()
	{
		return NetPerformContext.Permissions.getUsageAccessState() == NetPerformContext.Permissions.UsageAccessState.GRANTED;
	}

	public static void openAppSetting(Activity activity)
	{
		Intent i = new Intent();
		i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Opens this app's own details screen through a "package:" URI.
		i.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(i);
	}

	public static void openDeviceSetting(Activity activity)
	{
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}

	public static void openUsageAccessSetting(Activity activity)
	{

		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		activity.startActivity(intent);
	}

	/**
	 * Nothing is requested for a null activity or an empty array. A null array throws.
	 */
	public static void requestPermission(Activity activity, String[] permission, int requestCode)
	{
		if (activity != null)
		{
			if (!(permission.length < 1))
			{
				ActivityCompat.requestPermissions(activity, permission, requestCode);
			}
		}
	}

	public static boolean shouldShowThePermissionDescription(Activity activity, String permission)
	{
		if (activity != null)
		{
			// Returns false for a null activity, the same as when no rationale should be shown.
			return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
		}
		return false;
	}
}
