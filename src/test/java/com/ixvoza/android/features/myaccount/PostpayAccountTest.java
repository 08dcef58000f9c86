/*
 * Covers My account for a postpaid line against the backend state. The first test compares the
 * shown bill amount, period and history with the server's bills. It then taps the last-bill button
 * and follows the started viewer intent to the file provider, checking the PDF the app stored. The
 * second test empties the bills and expects the server's error instead of a viewer. Started
 * intents are read from a queue that the shadow application fills, so each test drains it before
 * tapping. text and find read only views outside list rows, because the rows reuse the same ids.
 */
package com.ixvoza.android.features.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import backend.BackendState;

/**
 * My account of a postpaid line: the screen shows the server's last bill, and the
 * last-bill button fetches the server's PDF of it and opens a viewer on the app's file provider.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class PostpayAccountTest {

    /**
     * The postpaid account in backend state, under the international form of 0692222222.
     */
    private static final String LINE = "355692222222";

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void showsTheServersBillAndOpensItsPdf() throws Exception {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", "Secret123").screen();
        BackendState.Account account = AppHost.backend().getState().account(LINE);
        // The last element of the list is taken as the last bill, so the account needs at least
        // one bill.
        BackendState.Bill last = account.bills.get(account.bills.size() - 1);

        home.getSideMenuHelper().openByKey("myaccount");
        assertTrue("postpay account shown", AppHost.waitFor(() -> "FragmentMyAccountPostpay".equals(AppHost.topFragment(home))
                && text(home, "amount_txt").length() > 0));
        // toPlainString writes the amount without an exponent, for example 1E+3 as "1000",
        // matching what the screen shows.
        assertEquals(last.amount.toPlainString() + " " + BackendState.CURRENCY, text(home, "amount_txt"));
        assertTrue(text(home, "billing_period_txt"), text(home, "billing_period_txt").endsWith(last.from + " - " + last.to));
        ListView history = home.findViewById(AppHost.id("main_list"));
        // The history lists every bill except the last: three bills give two rows.
        assertEquals("earlier bills listed", account.bills.size() - 1, history.getAdapter().getCount());
        assertTrue(text(home, "last_bill_btn"), text(home, "last_bill_btn").endsWith(": " + last.to));

        while (started() != null) { // home's own start (its permission request) is not the job's
        }
        home.findViewById(AppHost.id("last_bill_btn")).performClick();
        // A one-element array lets the lambda below store the intent it found.
        Intent[] viewer = new Intent[1];
        // The poll takes the next started intent, so it returns true as soon as the viewer's
        // intent is queued.
        assertTrue("a viewer started", AppHost.waitFor(() -> (viewer[0] = started()) != null));
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertEquals("com.ixvoza.android.provider", viewer[0].getData().getAuthority());
        // The file the provider serves for that address (its name and size); read from the cache folder
        // it shares, as this JVM cannot close the provider's file descriptors.
        File file;
        try (Cursor row = home.getContentResolver().query(viewer[0].getData(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            file = new File(home.getCacheDir(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The provider's reported size must match the cached file, which ties the address to
            // that file.
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        // ISO-8859-1 maps every byte to one char, so the binary PDF decodes without loss or
        // replacement characters.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("Bill " + last.period + " for " + account.name)
                && pdf.contains(last.amount.toPlainString() + " " + BackendState.CURRENCY));
    }

    /** A line with no bill yet: the server refuses the last bill, and the screen shows its message. */
    @Test
    public void aLineWithNoBillShowsTheServersErrorAndNoViewer() {
        HomeActivity home = (HomeActivity) User.logsInAs("0692222222", "Secret123").screen();
        BackendState state = AppHost.backend().getState();
        // The bills are cleared while holding the state's monitor; any backend code that also
        // synchronizes on state never sees the list half cleared.
        synchronized (state) {
            state.account(LINE).bills.clear();
        }
        home.getSideMenuHelper().openByKey("myaccount");
        assertTrue(AppHost.waitFor(() -> "FragmentMyAccountPostpay".equals(AppHost.topFragment(home))));
        // The condition never holds, so this acts as a pause of up to one second and lets the
        // screen finish loading before the queue is drained.
        AppHost.waitFor(() -> false, 1_000);
        // Drops the intents started so far, so the final check sees only what the button started.
        while (started() != null) {
        }

        home.findViewById(AppHost.id("last_bill_btn")).performClick();
        assertTrue("error shown", AppHost.waitFor(() -> AppHost.shownDialog() != null
                && AppHost.texts(AppHost.shownDialog()).contains("No bill for " + LINE)));
        // The queue stays empty, so no viewer started after the error.
        assertEquals("no viewer", null, started());
    }

    private static Intent started() {
        // Each call removes and returns the oldest started intent that was not read yet, or null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen's own view of that id, not one of the bill rows' (they reuse amount_txt). */
    private static String text(HomeActivity home, String id) {
        View view = find(home.getWindow().getDecorView(), AppHost.id(id));
        // A hidden or missing view reads as "", which keeps the length checks above free of null.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /**
     * Depth-first and pre-order: the first match wins. A ListView is matched on its own id but
     * never searched inside.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
