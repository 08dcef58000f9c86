/*
 * Opens system settings screens from a stored Context through a lazily created singleton.
 * getInstance creates the instance on first use, and after that initialize is the only way to
 * replace the context. Several methods check SDK_INT > 15 (API 16 and up) and target explicit
 * system components on older releases. Failures chain: a failed data-usage launch falls back to
 * openMobileDataSettings, which on API 15 and below calls openDataRoamingSettings, while
 * startSettingsAction swallows errors and only the APN action gets a fallback.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvoza.android.utils.Utils;

public class SupportRedirectionManager {

    //Instance of the SupportRedirectionManager.
    private static SupportRedirectionManager instance;

    //Context reference.
    private Context context;

    /**
     * After the first call the context argument is ignored.
     */
    public static SupportRedirectionManager getInstance(Context context) {
        if (instance == null) {
            initialize(context);
        }

        return instance;
    }

    /**
     * Creates the instance if needed and sets the context it uses.
     */
    public static void initialize(Context context) {

        if (instance == null) {
            instance = new SupportRedirectionManager();
        }

        // Runs on every call, so each initialize replaces the context used by all later launches.
        instance.context = context;
    }

    public void openDataUsageSettings() {
        if (Build.VERSION.SDK_INT > 15) {
            try {
                Intent intent = new Intent();
                // Any exception from this launch, such as an activity that cannot be found, falls
                // back to openMobileDataSettings.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                context.startActivity(intent);
            } catch (Exception e) {
                Utils.logException(e);
                openMobileDataSettings();
            }
        } else {
            openMobileDataSettings();
        }
    }

    public void openLocationSettings() {

        startSettingsAction("android.settings.LOCATION_SOURCE_SETTINGS");
    }

    public void openNetworkOperatorSettings() {

        if (Build.VERSION.SDK_INT > 15) {
            startSettingsAction("android.settings.NETWORK_OPERATOR_SETTINGS");
        } else {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Not wrapped in a try, so a failed launch on older releases reaches the caller.
            context.startActivity(intent);
        }
    }

    public void openRoamingSettings() {

        openDataRoamingSettings();
    }

    public void openWirelessSettings() {


        startSettingsAction("android.settings.WIRELESS_SETTINGS");
    }

    /**
     * Launches the given action in a new task; any failure is printed and swallowed.
     */
    protected void startSettingsAction(String action) {

        try {

            Intent intent = new Intent(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {

            System.out.println(ex.toString());

            // Only the APN action has a fallback; every other failure ends here.
            if (action.equals("android.settings.APN_SETTINGS")) {
                openNetworkOperatorSettings();
            }
        }
    }

    public void openDataRoamingSettings() {
        if (Build.VERSION.SDK_INT > 15) {
            startSettingsAction("android.settings.DATA_ROAMING_SETTINGS");
        } else {
            Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
            intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openMobileDataSettings() {

        if (Build.VERSION.SDK_INT > 15) {
            // The explicit class name decides the target, so the action string does not choose the
            // screen.
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            // On API 15 and below mobile data goes to the roaming screen, which can throw to the
            // caller since it has no try.
            openDataRoamingSettings();
        }
    }
}
