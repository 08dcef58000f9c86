/*
 * Calls each navigation and session method of the RNReward native module directly and checks where
 * the app ends up: a fragment on top of the home screen, a newly started activity, or a callback
 * answer. Every test starts from FirstRun.toHome so the React instance exists, and bridge pulls
 * the module from that instance. Expected screens are compared by fragment name through
 * AppHost.topFragment.
 */
package com.ixvoza.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReadableArray;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * RNReward as the JavaScript reaches it: the home screen's React host registers TokenPackage's
 * modules, and each test takes "RNReward" from the bridge's catalyst instance and calls its
 * method as the bridge would.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RNRewardTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void navigateToBundlesShowsTheBundlesScreen() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        // The fragment swap does not happen inside this call, so each check waits up to ten
        // seconds for it.
        bridge(home).navigateToBundles();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home.get()).equals("FragmentBundlesIntro"), 10_000));
    }

    @Test
    public void closingAModalReturnsToTheDashboard() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        RNReward bridge = bridge(home);
        // The bundles modal is opened first so closeCatalogue has something to close and the
        // return to HomeRNFragment can be seen.
        bridge.navigateToBundles();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home.get()).equals("FragmentBundlesIntro"), 10_000));
        bridge.closeCatalogue();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home.get()).equals("HomeRNFragment"), 10_000));
    }

    @Test
    public void goToRechargeOpensThePayments() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        bridge(home).goToRecharge();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home.get()).equals("PaymentsFragment"), 10_000));
    }

    @Test
    public void navigateToAccountShowsThePrepaidAccountForAPrepaidCustomer() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        bridge(home).navigateToAccount();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home.get()).equals("FragmentMyAccountPrepay"), 10_000));
    }

    @Test
    public void navigateToNotificationsOpensTheInbox() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        bridge(home).navigateToNotifications();
        // waitForActivity gives the intent of the next activity started, or null if none came in
        // time.
        Intent next = AppHost.waitForActivity();
        assertNotNull(next);
        assertEquals("com.ixvoza.android.features.notifications.UrbanInbox", next.getComponent().getClassName());
    }

    @Test
    public void getTokenLogsInAgainAndAnswersTheCallback() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        List<Object[]> answers = new ArrayList<>();
        // The lambda collects every invocation's argument array. getToken answers only after a
        // login round-trip, hence the 15-second wait.
        bridge(home).getToken(args -> answers.add(args));
        assertTrue("getToken answers", AppHost.waitFor(() -> !answers.isEmpty(), 15_000));
        ReadableArray answer = (ReadableArray) answers.get(0)[0];
        // The answer is an array holding one value, the number in its 355 form: a NUMBER of
        // 0691111111 would be expected as 355691111111.
        assertEquals(1, answer.size());
        // The app's listener answers with the customer's number once the silent login against the
        // replacement gave an access token (ReactLoginTokenListener.onLoginSuccess).
        assertEquals("355" + FirstRun.NUMBER.substring(1), answer.getString(0));
    }

    @Test
    public void logoutReturnsToLogin() {
        ActivityController<? extends Activity> home = FirstRun.toHome();
        bridge(home).logout();
        Intent next = AppHost.waitForActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith(".LoginActivity"));
        // Requires home to be finishing, not merely covered by the login screen.
        assertTrue(home.get().isFinishing());
    }

    /**
     * Casts to BaseActivity for its React instance manager.
     */
    private static RNReward bridge(ActivityController<? extends Activity> home) {
        BaseActivity activity = (BaseActivity) home.get();
        // Fails with this message if the React context does not exist yet, instead of a
        // NullPointerException on the next line.
        assertNotNull("the home screen's React context", activity.getReactInstanceManager().getCurrentReactContext());
        // Looks the module up by its registered name; the cast ties the test to the RNReward
        // class.
        return (RNReward) activity.getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance().getNativeModule("RNReward");
    }
}
