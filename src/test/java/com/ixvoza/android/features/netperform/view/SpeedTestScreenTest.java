/*
 * Runs the speed checker against a local SpeedTestServer and checks SpeedTestHistory.
 * openSpeedChecker starts and configures the server first, then does a first run with NetPerform's
 * permissions and opens the checker from the side menu. start taps the dashboard button. Each test
 * then waits for one of three outcomes: a recorded result, the results view, or the overlay dialog
 * shown when no network is active or the network drops. The server's byte and request counters
 * show how far a run got. The server is kept in a field so that stopBackend can stop it after
 * every test.
 */
package com.ixvoza.android.features.netperform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.SideMenuHelper;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.netperform.speedtest.history.SpeedTestEntry;
import com.ixvoza.netperform.speedtest.history.SpeedTestHistory;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.netperform.NetPerform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import speedtest.SpeedTestServer;

/**
 * The speed test as a customer runs it: the side menu opens the speed checker, its start button
 * measures against the loopback replacement of the test server (the setting
 * netperform.speedtest.url points at it), and the result goes into the history.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class, application = ConfiguredCoreHost.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SpeedTestScreenTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
        // The server is null if a test failed before openSpeedChecker started it.
        if (server != null) {
            server.stop();
        }
    }

    private SpeedTestServer server;

    @Test
    public void aTestRunAgainstTheServerIsRecordedAndCanBeDeleted() throws Exception {
        HomeActivity home = openSpeedChecker();
        // Counts are compared relative to this, so entries left in the history by earlier runs do
        // not matter.
        int before = SpeedTestHistory.getSpeedTests().size();

        start(home);
        // Up to a minute, since a full download and upload run against the server first.
        assertTrue("a result in the history", AppHost.waitFor(() -> SpeedTestHistory.getSpeedTests().size() == before + 1, 60_000));
        assertTrue("bytes went down and up", server.downloadedBytes.get() > 0 && server.uploadedBytes.get() > 0);

        List<SpeedTestEntry> history = SpeedTestHistory.getSpeedTests();
        // Index 0 is taken as the newest entry.
        SpeedTestEntry newest = history.get(0);
        SpeedTestHistory.deleteSpeedTestEntry(newest);
        assertEquals(before, SpeedTestHistory.getSpeedTests().size());
        // Deleting removes that entry; the count returns to what it was before the run.
        assertTrue(!SpeedTestHistory.getSpeedTests().contains(newest));
    }

    @Test
    public void backFromTheResultsReturnsToTheStartButton() throws Exception {
        HomeActivity home = openSpeedChecker();
        start(home);
        assertTrue("the results show", AppHost.waitFor(
                () -> home.findViewById(com.lorrania.netperform.R.id.resultsCardInclude) != null, 60_000));

        // Back from the results must bring back the start button and remove the results card.
        home.onBackPressed();
        assertTrue(AppHost.waitFor(() -> home.findViewById(com.lorrania.netperform.R.id.dashboardActionButton) != null
                && home.findViewById(com.lorrania.netperform.R.id.resultsCardInclude) == null, 10_000));
    }

    @Test
    public void withNoNetworkTheTestIsSkippedAndNothingIsRecorded() throws Exception {
        HomeActivity home = openSpeedChecker();
        int before = SpeedTestHistory.getSpeedTests().size();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the start button shows the skipped-test notice instead of
        // measuring.
        shadowOf(cm).setActiveNetworkInfo(null);

        start(home);
        assertTrue("the skipped-test notice shows", AppHost.waitFor(
                () -> AppHost.shownDialog() instanceof VFOverlayDialog, 10_000));
        // The condition never holds, so this is a pause of up to two seconds in which a late
        // result could still be recorded.
        AppHost.waitFor(() -> false, 2_000);
        assertEquals(before, SpeedTestHistory.getSpeedTests().size());
    }

    @Test
    public void aTestWhoseNetworkDropsIsCancelledAndNothingIsRecorded() throws Exception {
        HomeActivity home = openSpeedChecker();
        int before = SpeedTestHistory.getSpeedTests().size();
        // Throttling to 512 KiB per second keeps the download running long enough to cut the
        // network during it: 8 MiB would take about 16 seconds.
        server.limitRate(512 * 1024);

        start(home);
        assertTrue("the download runs", AppHost.waitFor(() -> server.downloadedBytes.get() > 0, 20_000));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the active network mid-download is what cancels the test.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertTrue("the test stops and says so", AppHost.waitFor(
                () -> AppHost.shownDialog() instanceof VFOverlayDialog, 10_000));
        String shown = AppHost.texts(AppHost.shownDialog());
        assertTrue(shown, shown.contains("[We couldn't continue the test]") && shown.contains("[Your connection changed during the test.]"));
        // Less than 8 MiB went down and no upload request arrived, so the run stopped during the
        // download.
        assertTrue("the download stopped short", server.downloadedBytes.get() < 8L * 1024 * 1024 && server.uploadRequests.get() == 0);
        assertEquals(before, SpeedTestHistory.getSpeedTests().size());
    }

    /**
     * A first run whose customer grants NetPerform's permissions: the terms screen then turns
     * network optimisation on (TermsPresenter.enableNetPerform), and the side menu opens the speed
     * checker.
     */
    private HomeActivity openSpeedChecker() throws java.io.IOException {
        // Started before the first run, so the app starts with the speed test setting already
        // pointing at this server.
        server = SpeedTestServer.startAndConfigure(0);
        FirstRun.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetPerform.getNotGrantedPermissionsList());
        HomeActivity home = (HomeActivity) FirstRun.logIn(FirstRun.launch()).get();
        assertTrue("network optimisation is on", NetPerform.isNetworkOptimizationRunning());
        home.getSideMenuHelper().openItem(new SideMenuHelper.DrawerMenuItem(SideMenuHelper.NavigationItem.NetPerformSpeedtest));
        // The start button only exists once the checker's dashboard is on screen.
        assertTrue(AppHost.waitFor(() -> home.findViewById(com.lorrania.netperform.R.id.dashboardActionButton) != null, 10_000));
        return home;
    }

    private static void start(Activity home) {
        View start = home.findViewById(com.lorrania.netperform.R.id.dashboardActionButton);
        assertNotNull(start);
        start.performClick();
        // Runs the work the tap posted before the caller starts waiting.
        AppHost.idle();
    }
}
