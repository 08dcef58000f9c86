/*
 * Boots the app with AppHost in every test, so that Utils, LaunchProperties, Preferences and the
 * splash presenter run with the application in place. Their results are then checked directly:
 * number normalising, text lookup by page and key, reloading of stored texts, and the storing of
 * saved credentials.
 */
package com.ixvoza.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.presenter.SplashScreenPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The rules the shared helpers hold for every screen, in the app as its Application
 * started it.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SharedHelpersTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void msisdnsAreWrittenWithTheCountryCode() {
        AppHost.boot();
        // Every form of the same number ends as the same 12 digits: with a leading 0, without a
        // prefix, with the 00 prefix, or already complete. An eight-digit number also gains the
        // prefix digits, so 81234567 becomes 355681234567, and empty input stays empty.
        assertEquals("355691234567", Utils.normalizeMsisdn("0691234567"));
        assertEquals("355691234567", Utils.normalizeMsisdn("691234567"));
        assertEquals("355691234567", Utils.normalizeMsisdn("00355691234567"));
        assertEquals("355691234567", Utils.normalizeMsisdn("355691234567"));
        assertEquals("355681234567", Utils.normalizeMsisdn("81234567"));
        assertEquals("", Utils.normalizeMsisdn(""));
    }

    @Test
    public void launchPropertiesAreLookedUpByPageAndKeyInTheAppLanguage() {
        Application app = AppHost.boot();
        LaunchProperties lp = LaunchProperties.getInstance();
        // Albanian is the app's language on a first run: the values come from lp_al.json.
        assertEquals("al", Utils.getLanguage());
        assertEquals("Hyr", lp.getPageValue(LaunchProperties.loginPage, "login_bt_log_in"));
        // A release build shows a missing key, or a key of another page, as nothing.
        assertEquals("", lp.getPageValue(LaunchProperties.loginPage, "no_such_key"));
        assertEquals("", lp.getPageValue(LaunchProperties.termsPage, "login_bt_log_in"));
        assertEquals("Fjalëkalimi nuk është i saktë", lp.getFaultValue("invalidPassword"));

        // What the server sent last (LP_DATA) is read before the asset on the next start.
        lp.loadFromJson(lp.loadLaunchData(app).replace("\"Hyr\"", "\"Hyr tani\""));
        assertEquals("Hyr tani", LaunchProperties.getInstance().getPageValue(LaunchProperties.loginPage, "login_bt_log_in"));
        // Loading from loadLaunchData again still gives the changed text, so loadFromJson must
        // have kept the changed JSON where loadLaunchData reads it.
        lp.loadFromJson(lp.loadLaunchData(app));
        assertEquals("Hyr tani", lp.getPageValue(LaunchProperties.loginPage, "login_bt_log_in"));

        // A reset goes back to the asset of the language in use.
        lp.reset(app);
        assertEquals("Hyr", lp.getPageValue(LaunchProperties.loginPage, "login_bt_log_in"));
    }

    @Test
    public void credentialsAreKeptEncryptedThroughPreferences() {
        Application app = AppHost.boot();
        assertTrue(SplashScreenPresenter.isCredentialsMissing());

        // The JSON goes in under ACC_DATA through Preferences; isCredentialsMissing turns false
        // once both username and password are present.
        Preferences.putString("ACC_DATA", "{\"username\":\"355691111111\",\"password\":\"Secret123\"}");
        assertFalse(SplashScreenPresenter.isCredentialsMissing());
        // Read back through a second instance over the same file, as the next start reads it.
        assertEquals("{\"username\":\"355691111111\",\"password\":\"Secret123\"}", new SecurePreferences(app).getString("ACC_DATA", null));
        // getAll lists every stored entry, so its text holds each key and value as they were
        // written; neither the password nor the key name may appear in it.
        String raw = PreferenceManager.getDefaultSharedPreferences(app).getAll().toString();
        assertFalse("the password is not stored in plain text", raw.contains("Secret123"));
        assertFalse(raw.contains("ACC_DATA"));

        // Saved credentials without a password count as none, and are wiped.
        Preferences.putString("ACC_DATA", "{\"username\":\"355691111111\",\"password\":\"\"}");
        assertTrue(SplashScreenPresenter.isCredentialsMissing());
        assertEquals("", Preferences.getString("ACC_DATA"));
    }
}
