/*
 * Changes the app language in the settings and checks it on the login screen reached after logging
 * out. The test opens the settings from the side menu, picks the second spinner entry, confirms,
 * and checks the language Utils reports. It then logs out, so the next screen is built after the
 * change. The @After hook stops the backend.
 */
package com.ixvoza.android.features.settings;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.Spinner;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings: a language chosen in the settings is the language of the next screen. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class LanguageTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void englishChosenInTheSettingsIsWhatTheNextScreenShows() {
        User user = User.logsInAs("0691111111", "Secret123");
        HomeActivity home = (HomeActivity) user.screen();
        home.getSideMenuHelper().openByKey("settings");
        AppHost.idle();
        user.taps("settings_lang");
        assertEquals("FragmentSettingsLanguage", AppHost.topFragment(home));

        ((Spinner) home.findViewById(AppHost.id("languageSpinner"))).setSelection(1);
        user.taps("okBtn");
        // A never-true condition makes waitFor a fixed pause, giving the change time to take
        // effect before the language is read.
        AppHost.waitFor(() -> false, 1000);
        assertEquals("en", Utils.getLanguage());

        home.getSideMenuHelper().openByKey("logout");
        // goesOn lets the app move on after logout, so the login screen checked below is created
        // after the language change.
        user.goesOn();
        assertEquals("LoginActivity", user.screenName());
        // The button's text must be the English label, which shows that the new screen uses the
        // chosen language.
        assertEquals("Log in", ((Button) user.screen().findViewById(AppHost.id("btnLogin"))).getText().toString());
    }
}
