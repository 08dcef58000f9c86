package com.ixvoza.android.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

/**
 * Editing the profile (issue 8), from the side menu's settings: a friendly name saved there is
 * the name the account screen shows for the customer's number.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class EditProfileTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aFriendlyNameSavedInTheProfileIsTheNameMyAccountShows() {
        User user = User.logsInAs("0691111111", "Secret123");
        HomeActivity home = (HomeActivity) user.screen();
        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home))));
        user.taps("settings_profile");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsEditProfile".equals(AppHost.topFragment(home))));

        user.type("friendlyName", "Arta Home").taps("saveBtn");

        home.getSideMenuHelper().openByKey("myaccount");
        assertTrue(AppHost.waitFor(() -> "FragmentMyAccountPrepay".equals(AppHost.topFragment(home))));
        assertEquals("Arta Home", ((TextView) home.findViewById(AppHost.id("profile_name"))).getText().toString());
    }
}
