/*
 * Checks the network usage screen against traffic that the test places in the PhoneNetworkStats
 * shadow. phoneWithTraffic publishes the stats service, installs a second app, sets usage access,
 * adds the buckets and only then logs in, so the screen queries a fully prepared phone. The
 * screen's contents are read as the bracketed texts of every shown TextView in view order, and the
 * asserts compare totals and per-app percentages against numbers worked out from the buckets.
 */
package com.ixvoza.android.features.netperform.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;

/**
 * The network usage screen as a customer opens it from the side menu ("netPerformUsage"): its
 * monthly charts and top-ten lists are made from the traffic buckets the phone's network
 * statistics hold (PhoneNetworkStats), read through AndroidDataUsage, once the customer has
 * allowed usage access.
 */
@RunWith(AppRunner.class)
@Config(shadows = {UnrootedPhone.class, PhoneNetworkStats.class, PhoneNetworkStats.Buckets.class},
        application = ConfiguredCoreHost.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkUsageScreenTest {

    // One MiB, 1,048,576 bytes, so the screen's "MB" figures come out as whole numbers.
    private static final long MB = 1L << 20;
    // The uid under which the second app's traffic is recorded.
    private static final int VIDEO_UID = 10123;

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void theScreenShowsTheMonthsTrafficAndTheAppsThatUsedIt() {
        HomeActivity home = phoneWithTraffic(AppOpsManager.MODE_ALLOWED);

        home.getSideMenuHelper().openByKey("netPerformUsage");
        // The result is not checked; the asserts below report what was shown if the list never
        // loads.
        AppHost.waitFor(() -> texts(home).contains("Video Player"), 10_000);
        String network = texts(home);
        // Mobile traffic is (3 + 1) MB from this app plus (1 + 2) MB from the video app, 7 MB in
        // all.
        assertTrue(network, network.contains("Total data used 7.0 MB"));
        // The video app's 3 of 7 MB is 42.857 %, shown rounded to one place.
        assertTrue(network, network.contains("[Video Player][42.9%]"));
        // This app's 4 of 7 MB is 57.142 %, shown as 57.1 %.
        assertTrue(network, network.contains("[com.ixvoza.android][57.1%]"));

        TabLayout tabs = home.findViewById(R.id.networkUsageTabLayout);
        // The second tab is Wi-Fi, where only this app had traffic: 6 + 2 = 8 MB, all of it this
        // app's.
        tabs.getTabAt(1).select();
        assertTrue(AppHost.waitFor(() -> texts(home).contains("Total data used 8.0 MB"), 10_000));
        String wifi = texts(home);
        assertTrue(wifi, wifi.contains("[com.ixvoza.android][100.0%]"));
        assertTrue(wifi, !wifi.contains("Video Player"));
    }

    @Test
    public void withoutUsageAccessTheScreenAsksForItAndShowsNoTraffic() {
        // MODE_DEFAULT means usage access has not been allowed explicitly, which is what makes the
        // screen ask.
        HomeActivity home = phoneWithTraffic(AppOpsManager.MODE_DEFAULT);

        home.getSideMenuHelper().openByKey("netPerformUsage");
        assertTrue("it asks for usage access", AppHost.waitFor(() -> AppHost.shownDialog() != null, 10_000));
        Dialog dialog = AppHost.shownDialog();
        assertTrue(AppHost.texts(dialog), AppHost.texts(dialog).contains("[Usage access]"));
        // The dialog's secondary button dismisses the request, so the screen stays without access.
        dialog.findViewById(com.lorrania.commonui.R.id.secondaryButton).performClick();
        assertTrue(AppHost.waitFor(() -> texts(home).contains("[No app data usage yet.]"), 10_000));
        String shown = texts(home);
        assertTrue(shown, shown.contains("Total data used 0.0 MB"));
        assertTrue(shown, !shown.contains("Video Player"));
    }

    /**
     * A first run whose customer grants NetPerform's permissions (the terms then turn network
     * optimisation on), on a phone with another app installed and usage access in the given mode;
     * its statistics hold this month's traffic: mobile 4 MB by this app and 1 + 2 MB by the video
     * app, Wi-Fi 8 MB by this app.
     */
    private static HomeActivity phoneWithTraffic(int usageAccess) {
        // Publishing comes before boot, so the registry has the service before anything in the app
        // asks for it.
        PhoneNetworkStats.publish();
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(NetPerform.getNotGrantedPermissionsList());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        PackageInfo video = new PackageInfo();
        video.packageName = "com.example.video";
        video.applicationInfo = new ApplicationInfo();
        video.applicationInfo.packageName = video.packageName;
        video.applicationInfo.uid = VIDEO_UID;
        video.applicationInfo.nonLocalizedLabel = "Video Player";
        // Installing the package lets the package manager answer with the label "Video Player" for
        // its uid.
        shadowOf(app.getPackageManager()).installPackage(video);
        // Maps the video uid to its package, so the traffic can be attributed to an app by uid.
        shadowOf(app.getPackageManager()).setNameForUid(VIDEO_UID, video.packageName);
        int uid = app.getApplicationInfo().uid;
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The usage access mode is set for this app's own uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), usageAccess);

        // Each bucket's received and sent bytes add up to the app's share.
        PhoneNetworkStats.add(ConnectivityManager.TYPE_MOBILE, uid, at(0, 9), at(0, 10), 3 * MB, MB);
        PhoneNetworkStats.add(ConnectivityManager.TYPE_MOBILE, VIDEO_UID, at(0, 20), at(0, 21), MB, 0);
        PhoneNetworkStats.add(ConnectivityManager.TYPE_MOBILE, VIDEO_UID, at(5, 20), at(5, 21), 2 * MB, 0);
        PhoneNetworkStats.add(ConnectivityManager.TYPE_WIFI, uid, at(1, 8), at(1, 9), 6 * MB, 2 * MB);

        HomeActivity home = (HomeActivity) FirstRun.logIn(FirstRun.launch()).get();
        // The grant made before launch lets the terms screen opt in during logIn.
        assertTrue("network optimisation is on", NetPerform.isOptedIn());
        return home;
    }

    private static long at(int daysAgo, int hour) {
        // Local time, today minus daysAgo, at the given hour with minutes and smaller fields
        // zeroed; at(1, 8) is yesterday at 08:00:00.000.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String texts(HomeActivity home) {
        return texts(home.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Pre-order: a view's own text comes before its children's, so a label and the percentage
        // after it read as "[Video Player][42.9%]".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
