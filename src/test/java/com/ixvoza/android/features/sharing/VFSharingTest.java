/*
 * Shares data from the first-run line with another line, then checks the server's state and the
 * answer the app shows. The test reads both accounts from the backend state before acting. It then
 * opens the sharing screen, waits for the amount cells, taps one through pick, types the other
 * number and presses send. The backend accounts are the live objects the server changes, so the
 * waits poll their fields until the share has been applied.
 */
package com.ixvoza.android.features.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import backend.BackendState;

/**
 * Sharing: from the side menu's "VodafoneSharing" key, the data the server lets the line
 * share; an amount picked and shared with another number, and the server moves it to that line.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VFSharingTest {

    @Test
    public void dataSharedWithAnotherNumberIsMovedByTheServer() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        // Backend accounts are looked up by the 355-prefixed form of the number, while the user
        // types the local 069 form below.
        BackendState.Account me = AppHost.backend().getState().find("355691111111");
        BackendState.Account friend = AppHost.backend().getState().find("355693333333");
        // The starting amount is kept so the share can be checked as a difference: with 1000 MB
        // before, 750 MB must remain after sharing 250.
        long before = me.shareableMb;

        home.getSideMenuHelper().openByKey("VodafoneSharing");
        // Waits for both the fragment and at least one amount cell, since the cells can appear
        // later than the fragment.
        assertTrue("amounts shown", AppHost.waitFor(() -> "FragmentVFSharing".equals(AppHost.topFragment(home))
                && values(home) != null && values(home).getChildCount() > 0));
        // The shown amount must be the server's shareable figure followed by " MB".
        assertEquals(before + " MB", ((TextView) home.findViewById(AppHost.id("txtAmount"))).getText().toString());

        pick(values(home), "250 MB");
        ((EditText) home.findViewById(AppHost.id("autoCompleteMsisdn"))).setText("0693333333");
        home.findViewById(AppHost.id("btnRecharge")).performClick();

        // Polls the live account until the server has taken exactly 250 MB from this line.
        assertTrue("server moved the data", AppHost.waitFor(() -> me.shareableMb == before - 250));
        // The receiving line must have an active SHARED_250 entry; the test treats a null result
        // as no such entry.
        assertTrue(BackendState.active(friend, "SHARED_250") != null);
        // The answer text names the receiving number in its 355 form, not in the form that was
        // typed.
        assertTrue("the server's answer shown", AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView(), true).contains("250 MB shared with 355693333333")));
        AppHost.screenshot(home, new File("target/sharing.png"));
    }

    private static RecyclerView values(HomeActivity home) {
        return home.findViewById(AppHost.id("valuesRecyclerView"));
    }

    /** Taps the amount cell whose texts hold the given one. */
    private static void pick(RecyclerView list, String amount) {
        // Only cells that are currently laid out are children of the RecyclerView, so an amount
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains is a substring match, so "250 MB" would also match a cell reading "1250
            // MB"; the first matching cell wins.
            if (AppHost.texts(list.getChildAt(i), true).contains(amount)) {
                list.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        // The error lists every shown text, so a failing run shows which amounts were offered.
        throw new AssertionError("no amount " + amount + " in " + AppHost.texts(list, true));
    }
}
