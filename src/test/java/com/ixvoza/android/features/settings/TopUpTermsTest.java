/*
 * Walks from a first-run home screen to the settings' terms list and the top-up terms, checks the
 * HTML given to the terms web view, and presses back. After each click the test waits until the
 * expected fragment is on top, since fragment changes need not land at once. The final wait shows
 * that back returns to the terms list. Robolectric's WebView shadow keeps the last
 * loadDataWithBaseURL call, and that call is what the content check reads.
 */
package com.ixvoza.android.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Top-up terms: the only screen of the app that opens FragmentTopUpTerms is the terms
 * list of the settings ("settings" key → terms → top-up). It shows the top-up terms of the launch
 * properties, and back leads to the terms list: from there the native recharge flow
 * (FragmentRecharge) is not reached, as only the recharge flow itself opens the terms with its
 * back-to-recharge flag.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopUpTermsTest {

    @Test
    public void topUpTermsOpenFromTheSettingsAndBackLeadsToTheTermsList() {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("settings_terms")).performClick();
        assertTrue(AppHost.waitFor(() -> "FragmentTermsCategories".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("settings_topup_main")).performClick();
        // The top-up terms must be open before the web view is looked up, or the lookup could miss
        // it.
        assertTrue(AppHost.waitFor(() -> "FragmentTopUpTerms".equals(AppHost.topFragment(home))));

        WebView terms = home.findViewById(AppHost.id("terms"));
        // The data handed to the web view must equal the top-up terms text exactly, markup
        // included.
        assertEquals("<p>Settings terms and conditions topup.</p>", shadowOf(terms).getLastLoadDataWithBaseURL().data);

        // Back is pressed on the activity itself, and the wait then requires the terms list on
        // top, not the settings intro or the recharge flow.
        home.onBackPressed();
        assertTrue(AppHost.waitFor(() -> "FragmentTermsCategories".equals(AppHost.topFragment(home))));
    }
}
