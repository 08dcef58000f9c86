/*
 * Exercises the code-promotion screen's two refusal paths: one from the screen's own length check,
 * the other from the server. send() types a code, presses OK and idles the looper. The order
 * matters: the short code runs first, so that the backend's usedPromoCodes list can be shown to be
 * still empty before any code is sent. The popup from the first attempt must also be gone by the
 * time the server's answer appears.
 */
package com.ixvoza.android.features.cocacola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * The code promotion: from the side menu's "cocaCola" key, a code of the wrong length
 * is refused by the screen's own check (its info popup, no request), and a code of the right
 * length that the server does not hold is sent and the server's refusal is shown.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromotionCodeTest {

    @Test
    public void wrongLengthIsRefusedOnTheScreenAndAnUnknownCodeShowsTheServersError() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("cocaCola");
        assertTrue("promotion screen", AppHost.waitFor(() -> "FragmentCocaCola".equals(AppHost.topFragment(home))));

        send(home, "ABC");
        // The check is local, so after idle the popup is already visible with no waiting.
        assertEquals("length check popup", View.VISIBLE, home.findViewById(AppHost.id("email_pop")).getVisibility());
        // An empty usedPromoCodes list shows that the refused code never reached the server.
        assertTrue(AppHost.backend().getState().usedPromoCodes.isEmpty());

        // An eight-character code passes the length check that refused three characters, so this
        // one is sent and refused by the server instead.
        send(home, "COLA9999");
        assertTrue("server's refusal shown", AppHost.waitFor(() -> ((TextView) home.findViewById(AppHost.id("txtBlackBox")))
                .getText().toString().contains("COLA9999 is not valid")));
        // The server's refusal goes to txtBlackBox, not the info popup, so the popup stays hidden
        // on this path.
        assertEquals(View.GONE, home.findViewById(AppHost.id("email_pop")).getVisibility());
        AppHost.screenshot(home, new File("target/promotion-refused.png"));
    }

    private static void send(HomeActivity home, String code) {
        ((EditText) home.findViewById(AppHost.id("edtCode"))).setText(code);
        home.findViewById(AppHost.id("okBtn")).performClick();
        // Idles the looper so the click's check, and any popup it raises, are done before the
        // caller asserts.
        AppHost.idle();
    }
}
