/*
 * Drives the loyalty screens the way a customer would and compares them with the backend state
 * that AppHost's server holds. openIntro opens the intro and waits until it shows the account's
 * points, and redeem goes through a gift's details and the confirm dialog. Because the server
 * answers asynchronously, every check polls with AppHost.waitFor. The BackendState.Account that is
 * read at the start is the live object, so the lambdas see each later change the server makes.
 * rows and text read view contents by resource id and return an empty string or null instead of
 * failing, so the polls keep trying.
 */
package com.ixvoza.android.features.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import backend.BackendState;

/**
 * Loyalty: from the side menu's "Loyalty" key, the intro shows the points the server
 * holds and its gifts; a gift redeemed through its details and the confirm dialog lowers the
 * server's points, the server's answer is shown, the intro shows the lowered points, and the history lists it as redeemed.
 * A gift that costs more than the points held is refused by the server, and its message is shown.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoyaltyTest {

    /**
     * The account read from the backend state; the intro is expected to show its points.
     */
    private static final String LINE = "355691111111";

    @Test
    public void redeemedGiftLowersTheServersPointsAndTheScreensAndShowsInTheHistory() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        BackendState.Account account = AppHost.backend().getState().find(LINE);
        // The points are captured before redeeming. For example, 2000 points and a 500-point gift
        // should leave "1500 points left" on screen and 1500 on the server.
        int before = account.loyaltyPoints;
        // The cost comes from the server's gift catalogue, not from the screen, so the expected
        // totals follow the backend's data.
        int cost = AppHost.backend().getState().gift("GIFT_1GB").cost;

        openIntro(home, before);
        redeem(home, "1 GB internet");
        // Polled, because the redemption reaches the server on a background request.
        assertTrue("server's points lowered", AppHost.waitFor(() -> account.loyaltyPoints == before - cost));
        assertTrue("server's answer shown", AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView(), false)
                .contains("1 GB internet redeemed. " + (before - cost) + " points left")));
        // A screenshot of the answer, written under target/ for inspection.
        AppHost.screenshot(home, new File("target/loyalty-redeemed.png"));

        // Back from the answer returns to the intro, which must show the lowered points again.
        home.onBackPressed();
        assertTrue("intro shows the lowered points", AppHost.waitFor(() -> "FragmentLoyaltyIntro".equals(AppHost.topFragment(home))
                && String.valueOf(before - cost).equals(text(home, "txtCurrentPoints"))));

        home.findViewById(AppHost.id("itemHistory")).performClick();
        // The history opens on the tab of earned points; the row text comes from the server's
        // history.
        assertTrue("earned tab lists the server's earned points", AppHost.waitFor(() -> "FragmentLoyaltyHistory".equals(AppHost.topFragment(home))
                && rows(home, "listPoints").contains("Points for a recharge")));
        // The second tab lists redeemed gifts.
        home.findViewById(AppHost.id("tab2Container")).performClick();
        AppHost.idle();
        String redeemed = rows(home, "listPoints");
        // The redeemed row must carry the cost and the gift's history name, which differs from its
        // list label "1 GB internet".
        assertTrue(redeemed, redeemed.contains(cost + " points|") && redeemed.contains("1 GB of internet"));
        // Only the redeemed gift is listed; the cinema ticket was never redeemed in this test.
        assertTrue(redeemed, !redeemed.contains("Cinema"));
    }

    @Test
    public void giftCostingMoreThanThePointsShowsTheServersRefusal() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        BackendState.Account account = AppHost.backend().getState().find(LINE);
        int before = account.loyaltyPoints;

        openIntro(home, before);
        redeem(home, "Cinema ticket");
        // String.valueOf turns a missing view's null into "null", so the poll keeps going instead
        // of throwing.
        assertTrue("server's refusal shown", AppHost.waitFor(() -> String.valueOf(text(home, "txtBlackBox")).contains("needs 1500")));
        // The refused redemption leaves the server's points unchanged.
        assertEquals(before, account.loyaltyPoints);
    }

    private static void openIntro(HomeActivity home, int points) {
        home.getSideMenuHelper().openByKey("Loyalty");
        assertTrue("intro shows the server's points", AppHost.waitFor(() -> "FragmentLoyaltyIntro".equals(AppHost.topFragment(home))
                && String.valueOf(points).equals(text(home, "txtCurrentPoints"))));
    }

    /** Taps the gift in the intro's list, its redeem button and the confirm dialog's yes. */
    private static void redeem(HomeActivity home, String gift) {
        // The gift is found by its label among the list's rows.
        ListView gifts = (ListView) home.findViewById(AppHost.id("listGifts"));
        AppHost.click(gifts, gift);
        assertTrue("gift details", AppHost.waitFor(() -> "FragmentLoyaltyDetails".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("activate_btn")).performClick();
        AppHost.idle();
        // The confirm dialog is looked up by its fragment tag once the click's work has run.
        Fragment verify = home.getSupportFragmentManager().findFragmentByTag("dialog_verify_bundle");
        assertNotNull("confirm dialog", verify);
        ((DialogFragment) verify).getDialog().findViewById(AppHost.id("btnBundleActivate")).performClick();
    }

    /**
     * Each row is built fresh with getView(i, null, list), so rows that are off screen are read
     * too. The rows' texts are joined one row per line.
     */
    private static String rows(HomeActivity home, String id) {
        View v = home.findViewById(AppHost.id(id));
        // A missing list or a list without an adapter yields "", so callers polling with contains
        // simply try again.
        if (!(v instanceof ListView) || ((ListView) v).getAdapter() == null) {
            return "";
        }
        ListView list = (ListView) v;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(AppHost.texts(list.getAdapter().getView(i, null, list), false)).append('\n');
        }
        return out.toString();
    }

    /**
     * Returns null when the id is not a TextView on screen.
     */
    private static String text(HomeActivity home, String id) {
        View v = home.findViewById(AppHost.id(id));
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
