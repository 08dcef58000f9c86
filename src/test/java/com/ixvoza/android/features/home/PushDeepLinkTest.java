/*
 * Checks both ways a deep link reaches a screen. In the push case, airshipOpensPush() builds the
 * arguments Airship would pass for an opened push, looks up the registered action and performs it,
 * then idles the looper so the broadcast is delivered. Each push test then waits for the named
 * fragment and, where it asserts it, checks that CacheManager no longer holds the link. The
 * launcher case finishes the logged-in home, starts the launcher intent with a link attached, and
 * follows it through splash to home.
 */
package com.ixvoza.android.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.utils.CacheManager;
import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A push's deep link: the customer on home opens a push whose deep link names a side-menu
 * key ("dl"). Airship runs the action the app registered as "deep_link_action"
 * (CustomDeepLinkAction); its ordered broadcast reaches home's DeepLinkReceiver, which opens that
 * screen and clears the link so it is not kept for later. A launcher intent that carries a link
 *: splash hands it to home as "deepLinkUrl", and home opens that screen over the dashboard.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class PushDeepLinkTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void anOpenedPushWithADeepLinkOpensItsScreen() {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();

        // The link names usage through its dl query parameter; the https form is checked here, and
        // the app's own scheme in the next test.
        airshipOpensPush("https://deeplink.invalid/open?dl=usage");

        assertTrue("the deep link opens usage: " + AppHost.topFragment(home),
                AppHost.waitFor(() -> "UsageFragment".equals(AppHost.topFragment(home)), 5_000));
        // A null cached link shows the receiver handled the link and cleared it.
        assertNull("handled, so not kept", CacheManager.getDeepLinkAction());
    }

    @Test
    public void aPushWithADeepLinkOfTheAppsOwnSchemeOpensItsScreen() {
        HomeActivity home = (HomeActivity) User.logsInAs("0691111111", "Secret123").screen();

        airshipOpensPush("operatorapp://open?dl=usage");

        assertTrue("the deep link opens usage: " + AppHost.topFragment(home),
                AppHost.waitFor(() -> "UsageFragment".equals(AppHost.topFragment(home)), 5_000));
    }

    @Test
    public void aLauncherIntentWithADeepLinkOpensItsScreenOverTheDashboard() {
        // Finishing home leaves the login in place, so the launcher intent goes through splash
        // straight to home.
        User.logsInAs("0691111111", "Secret123").screen().finish();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.setData(Uri.parse("https://deeplink.invalid/open?dl=settings"));

        // goOn carries the launched screen through first-run steps until home is reached.
        HomeActivity home = (HomeActivity) FirstRun.goOn(AppHost.open(launcher)).get();

        // Splash must pass the launcher's data URL on to home unchanged, as the deepLinkUrl extra.
        assertEquals("https://deeplink.invalid/open?dl=settings", home.getIntent().getStringExtra("deepLinkUrl"));
        assertTrue("the link's screen is on top: " + AppHost.topFragment(home),
                AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home)), 5_000));
        assertNull("handled, so not kept", CacheManager.getDeepLinkAction());
    }

    /** What Airship does when the customer opens a push that carries a deep link ("^d"). */
    private static void airshipOpensPush(String deepLink) {
        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "See your usage");
        push.putString("^d", deepLink);
        Bundle metadata = new Bundle();
        // The push message goes in the metadata, where an action looks for the push that triggered
        // it.
        metadata.putParcelable(ActionArguments.PUSH_MESSAGE_METADATA, new PushMessage(push));
        ActionArguments arguments = new ActionArguments(Action.SITUATION_PUSH_OPENED, ActionValue.wrap(deepLink), metadata);
        // getEntry returns the registry entry for the name, and the test runs its default action.
        Action action = UAirship.shared().getActionRegistry().getEntry("deep_link_action").getDefaultAction();
        assertEquals("CustomDeepLinkAction", action.getClass().getSimpleName());
        // Mirrors Airship, which asks the action whether it accepts the arguments before it
        // performs it.
        assertTrue(action.acceptsArguments(arguments));
        action.perform(arguments);
        // Idling delivers the ordered broadcast to home's receiver.
        AppHost.idle();
    }
}
