/*
 * Walks the bundle purchase from home through the side menu, waiting at each step for the expected
 * top fragment and for a shown, non-empty list before clicking an item by its text. The first test
 * compares the backend's own balance for the line before and after activation and checks that the
 * bundle is recorded as active. The second recreates the activity while the verify dialog is open
 * and checks that only home remains. The list helper returns null for a missing or hidden list,
 * which keeps the waits polling.
 */
package com.ixvoza.android.features.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixvoza.android.AppRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.math.BigDecimal;

import backend.BackendState;

/**
 * Bundles: from the side menu's "bundles" key, a category, a bundle of it and the verify
 * dialog's activate button; the server takes the bundle's price off the balance it holds.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BundleActivationTest {

    /**
     * The backend account the first-run user's home belongs to.
     */
    private static final String LINE = "355691111111";

    @Test
    public void activatedBundleTakesItsPriceOffTheServersBalance() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        // The wait further down reads the balance from this same Account object, so it sees the
        // change only if the backend updates that object.
        BackendState.Account account = AppHost.backend().getState().find(LINE);
        // BigDecimal is immutable, so this stays a fixed snapshot of the starting balance.
        BigDecimal before = account.balance;

        home.getSideMenuHelper().openByKey("bundles");
        // A list can be on screen before its adapter has rows, hence both checks.
        assertTrue("categories shown", AppHost.waitFor(() -> "FragmentBundlesIntro".equals(AppHost.topFragment(home))
                && list(home, "bundle_categories_list") != null && list(home, "bundle_categories_list").getCount() > 0));
        AppHost.click(list(home, "bundle_categories_list"), "Voice");

        assertTrue("bundles of the category shown", AppHost.waitFor(() -> "FragmentBundlesCategory".equals(AppHost.topFragment(home))
                && list(home, "active_bundles_list") != null && list(home, "active_bundles_list").getCount() > 0));
        AppHost.click(list(home, "active_bundles_list"), "Talk 200");

        assertTrue("bundle details shown", AppHost.waitFor(() -> "FragmentActivateBundle".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("activate_btn")).performClick();
        // Lets the pending fragment transaction run so the verify dialog can be found by tag
        // without a wait.
        AppHost.idle();
        Fragment verify = home.getSupportFragmentManager().findFragmentByTag("dialog_verify_bundle");
        assertNotNull("verify dialog", verify);
        ((DialogFragment) verify).getDialog().findViewById(AppHost.id("btnBundleActivate")).performClick();

        BigDecimal price = AppHost.backend().getState().bundle("TALK_200").price;
        // compareTo ignores scale, so 15.0 and 15.00 match; with a balance of 20.00 and a price of
        // 5, the wait passes once the balance reads 15.
        assertTrue("server balance lowered", AppHost.waitFor(() -> account.balance.compareTo(before.subtract(price)) == 0));
        assertTrue(BackendState.active(account, "TALK_200") != null);
        // The screenshot is written under target for inspection; the class runs with native
        // graphics so real pixels are drawn.
        AppHost.screenshot(home, new File("target/bundle-activated.png"));
    }

    /**
     * The phone rotates while the verify dialog is shown: home comes back in place of the bundle,
     * and the dialog, whose bundle screen is gone, is not left over it.
     */
    @Test
    public void theVerifyDialogClosesWhenTheScreenIsRecreated() {
        // The controller is kept because recreate and the new activity are reached through it.
        ActivityController<? extends Activity> screen = FirstRun.toHome();
        HomeActivity home = (HomeActivity) screen.get();
        home.getSideMenuHelper().openByKey("bundles");
        assertTrue(AppHost.waitFor(() -> list(home, "bundle_categories_list") != null && list(home, "bundle_categories_list").getCount() > 0));
        AppHost.click(list(home, "bundle_categories_list"), "Voice");
        assertTrue(AppHost.waitFor(() -> list(home, "active_bundles_list") != null && list(home, "active_bundles_list").getCount() > 0));
        AppHost.click(list(home, "active_bundles_list"), "Talk 200");
        assertTrue(AppHost.waitFor(() -> "FragmentActivateBundle".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("activate_btn")).performClick();
        AppHost.idle();

        // Recreation stands in for a configuration change such as rotation.
        screen.recreate();
        AppHost.idle();
        // screen.get() now returns the recreated activity; home still points at the old one.
        assertEquals("HomeRNFragment", AppHost.topFragment(screen.get()));
        assertNull(((HomeActivity) screen.get()).getSupportFragmentManager().findFragmentByTag("dialog_verify_bundle"));
        // No dialog may be on screen at all, not just under that tag.
        assertNull(AppHost.shownDialog());
    }

    /**
     * Returns the view only when it is a ListView that is actually shown, else null.
     */
    static ListView list(HomeActivity home, String id) {
        View v = home.findViewById(AppHost.id(id));
        return v instanceof ListView && v.isShown() ? (ListView) v : null;
    }
}
