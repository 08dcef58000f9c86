/*
 * Turns one GDPR contact preference on through the app and checks that it round trips through the
 * backend. status queries the backend's privacy profile endpoint, and findId searches the returned
 * JSON for the consent entry; this happens both before the change and, polled, after it is saved.
 * openContactPreferences walks from the side menu to the contact preferences list and returns the
 * named row's switch, using toggleOf, hasText and find. The app is then opened a second time and
 * the same switch is read, to show the screen loads what the server holds.
 */
package com.ixvoza.android.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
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
import java.util.Map;

/**
 * A GDPR contact preference, from the side menu's settings: turned on in contact
 * preferences and saved, the server holds it, and the screen opened on the next start shows it.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class ContactPreferencesTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aContactPreferenceIsSavedOnTheServerAndReadBack() throws Exception {
        // Checked before login, so the test starts from a known Off.
        assertEquals("Off", status("PREF_EMAIL"));
        User user = User.logsInAs("0691111111", "Secret123");
        SwitchCompat email = openContactPreferences(user, "E-mail");
        assertFalse(email.isChecked());

        email.performClick();
        AppHost.idle();
        // okBtn saves the change, and the server is then polled until it reports On.
        user.taps("okBtn");
        assertTrue("the server holds the preference", AppHost.waitFor(() -> "On".equals(status("PREF_EMAIL"))));

        // Opening the app again lands straight on home, so the preferences screen is rebuilt from
        // the server's stored value.
        User again = User.opensTheApp().waitsForSplash();
        assertEquals("HomeActivity", again.screenName());
        assertTrue("the screen shows what the server holds", openContactPreferences(again, "E-mail").isChecked());
    }

    /** Side menu → settings → contact preferences; the toggle of the row named so. */
    private static SwitchCompat openContactPreferences(User user, String name) {
        HomeActivity home = (HomeActivity) user.screen();
        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home))));
        user.taps("contact_preferences_terms");
        // A one-element array lets the wait's lambda hand back the switch it found, since a lambda
        // can only capture effectively final locals.
        SwitchCompat[] toggle = new SwitchCompat[1];
        // The list fills after the fragment shows, so both are polled together and the toggle from
        // the poll that succeeds is kept.
        assertTrue("contact preferences list " + name, AppHost.waitFor(() ->
                "FragmentContactPreferences".equals(AppHost.topFragment(home))
                        && (toggle[0] = toggleOf(home.findViewById(AppHost.id("contactPreferencesRecycler")), name)) != null));
        return toggle[0];
    }

    /**
     * Searches only the list's direct children, its rows, and returns the first switch in the
     * first row whose label matches. Returns null when the view is not a ViewGroup or no row
     * matches.
     */
    private static SwitchCompat toggleOf(View list, String name) {
        if (!(list instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof ViewGroup && hasText(row, name)) {
                return find((ViewGroup) row);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // SwitchCompat is itself a TextView, so it is excluded; otherwise a switch's own text
        // could make a row match.
        return AppHost.find(view, v -> v instanceof TextView && !(v instanceof SwitchCompat)
                && text.contentEquals(((TextView) v).getText())) != null;
    }

    private static SwitchCompat find(ViewGroup group) {
        return (SwitchCompat) AppHost.find(group, v -> v instanceof SwitchCompat);
    }

    /** The status the server's privacy profile holds for a consent id. */
    private static String status(String id) {
        // IOException is wrapped as an unchecked exception so that status can be called inside
        // waitFor's lambda.
        try {
            URL url = new URL(AppHost.backend().getUrl() + "/customerPrivacyProfileAPI/v2/customerPrivacyProfile?partyId=355691111111");
            try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject found = findId(JsonParser.parseReader(in), id);
                assertNotNull("the server's profile has " + id, found);
                return found.get("status").getAsString();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search in document order, through arrays and every object value, for the first
     * object whose id holds the given id and that also has a status.
     */
    private static JsonObject findId(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject f = findId(x, id);
                if (f != null) {
                    return f;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // The id's JSON text is searched for the id in quotes, so it matches whether id is a
            // plain string or sits in an array. The closing quote keeps PREF_EMAIL from matching a
            // longer id such as PREF_EMAIL_SMS.
            if (o.has("id") && o.get("id").toString().contains("\"" + id + "\"") && o.has("status")) {
                return o;
            }
            for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                JsonObject f = findId(m.getValue(), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
