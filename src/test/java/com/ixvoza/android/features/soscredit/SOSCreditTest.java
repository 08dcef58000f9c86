/*
 * Checks the SOS credit screen from a first-run home screen. One test sends an offered amount to
 * another line and reads that line's backend account; the other types a malformed number and
 * checks that nothing reaches the server. Both start with open, which opens the screen and waits
 * for amount cells. pick then taps the cell whose value text equals the amount, and the test fills
 * the number field and presses send. The receiving account is read from the backend state before
 * acting and polled afterwards.
 */
package com.ixvoza.android.features.soscredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.math.BigDecimal;

import backend.BackendState;

/**
 * SOS credit: from the side menu's "SosCredit" key, the amounts the server offers; an
 * amount picked and sent to another number, and the server records the credit on that line.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SOSCreditTest {

    @Test
    public void sosCreditSentToAnotherNumberIsRecordedByTheServer() throws Exception {
        HomeActivity home = open();
        BackendState.Account friend = AppHost.backend().getState().find("355693333333");
        // The balance is kept so the credit can be checked as an addition: a balance of 20 before
        // must read 120 after the 100 credit.
        BigDecimal before = friend.balance;

        pick(home, "100");
        ((EditText) home.findViewById(AppHost.id("autoCompleteMsisdn"))).setText("0693333333");
        home.findViewById(AppHost.id("btnRecharge")).performClick();

        // A positive debt shows the server has handled the request; the balance is compared only
        // after that.
        assertTrue("server holds the credit", AppHost.waitFor(() -> friend.sosDebt.signum() > 0));
        // assertEquals uses BigDecimal.equals, which also compares scale, so the new balance must
        // have the same scale as before.add(100).
        assertEquals(before.add(new BigDecimal("100")), friend.balance);
        // The answer is searched among all texts of the window, wherever the app places it.
        assertTrue("the server's answer shown", AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView(), true).contains("SOS credit of 100 ALL added")));
        AppHost.screenshot(home, new File("target/sos-credit.png"));
    }

    @Test
    public void aNumberTheCodeRefusesIsNotSent() {
        HomeActivity home = open();
        BackendState.Account friend = AppHost.backend().getState().find("355693333333");

        pick(home, "100");
        ((EditText) home.findViewById(AppHost.id("autoCompleteMsisdn"))).setText("12345");
        home.findViewById(AppHost.id("btnRecharge")).performClick();
        // A fixed wait gives any wrongly sent request time to reach the server, so the zero-debt
        // check below means something.
        AppHost.waitFor(() -> false, 1500);

        View popup = home.findViewById(AppHost.id("popMsisdn"));
        assertEquals("invalid number popup", View.VISIBLE, popup.getVisibility());
        // The popup's texts double as the failure message, and the expected phrase only has to
        // appear within them.
        assertTrue(AppHost.texts(popup, true), AppHost.texts(popup, true).contains("numër celulari të saktë"));
        // The comparison uses equals, so the debt must still be exactly BigDecimal.ZERO, scale
        // included.
        assertEquals("nothing sent", BigDecimal.ZERO, friend.sosDebt);
    }

    private static HomeActivity open() {
        // Shared start of both tests: it opens the screen and returns the home activity once
        // amount cells exist to pick from.
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("SosCredit");
        assertTrue("amounts shown", AppHost.waitFor(() -> "FragmentSOSCredit".equals(AppHost.topFragment(home))
                && values(home) != null && values(home).getChildCount() > 0));
        return home;
    }

    private static RecyclerView values(HomeActivity home) {
        return home.findViewById(AppHost.id("valuesRecyclerView"));
    }

    /** Taps the amount cell showing the given value. */
    private static void pick(HomeActivity home, String amount) {
        RecyclerView list = values(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // The cell's "value" text must equal the amount exactly, unlike the sharing test's
            // substring match, so "100" does not match "1000".
            if (amount.contentEquals(((TextView) cell.findViewById(AppHost.id("value"))).getText())) {
                cell.performClick();
                AppHost.idle();
                return;
            }
        }
        // Reached only when no laid-out cell shows the amount.
        throw new AssertionError("no amount " + amount);
    }
}
