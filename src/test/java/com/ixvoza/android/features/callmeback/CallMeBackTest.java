/*
 * Drives the call-me-back screen through the real home activity and the in-process backend,
 * checking both the refusal path and a request the server keeps. open() brings the screen up,
 * request() types a number and submits it, and role() reads a stored request's nested roles. The
 * backend's callbacks list is read directly and shared across the whole test. Steps must run in
 * order: open first, then the refused number, then the accepted one, because every size check is
 * made against the count taken before either request.
 */
package com.ixvoza.android.features.callmeback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixvoza.android.AppRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

/**
 * Call me back: from the side menu's "callMeBack" key, a request for another number goes
 * through the eligibility check to the server, which keeps it with its sender and receiver, and the
 * requester's history screen lists it (by the number asked to call back);
 * a number that the presenter's own check refuses shows the invalid-number popup and reaches no
 * server.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallMeBackTest {

    @Test
    public void requestIsKeptByTheServerAndListedInTheHistoryAndARefusedNumberSendsNothing() throws Exception {
        HomeActivity home = open();
        List<JsonObject> kept = AppHost.backend().getState().callbacks;
        // The baseline lets the test tell a new entry from any the backend already held; both the
        // refused and the accepted request are measured against it.
        int before = kept.size();

        request(home, "12345");
        // The condition is never true, so waitFor just waits out the full 1500 ms, giving a stray
        // request time to reach the server before the size is checked.
        AppHost.waitFor(() -> false, 1500);
        assertEquals("invalid number popup", View.VISIBLE, home.findViewById(AppHost.id("popMsisdn")).getVisibility());
        assertEquals("nothing sent", before, kept.size());

        request(home, "0692222222");
        assertTrue("the server keeps the request", AppHost.waitFor(() -> kept.size() == before + 1));
        // The typed 0692222222 is kept as 355692222222: the leading 0 gives way to 355, the same
        // form the requesting line has as sender.
        assertEquals("355691111111", role(kept.get(before), "sender"));
        assertEquals("355692222222", role(kept.get(before), "receiver"));
        AppHost.waitFor(() -> false, 6000); // the success message goes; the screen then fetches the history again

        home.findViewById(AppHost.id("btnHistory")).performClick();
        // Both conditions are checked together, because the history fragment can be on top before
        // its list has been filled.
        boolean listed = AppHost.waitFor(() -> "CallMeBackHistoryFragment".equals(AppHost.topFragment(home))
                && AppHost.texts(home.getWindow().getDecorView(), true).contains("692222222"));
        AppHost.screenshot(home, new File("target/callmeback-history.png"));
        // The message carries the top fragment and every text on screen, so a failure shows what
        // was actually displayed.
        assertTrue("history lists the request: " + AppHost.topFragment(home) + " " + AppHost.texts(home.getWindow().getDecorView(), true), listed);
    }

    private static HomeActivity open() {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("callMeBack");
        assertTrue("call me back shown", AppHost.waitFor(() -> "CallMeBackFragment".equals(AppHost.topFragment(home))));
        return home;
    }

    private static void request(HomeActivity home, String number) {
        ((EditText) home.findViewById(AppHost.id("autoCompleteMsisdn"))).setText(number);
        home.findViewById(AppHost.id("btnRequest")).performClick();
        // Runs the main looper's pending work, so the click's validation and any popup have
        // happened before the caller checks.
        AppHost.idle();
    }

    private static String role(JsonObject stored, String role) {
        // Follows roles.<role>.id[0].value; any missing level throws, which fails the test.
        return stored.getAsJsonObject("roles").getAsJsonObject(role).getAsJsonArray("id").get(0).getAsJsonObject().get("value").getAsString();
    }
}
