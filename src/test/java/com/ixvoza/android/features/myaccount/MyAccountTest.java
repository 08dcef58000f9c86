/*
 * Logs in, opens My account from the side menu and compares the balance it shows with the one the
 * backend returns over HTTP. The server's figure is fetched independently of the app through
 * account(). The screen's text is read only once the prepay fragment is on top and its balance
 * view shows text.
 */
package com.ixvoza.android.features.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My account from the side menu after login: the balance it shows is the server's. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class MyAccountTest {

    @After
    public void stopBackend() {
        // Stops the backend after each test, pass or fail.
        AppHost.shutdown();
    }

    @Test
    public void myAccountShowsTheServersBalance() throws Exception {
        User user = User.logsInAs("0691111111", "Secret123");
        HomeActivity home = (HomeActivity) user.screen();
        // The login number 0691111111 is looked up as 355691111111: the same digits after the
        // leading 0, prefixed with 355.
        JsonObject server = account("355691111111");

        home.getSideMenuHelper().openByKey("myaccount");
        // The fragment can be on top before its balance has loaded, so the wait also requires
        // shown, non-empty text.
        assertTrue(AppHost.waitFor(() -> "FragmentMyAccountPrepay".equals(AppHost.topFragment(home))
                && shown(home.findViewById(AppHost.id("balance_txt")))));
        String balance = ((TextView) home.findViewById(AppHost.id("balance_txt"))).getText().toString();
        // The server's balance is quoted literally, then only the end or a non-digit may follow.
        // So "12.50" matches "12.50" or "12.50 units" but not "12.505".
        assertTrue(balance + " shows " + server.get("balance"),
                balance.matches(java.util.regex.Pattern.quote(server.get("balance").getAsString()) + "(\\D.*)?"));
    }

    private static boolean shown(View view) {
        // True only for a TextView that is shown with at least one character.
        return view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0;
    }

    private static JsonObject account(String msisdn) throws Exception {
        URL url = new URL(AppHost.backend().getUrl() + "/backend/accounts/" + msisdn);
        // try-with-resources closes the HTTP stream once the JSON is parsed.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
