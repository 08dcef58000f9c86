/*
 * Runs network performance through its React Native modules on a logged-in phone with recorded
 * traffic. Each test publishes the network statistics shadow, boots the app, seeds traffic buckets
 * for this app's uid at hours of today and logs in to the home screen; module() then takes a named
 * module from that screen's React context. Modules answer through Answer, a Promise that keeps its
 * value for the test to poll or read.
 */
package com.ixvoza.react.netperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.SideMenuHelper;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.netperform.view.ConfiguredCoreHost;
import com.ixvoza.android.features.netperform.view.PhoneNetworkStats;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;
import com.lorrania.netperform.NetPerform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Calendar;

import speedtest.SpeedTestServer;

/**
 * Network performance as its React screens reach it: the home screen's React host registers
 * RNNetPerformPackage (Utils.reactPackages), and the test takes its modules from the bridge's
 * catalyst instance and calls them as the bridge would. The phone's network statistics hold its
 * traffic (PhoneNetworkStats); the speed test measures against the loopback test server.
 */
@RunWith(AppRunner.class)
@Config(shadows = {UnrootedPhone.class, PhoneNetworkStats.class, PhoneNetworkStats.Buckets.class},
        application = ConfiguredCoreHost.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetPerformBridgeTest {

    // 2^20 = 1,048,576 bytes; traffic is seeded and checked in whole multiples of it.
    private static final long MB = 1L << 20;

    // Only the first test starts a speed test server, so it stays null in the other and
    // stopServers checks it.
    private SpeedTestServer server;

    @After
    public void stopServers() {
        AppHost.shutdown();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theSpeedTestHistoryAndThisWeeksUsageReachTheBridge() throws Exception {
        // Port 0 picks a free port; the server is up before the app boots.
        server = SpeedTestServer.startAndConfigure(0);
        PhoneNetworkStats.publish();
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission NetPerform reports as missing at this point.
        shadowOf(app).grantPermissions(NetPerform.getNotGrantedPermissionsList());
        // This operator name comes back as networkProvider in the history entry checked below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Ixvoza AL");
        // Set as the passive provider's last known fix; its latitude is what the history entry
        // reports.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.3275);
        here.setLongitude(19.8187);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
        int uid = app.getApplicationInfo().uid;
        // Seeds a mobile bucket from 09:00 to 10:00 with byte counts of 3 MB and 1 MB; their sum,
        // 4 MB, is today's mobileUsage totalBytes checked below, and the Wi-Fi bucket's 6 MB plus
        // 2 MB gives the 8 MB for wifiUsage.
        PhoneNetworkStats.add(ConnectivityManager.TYPE_MOBILE, uid, today(9), today(10), 3 * MB, MB);
        PhoneNetworkStats.add(ConnectivityManager.TYPE_WIFI, uid, today(8), today(9), 6 * MB, 2 * MB);
        HomeActivity home = (HomeActivity) FirstRun.logIn(FirstRun.launch()).get();

        home.getSideMenuHelper().openItem(new SideMenuHelper.DrawerMenuItem(SideMenuHelper.NavigationItem.NetPerformSpeedtest));
        assertTrue(AppHost.waitFor(() -> home.findViewById(com.lorrania.netperform.R.id.dashboardActionButton) != null, 10_000));
        home.findViewById(com.lorrania.netperform.R.id.dashboardActionButton).performClick();
        // Up to 60 seconds for the speed test to finish and land in the history, which must then
        // hold exactly one entry.
        assertTrue("a result in the history", AppHost.waitFor(() -> SpeedTestHistory.getSpeedTests().size() == 1, 60_000));

        Answer tests = new Answer();
        ((SpeedTestHistoryModule) module(home, "SpeedTestHistory")).getSpeedTests(tests);
        // Read without waiting: getSpeedTests must resolve the promise before it returns, or
        // tests.value is still null here.
        ReadableMap test = ((ReadableArray) tests.value).getMap(0);
        assertEquals(String.valueOf(SpeedTestHistory.getSpeedTests().get(0).getTime()), test.getString("timeStamp"));
        assertTrue(test.getInt("dlThroughput") > 0 && test.getInt("ulThroughput") > 0 && test.getDouble("httpPing") > 0);
        assertEquals("MOBILE", test.getString("networkType"));
        assertEquals("Ixvoza AL", test.getString("networkProvider"));
        assertTrue(test.getBoolean("hasLocation"));
        assertEquals(41.3275, test.getDouble("latitude"), 1e-9);

        Answer usage = new Answer();
        ((NetPerformDataModule) module(home, "NetPerformData")).requestDataUsage("TIME_FRAME_WEEK", usage);
        // The usage query answers later, so its promise is polled for up to 10 seconds.
        assertTrue("the week's usage", AppHost.waitFor(() -> usage.value != null, 10_000));
        ReadableMap days = (ReadableMap) usage.value;
        // Seven entries for the week; today's is keyed by the string of today's midnight in epoch
        // milliseconds and holds a JSON string.
        assertEquals(7, days.toHashMap().size());
        JsonObject todays = JsonParser.parseString(days.getString(String.valueOf(today(0)))).getAsJsonObject();
        assertEquals(4 * MB, todays.getAsJsonObject("mobileUsage").get("totalBytes").getAsLong());
        assertEquals(8 * MB, todays.getAsJsonObject("wifiUsage").get("totalBytes").getAsLong());
    }

    /** Today's traffic was all on Wi-Fi, in a bucket that starts on an odd hour (2-hour buckets on a UTC+1 phone). */
    @Test
    public void todaysWifiOnlyUsageReachesTheBridge() throws Exception {
        PhoneNetworkStats.publish();
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        PhoneNetworkStats.add(ConnectivityManager.TYPE_WIFI, app.getApplicationInfo().uid, today(9), today(11), 6 * MB, 2 * MB);
        HomeActivity home = (HomeActivity) FirstRun.logIn(FirstRun.launch()).get();

        Answer usage = new Answer();
        ((NetPerformDataModule) module(home, "NetPerformData")).requestDataUsage("TIME_FRAME_DAY", usage);
        assertTrue("today's usage", AppHost.waitFor(() -> usage.value != null, 10_000));
        long wifi = 0;
        // Sums Wi-Fi bytes over every slot of the day, so the check holds whichever slot or slots
        // the two-hour bucket lands in; 6 MB plus 2 MB gives the 8 MB asserted.
        for (Object slot : ((ReadableMap) usage.value).toHashMap().values()) {
            wifi += JsonParser.parseString((String) slot).getAsJsonObject().getAsJsonObject("wifiUsage").get("totalBytes").getAsLong();
        }
        assertEquals(8 * MB, wifi);
    }

    private static Object module(HomeActivity home, String name) {
        assertNotNull("the home screen's React context", home.getReactInstanceManager().getCurrentReactContext());
        return home.getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getNativeModule(name);
    }

    // Today at the given hour in the default time zone, seconds and milliseconds zeroed; today(9)
    // is 09:00:00.000 today and today(0) is the start of today.
    private static long today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A promise as the bridge hands one: what it was resolved with, or rejected for. */
    private static class Answer implements Promise {
        /**
         * Volatile because the module may resolve from another thread while AppHost.waitFor reads
         * the field on the test thread.
         */
        volatile Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            // A rejection also leaves a non-null value, so a wait ends and the following cast to a
            // map or array fails instead of timing out.
            this.value = code + ": " + message;
        }
    }
}
