/*
 * Covers the two ways the family feature is reached. One test opens the side-menu key and inspects
 * the arguments given to the web-view fragment that ends up on top, which top() reads as the last
 * fragment added. The other forces the native family fragment onto home, then polls the web view's
 * last loaded URL through loaded() until it ends with the server's link. It then changes the
 * line's password on the backend and pauses and resumes the activity, so that the screen asks
 * again and gets the server's error.
 */
package com.ixvoza.android.features.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.family.view.FamilyFragment;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import backend.BackendState;

/**
 * Family: the side menu's "family" key is a launch-property web-view item, opened in the
 * React web view with its page in the app's language and the number only as an encrypted extra.
 * The native family screen (FamilyFragment, which no route of the app opens, so the test shows it
 * on home) asks the SOAP listener for the line's family link and loads it; a password the server
 * no longer takes comes back as the server's error, shown full screen.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FamilyTest {

    @Test
    public void theSideMenusFamilyKeyOpensItsWebPage() {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("family");
        assertTrue("web view shown", AppHost.waitFor(() -> "RNWebViewFragment".equals(AppHost.topFragment(home))));

        // Reads the arguments of whichever fragment was added last, which here is the web-view
        // fragment.
        Bundle args = top(home).getArguments();
        assertEquals("WebView", args.getString("screen"));
        assertEquals("https://www.operator.example/family?lang=al", args.getString("webViewURL"));
        assertEquals("Familja", args.getString("webViewTitle"));
        String extra = args.getString("webViewPostData");
        // The extra has the MSISDN= form, but the line's number never appears in plain text.
        assertTrue(extra, extra.startsWith("MSISDN=") && !extra.contains("691111111"));
    }

    @Test
    public void familyScreenLoadsTheServersLinkAndShowsTheServersError() {
        ActivityController<? extends Activity> screen = FirstRun.toHome();
        HomeActivity home = (HomeActivity) screen.get();
        home.showFragmentForced(new FamilyFragment(), false, true);
        String link = "/family/355691111111?member=355691111111";
        // endsWith is used because the loaded URL has the server's base in front of the link's
        // path.
        assertTrue("the server's link loaded: " + loaded(home), AppHost.waitFor(() -> String.valueOf(loaded(home)).endsWith(link)));
        assertEquals("no dialog", null, AppHost.shownDialog());

        BackendState.Account line = AppHost.backend().getState().find("355691111111");
        // Only the backend's copy changes, so the credentials the app still sends are now refused.
        line.password = "Changed123"; // changed on another device
        // Pausing and resuming makes the screen fetch its link again, and this time it gets the
        // server's error.
        screen.pause().resume(); // back on the screen, it asks again
        assertTrue("the server's error shown", AppHost.waitFor(() -> AppHost.shownDialog() != null
                && AppHost.texts(AppHost.shownDialog()).contains("Wrong user name or password")));
    }

    private static String loaded(HomeActivity home) {
        WebView web = home.findViewById(AppHost.id("webview"));
        // Null while the web view is not yet in the layout; String.valueOf turns that into "null",
        // so waitFor keeps polling.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static Fragment top(HomeActivity home) {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // Throws on an empty fragment list; unlike the version in SideMenuTest, there is no null
        // case.
        return fragments.get(fragments.size() - 1);
    }
}
