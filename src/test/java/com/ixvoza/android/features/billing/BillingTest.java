/*
 * Logs in as a second line, opens billing from the side menu and inspects the React root view that
 * the billing fragment hosts. It checks the root view's module name, launch properties and package
 * list, then presses back. The session token the app cached must be the token the root view
 * received, so the test compares the two rather than a fixed value.
 */
package com.ixvoza.android.features.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactRootView;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.react.TokenPackage;
import com.ixvoza.android.utils.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Billing from the side menu: a React Native host that starts the "VodafoneApp" component
 * on its "Billing" screen for the logged-in line and its session, with the app's native modules
 * (TokenPackage) joined; back returns to the dashboard.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class BillingTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void billingStartsTheReactBillingScreenForTheLine() {
        // A different line from FirstRun.NUMBER; in its 355 form, 355692222222, it is what the
        // msisdn property must carry.
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", "Secret123").screen();
        home.getSideMenuHelper().openByKey("billing");
        assertTrue("billing host", AppHost.waitFor(() -> "BillingFragment".equals(AppHost.topFragment(home))));
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken to be the billing host on top, and its
        // react_view container holds the root view as its first child.
        ViewGroup container = fragments.get(fragments.size() - 1).getView().findViewById(AppHost.id("react_view"));
        ReactRootView root = (ReactRootView) container.getChildAt(0);
        assertEquals("VodafoneApp", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("355692222222", props.getString("msisdn"));
        assertEquals("Billing", props.getString("screen"));
        String token = CacheManager.getInstance().getToken();
        // Read from the cache after billing opened, so it is the session the app used when it
        // started the React screen.
        assertTrue("session token " + token, token != null && !token.isEmpty());
        assertEquals(token, props.getString("token"));
        assertTrue(root.getReactInstanceManager().getPackages().stream().anyMatch(p -> p instanceof TokenPackage));

        // Back is expected to return to the dashboard fragment inside the same HomeActivity.
        home.onBackPressed();
        assertTrue("back to the dashboard", AppHost.waitFor(() -> "HomeRNFragment".equals(AppHost.topFragment(home))));
    }
}
