/*
 * Exercises the roaming fragment opened from the side menu against the test backend. The tests
 * read and seed the line's account through BackendState directly. Helpers search the window's view
 * tree: row() finds an option row by its shown name, picked() and colour() read that row's radio,
 * tap() sends a real touch to the radio's centre, and confirm() presses activate in the verify
 * dialog fragment. One test points the backend URL at a local HttpServer to capture the body of
 * the PUT order. Screenshots are written under target.
 */
package com.ixvoza.android.features.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixvoza.android.AppRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendState;

/**
 * The roaming screen, from the side menu's "Roaming" key: the line's roaming options and data cap
 * as the server holds them. Turning the "Roaming" switch on, or picking an option or another data
 * cap, and confirming it in the verify dialog sends the order, and the server keeps it.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoamingTest {

    @Test
    public void roamingSwitchedOnShowsTheLinesOptionsAndThePickedOneStaysOn() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        // The live account object; the lambdas below read its fields on every poll, so they see
        // the server's changes as they happen.
        BackendState.Account account = AppHost.backend().getState().find("355691111111");
        View screen = home.getWindow().getDecorView();

        home.getSideMenuHelper().openByKey("Roaming");
        assertTrue("roaming screen", AppHost.waitFor(() -> "RoamingFragment".equals(AppHost.topFragment(home))
                && row(screen, "cap_50") != null));
        SwitchCompat roaming = roamingSwitch(screen);
        assertNotNull("the Roaming switch", roaming);
        roaming.performClick();
        // Must follow the click that opens the verify dialog; confirm() runs pending work first so
        // the dialog fragment is present.
        confirm(home);
        // Any option set to true counts as roaming on.
        assertTrue("server has roaming on", AppHost.waitFor(() -> account.roaming.containsValue(true)));

        assertTrue("the line's options shown", AppHost.waitFor(() -> row(screen, "Roaming EU") != null
                && row(screen, "Roaming World") != null));
        // A touch through the window rather than performClick, so the radio must be laid out with
        // a size, which tap() asserts.
        tap(home, row(screen, "Roaming World").findViewById(AppHost.id("imageRadioButton")));
        confirm(home);
        // Both keys must be in the map: get() returns null for a missing key, and unboxing null
        // throws.
        assertTrue("server holds Roaming World on, in place of Roaming EU", AppHost.waitFor(() -> account.roaming.get("Roaming World")
                && !account.roaming.get("Roaming EU")));
        assertTrue("Roaming World shown picked", AppHost.waitFor(() -> picked(screen, "Roaming World") && !picked(screen, "Roaming EU")));
        // Picked and unpicked radios must draw different colours, not only differ in activated
        // state.
        assertNotEquals("the picked radio in its own colour", colour(screen, "Roaming World"), colour(screen, "Roaming EU"));
        AppHost.screenshot(home, new File("target/roaming-options.png"));
    }

    @Test
    public void roamingSwitchedOffStopsTheOptionTheServerHeld() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        BackendState.Account account = AppHost.backend().getState().find("355691111111");
        // Seeded before the screen opens, so the screen loads with this option already on.
        account.roaming.put("Roaming World", true);
        View screen = home.getWindow().getDecorView();

        home.getSideMenuHelper().openByKey("Roaming");
        assertTrue("the line's option shown picked", AppHost.waitFor(() -> row(screen, "Roaming World") != null
                && picked(screen, "Roaming World") && !picked(screen, "Roaming EU")));
        roamingSwitch(screen).performClick();
        confirm(home);
        assertTrue("server has roaming off", AppHost.waitFor(() -> !account.roaming.containsValue(true)));
        // row() matches only shown text views, so a hidden option yields null.
        assertTrue("options hidden", AppHost.waitFor(() -> row(screen, "Roaming World") == null));
    }

    @Test
    public void dataCapPickedAndConfirmedIsOrderedOnTheServer() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        BackendState.Account account = AppHost.backend().getState().find("355691111111");
        // The seeded line starts on the 50 cap, so picking the 100 cap is a real change.
        assertEquals("cap_50", account.dataCap);

        home.getSideMenuHelper().openByKey("Roaming");
        assertTrue("roaming options shown", AppHost.waitFor(() -> "RoamingFragment".equals(AppHost.topFragment(home))
                && row(home.getWindow().getDecorView(), "cap_100") != null));
        tap(home, row(home.getWindow().getDecorView(), "cap_100").findViewById(AppHost.id("imageRadioButton")));
        confirm(home);

        assertTrue("server holds the new cap", AppHost.waitFor(() -> "cap_100".equals(account.dataCap)));
        AppHost.screenshot(home, new File("target/roaming-datacap.png"));
    }

    /** The order for a picked data cap names the line as its requestor (a server here that keeps the order's body). */
    @Test
    public void theOrderForAPickedCapNamesTheLineAsItsRequestor() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("Roaming");
        assertTrue("roaming options shown", AppHost.waitFor(() -> "RoamingFragment".equals(AppHost.topFragment(home))
                && row(home.getWindow().getDecorView(), "cap_100") != null));
        tap(home, row(home.getWindow().getDecorView(), "cap_100").findViewById(AppHost.id("imageRadioButton")));

        // The server's handler thread adds to the list while the test thread polls it, hence a
        // thread-safe list.
        List<String> orders = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            if ("PUT".equals(ex.getRequestMethod())) {
                orders.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // The declared length, 2, must equal the bytes of "{}" written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        server.start();
        // Set only after the screen has loaded from the usual backend, just before the order is
        // confirmed.
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            confirm(home);
            assertTrue("order sent", AppHost.waitFor(() -> !orders.isEmpty()));
            // The requestor's id is read from roles.requestor.id[0].value in the captured order
            // body.
            JsonObject requestor = JsonParser.parseString(orders.get(0)).getAsJsonObject().getAsJsonObject("roles").getAsJsonObject("requestor");
            assertEquals("355691111111", requestor.getAsJsonArray("id").get(0).getAsJsonObject().get("value").getAsString());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** A finger's tap at the centre of the radio's place on screen, sent to the window. */
    private static void tap(HomeActivity home, View radio) {
        // Running pending work first lets layout give the radio its size and position.
        AppHost.idle();
        assertTrue("radio has a size", radio.getWidth() > 0 && radio.getHeight() > 0);
        int[] at = new int[2];
        radio.getLocationInWindow(at);
        // The centre in window coordinates: a 48×48 radio at (300, 120) gives x=324, y=144.
        float x = at[0] + radio.getWidth() / 2f;
        float y = at[1] + radio.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Shares its downTime with the DOWN event, and its eventTime is 50 ms later, so the two
        // events form one tap.
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    /** Taps OK in the verify dialog that the screen opened. */
    private static void confirm(HomeActivity home) {
        AppHost.idle();
        // The verify dialog is found by its fragment tag; null fails the assert below.
        DialogFragment verify = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_verify_bundle");
        assertNotNull("verify dialog", verify);
        // getDialog() is non-null only while the dialog fragment is shown.
        verify.getDialog().findViewById(AppHost.id("btnBundleActivate")).performClick();
    }

    /** The shown group switch whose text is "Roaming". */
    static SwitchCompat roamingSwitch(View v) {
        // contentEquals compares the switch's CharSequence text with the label, whatever the
        // text's type.
        return (SwitchCompat) AppHost.find(v, s -> s instanceof SwitchCompat && s.isShown()
                && "Roaming".contentEquals(((SwitchCompat) s).getText()));
    }

    /** Whether the row of the given option shows its radio button on. */
    static boolean picked(View screen, String name) {
        View row = row(screen, name);
        // The radio's activated state is what marks an option as picked.
        return row != null && row.findViewById(AppHost.id("imageRadioButton")).isActivated();
    }

    /** The colour that the option's radio shows. */
    static int colour(View screen, String name) {
        ImageView radio = row(screen, name).findViewById(AppHost.id("imageRadioButton"));
        // getCurrent() gives the drawable for the radio's present state; the cast assumes that
        // drawable is a GradientDrawable.
        return ((GradientDrawable) radio.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The list row (the option name's parent) whose option name is the given text. */
    static View row(View v, String name) {
        // Only a shown text view with the optionName id and exactly this text matches; its parent
        // is the row.
        View option = AppHost.find(v, t -> t instanceof TextView && t.isShown() && t.getId() == AppHost.id("optionName")
                && name.contentEquals(((TextView) t).getText()));
        return option == null ? null : (View) option.getParent();
    }
}
