/*
 * Checks the usage screen and the usage conversion. The screen test signs in, fetches the
 * account's first bundle straight from the backend over HTTP, opens usage from the side menu, and
 * compares the gauge texts with that bundle's data left and expiry. The conversion test parses a
 * usage response with Gson and converts it with UsageData. A local texts helper flattens the
 * screen's text views so they can be matched.
 */
package com.ixvoza.android.features.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.service.responses.GetUsageResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Usage from the side menu after login: the gauge shows the data left and the expiry the server holds for the customer's bundle. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class UsageTest {

    /**
     * This runs after every test, even one that failed an assertion, so AppHost is shut down
     * before the next test.
     */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void usageShowsTheDataLeftOnTheServersBundle() throws Exception {
        User user = User.logsInAs("0691111111", "Secret123");
        HomeActivity home = (HomeActivity) user.screen();
        // The expected values are read from the backend's own account record, not written into the
        // test, so the test follows whatever the server holds for the bundle.
        JsonObject bundle = account("355691111111").getAsJsonArray("bundles").get(0).getAsJsonObject();

        home.getSideMenuHelper().openByKey("usage");
        // Both conditions are needed: the fragment can already be on top while usage_list has no
        // rows, and reading then would give an empty string.
        assertTrue(AppHost.waitFor(() -> "UsageFragment".equals(AppHost.topFragment(home))
                && ((ViewGroup) home.findViewById(AppHost.id("usage_list"))).getChildCount() > 0));
        String shown = texts(home.findViewById(AppHost.id("usage_list")));
        System.out.println("usage: " + shown);
        // texts puts brackets around each text view, so this matches one whole view. With dataLeft
        // 500 it looks for "[500 MB Left]", which a view reading "1500 MB Left" ("[1500 MB Left]")
        // does not contain.
        assertTrue(shown, shown.contains("[" + bundle.get("dataLeft").getAsLong() + " MB Left]"));
        assertTrue(shown, shown.contains(bundle.get("to").getAsString()));
    }

    /** An entry without a total (here no characteristics at all) converts, and so does the rest of the response. */
    @Test
    public void anEntryWithoutATotalLeavesTheRestOfTheUsageConverting() {
        // The first entry has an empty characteristics list, so it has no total. The second has
        // remaining 300 and total 1000.
        GetUsageResponse[] usages = new Gson().fromJson("[{\"name\":\"Units\",\"type\":{\"$\":\"units\"},"
                + "\"parts\":{\"usage-specification\":{\"status\":{\"$\":\"enabled\"},\"characteristics\":[]}}},"
                + "{\"name\":\"Data\",\"type\":{\"$\":\"data\"},\"parts\":{\"usage-specification\":{\"status\":{\"$\":\"enabled\"},"
                + "\"characteristics\":[{\"type\":{\"$\":\"remaining\"},\"value\":\"300\"},{\"type\":{\"$\":\"total\"},\"value\":\"1000\"}]}}}]",
                GetUsageResponse[].class);

        UsageData data = UsageData.fromResponses(usages);

        assertEquals(2, data.getTypes().size());
        // The remaining value 300 comes back as a BigDecimal from the item under kind 1, so the
        // Data entry converted after the entry with no total.
        assertEquals(new BigDecimal("300"), data.getTypesOfKind(1).get(0).getItems().get(0).getRemaining());
    }

    /**
     * Walks the views depth first in child order. It skips empty text views and puts brackets
     * around the rest, e.g. a group holding "A", "" and "B" gives "[A][B]".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static JsonObject account(String msisdn) throws Exception {
        // The account path is added to whatever base URL the running backend reports.
        URL url = new URL(AppHost.backend().getUrl() + "/backend/accounts/" + msisdn);
        // try-with-resources closes the stream. The reply must be a JSON object, or
        // getAsJsonObject throws.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
