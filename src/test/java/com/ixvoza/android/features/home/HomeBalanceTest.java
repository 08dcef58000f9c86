/*
 * Checks the home screen against the backend and its own teardown. The first test logs in, polls
 * Robolectric's captured log until home's onBalanceDataModule event to React appears, takes the
 * first JSON item mentioning balance and compares its amount with the balance read over HTTP from
 * the backend. The second counts the observers of a static observable through reflection while
 * home is shown and after its activity is destroyed.
 */
package com.ixvoza.android.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.lorrania.vov.commands.VovNewMessagesRemoteCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Observable;

/**
 * Home after login: HomeRNFragment hands the dashboard's balances to its React part
 * ("onBalanceDataModule"); the balance item there is the one the server holds for the customer.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class HomeBalanceTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void homeShowsTheBalanceTheServerHolds() throws Exception {
        User user = User.logsInAs("0691111111", "Secret123");
        assertEquals("HomeActivity", user.screenName());

        // A one-element array lets the lambda hand its result out.
        String[] sent = new String[1];
        assertTrue("home hands its balances to its React part",
                AppHost.waitFor(() -> (sent[0] = balanceData()) != null));

        BigDecimal server = new BigDecimal(account("355691111111").get("balance").getAsString());
        BigDecimal shown = null;
        for (JsonElement item : JsonParser.parseString(sent[0]).getAsJsonArray()) {
            String text = item.toString();
            // Matches the quoted word anywhere in the item's JSON, as key or value; the null check
            // keeps only the first match.
            if (text.contains("\"balance\"") && shown == null) {
                shown = firstAmount(item.getAsJsonObject());
            }
        }
        System.out.println("home balance data: " + sent[0]);
        // compareTo ignores scale; if no item matched, shown is still null and the call throws a
        // NullPointerException.
        assertEquals(0, server.compareTo(shown));
    }

    /** The dashboard observes new vov messages while it is shown, and no longer once home is closed. */
    @Test
    public void aClosedHomeNoLongerObservesNewVovMessages() {
        ActivityController<? extends Activity> screen = FirstRun.toHome();
        Observable messages = ReflectionHelpers.getStaticField(VovNewMessagesRemoteCommand.class, "observable");
        assertEquals(1, messages.countObservers());
        // The lifecycle is driven in its real order, so the observer is removed on one of these
        // steps.
        screen.pause().stop().destroy();
        assertEquals(0, messages.countObservers());
    }

    /** The JSON the home screen emitted to React as onBalanceDataModule, or null. */
    static String balanceData() {
        // Returns the first matching log entry. For a message such as
        // RCTDeviceEventEmitter.emit[onBalanceDataModule, [{...}]] (no JS bundle loaded), the
        // prefix and the text from the last occurrence of "] (no JS bundle" are cut away, leaving
        // [{...}]; without that suffix substring throws.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            String prefix = "RCTDeviceEventEmitter.emit[onBalanceDataModule, ";
            if (item.msg.startsWith(prefix)) {
                String rest = item.msg.substring(prefix.length());
                return rest.substring(0, rest.lastIndexOf("] (no JS bundle"));
            }
        }
        return null;
    }

    private static BigDecimal firstAmount(JsonObject item) {
        JsonObject details = item.getAsJsonObject("details");
        JsonObject amount = details.getAsJsonObject("amount");
        // The keys are tried in this order and the first one present wins.
        for (String key : new String[] {"$", "value", "amount"}) {
            if (amount.has(key)) {
                return new BigDecimal(amount.get(key).getAsString());
            }
        }
        throw new AssertionError("no amount in " + item);
    }

    static JsonObject account(String msisdn) throws Exception {
        // Reads the account straight from the backend's HTTP endpoint, independent of what the app
        // cached.
        URL url = new URL(AppHost.backend().getUrl() + "/backend/accounts/" + msisdn);
        // try-with-resources closes the reader and with it the URL's stream.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
