/*
 * Drives a logged-in home screen through every side-menu key in the launch properties and records
 * what each key opened. For each key it records the started activity's simple name, or else the
 * top fragment's class name (marked "kept" when it is the same instance as before), or "nothing".
 * The test then compares that map with a fixed expectation. A default uncaught-exception handler
 * collects crashes from every thread during the run, and the @After method puts the JVM's own
 * handler back. A second test recreates home and reads the notifications provider's private
 * listener list by reflection.
 */
package com.ixvoza.android.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.netperform.view.ConfiguredCoreHost;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.ResponseLPMenuItem;
import com.lorrania.notifications.model.MockNotificationsDataProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home after login and its side menu: every key of the launch properties' menu opens
 * the screen its switch names (a new fragment on home, a dialog or another activity; the dashboard
 * already shown is kept), no screen
 * crashes the app on any thread, and logout returns to login. The host starts NetPerform's
 * measuring core as a device's decoded configuration would (ConfiguredCoreHost), so the network
 * screens open as on a device.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class, application = ConfiguredCoreHost.class)
public class SideMenuTest {

    /**
     * Read when the test instance is built, before any test replaces the default handler; the
     * default handler is global, so without restoring it the collecting lambda would stay
     * installed for later tests.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void stopBackend() {
        AppHost.shutdown();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void everySideMenuKeyOpensItsScreenAndLogoutReturnsToLogin() {
        List<Throwable> crashes = new ArrayList<>();
        // Background threads report here instead of ending the run; the list is checked only after
        // every key has been opened.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();

        Map<String, String> opened = new LinkedHashMap<>();
        // Loops over a copy, so the loop is not affected if the launch properties' list changes
        // while screens open.
        for (ResponseLPMenuItem item : new ArrayList<>(LaunchProperties.getInstance().getMenuItems())) {
            // Compared by identity after opening, to tell a fragment that stayed on top from a new
            // one.
            Fragment before = top(home);
            home.getSideMenuHelper().openByKey(item.getKey());
            // The condition never holds, so the call lasts its whole 500 ms and gives the opened
            // screen time to appear.
            AppHost.waitFor(() -> false, 500);
            Intent next = AppHost.nextStarted();
            Fragment after = top(home);
            // A started activity wins over any fragment; its short class name may begin with a dot
            // or a subpackage, and the regex keeps what follows the last dot, so
            // ".features.login.LoginActivity" becomes "LoginActivity"; for "dashboard" the top
            // fragment is the same instance, giving "HomeRNFragment kept".
            opened.put(item.getKey(), next != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    : after == null ? "nothing" : after.getClass().getSimpleName() + (after == before ? " kept" : ""));
            // Dismissed so the dialog does not stay over the next key's screen.
            if (AppHost.shownDialog() != null) {
                AppHost.shownDialog().dismiss();
            }
        }
        System.out.println("side menu: " + opened);

        // Map.equals ignores order, so the linked maps only make printed and failure output follow
        // menu order; any key that is missing from the menu or added to it fails the assertion.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("dashboard", "HomeRNFragment kept"); // home already shows it: not shown twice
        expected.put("usage", "UsageFragment");
        expected.put("myaccount", "FragmentMyAccountPrepay");
        expected.put("bundles", "FragmentBundlesIntro");
        expected.put("recharge", "PaymentsFragment");
        expected.put("storeLocator", "FragmentStoreFinder");
        expected.put("Roaming", "RoamingFragment");
        expected.put("callMeBack", "CallMeBackFragment");
        expected.put("tutorial", "FragmentTutorial");
        expected.put("settings", "FragmentSettingsIntro");
        expected.put("billing", "BillingFragment");
        expected.put("payments", "PaymentsFragment");
        // Several top-up keys lead to the same payments fragment.
        expected.put("recharge_topup_my", "PaymentsFragment");
        expected.put("recharge_topup_other", "PaymentsFragment");
        expected.put("MyBillHybrid", "FragmentMyAccountPostpay");
        expected.put("SosCredit", "FragmentSOSCredit");
        expected.put("VodafoneSharing", "FragmentVFSharing");
        expected.put("Loyalty", "FragmentLoyaltyIntro");
        expected.put("24/7", "SupportDialog");
        expected.put("ComplaintTracking", "ComplaintTrackingFragment");
        expected.put("cocaCola", "FragmentCocaCola");
        expected.put("shareApp", "ShareAppFragment");
        expected.put("shake", "ReactShakeFragment");
        expected.put("myWeekend", "VodafoneDayFragment");
        expected.put("reward", "FragmentReward");
        expected.put("GigaFamily", "GigaFamilyFragment");
        expected.put("family", "RNWebViewFragment"); // a webview item: no fragment of its own
        expected.put("netPerformUsage", "FragmentNetPerformUsage");
        expected.put("netPerformSpeedtest", "FragmentNetPerformSpeedtest");
        expected.put("urbanInbox", "UrbanInbox");
        expected.put("logout", "LoginActivity");
        assertEquals(expected, opened);
        // Compared as text so a failure message lists each collected throwable.
        assertEquals("uncaught exceptions", "[]", crashes.toString());
    }

    /** Home turned with the phone: only the new home hears of the inbox's read count, not the destroyed one. */
    @Test
    public void aDestroyedHomeNoLongerListensForTheInboxReadCount() {
        ActivityController<? extends Activity> screen = FirstRun.toHome();
        Activity destroyed = screen.get();
        // Destroys the current activity and creates a new one in its place, which is the rotation
        // case.
        screen.recreate();
        AppHost.idle();
        // The field is private, so it is read by reflection; contains() compares the activities
        // with equals, which for activities is identity.
        List<?> listeners = ReflectionHelpers.getField(MockNotificationsDataProvider.getInstance(), "mReadNumberChangeListeners");
        assertTrue(listeners.contains(screen.get()));
        assertFalse(listeners.contains(destroyed));
    }

    /**
     * Returns the last entry of the manager's fragment list, which the test treats as the one on
     * top, or null when home holds no fragment.
     */
    private static Fragment top(HomeActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
