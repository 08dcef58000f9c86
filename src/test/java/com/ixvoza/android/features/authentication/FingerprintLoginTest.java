/*
 * Drives fingerprint login end to end on a fake sensor: each test boots the app host, arms the
 * sensor, logs in as the first-run user and works through dialogs looked up by fragment tag. The
 * first test checks that a later fingerprint login reaches the server, by comparing the backend's
 * token before and after; the second checks that the settings switch turns on only after a
 * matching finger and that the choice is stored. The sensor and backend are torn down after every
 * test so the next one starts empty.
 */
package com.ixvoza.android.features.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FingerprintPhone;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Fingerprint login on a phone with a sensor and an enrolled finger (FingerprintPhone):
 * set up from the home screen's prompt or from the settings, then used on the login screen of
 * the next start in place of the password.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class FingerprintLoginTest {

    /**
     * Swaps the number's first character for 355, the form the backend keys accounts by; for a
     * number such as 0691111111 this gives 355691111111.
     */
    private static final String LINE = "355" + FirstRun.NUMBER.substring(1);

    @After
    public void stopBackend() {
        FingerprintPhone.tearDown();
        AppHost.shutdown();
    }

    @Test
    public void setUpFromTheHomePromptThenTheNextStartLogsInWithTheFinger() {
        AppHost.boot();
        FingerprintPhone.setUp();
        User user = User.logsInAs(FirstRun.NUMBER, FirstRun.PASSWORD);
        HomeActivity home = (HomeActivity) user.screen();

        // The first home screen offers fingerprint login; turning it on asks for the finger.
        dialog(home, "FGDialogSetupPrompt").findViewById(AppHost.id("fg_turn_on_touch_btn")).performClick();
        Dialog setupScan = dialog(home, "FGDialogSetupScan");
        // The expected texts come from the launch properties' fingerprint page, so the test
        // follows whatever those properties hold rather than fixed strings.
        assertEquals(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_body_tx"),
                ((TextView) setupScan.findViewById(AppHost.id("fg_setup_scan_body_txt"))).getText().toString());
        assertEquals(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_setup_scan_sub_tx"),
                ((TextView) setupScan.findViewById(AppHost.id("fg_setup_scan_sub_txt"))).getText().toString());
        FingerprintPhone.touch();
        // Both fragments must be gone, since closing only the scan would leave the prompt behind
        // it.
        assertTrue("the set-up dialogs close", AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("FGDialogSetupScan") == null
                && home.getSupportFragmentManager().findFragmentByTag("FGDialogSetupPrompt") == null, 5_000));

        // The settings list the fingerprint (SettingsIntroPresenter's eligibility check) with its switch on.
        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home)), 5_000));
        View row = home.findViewById(AppHost.id("fingerprint_settings"));
        assertTrue("fingerprint row shown", row.isShown());
        row.performClick();
        assertTrue(AppHost.waitFor(() -> "FragmentFingerprintSettings".equals(AppHost.topFragment(home)), 5_000));
        assertTrue("fingerprint login on", ((SwitchCompat) home.findViewById(AppHost.id("btnSwitch"))).isChecked());

        // Kept so the token after the fingerprint login can be shown to be a new one.
        String firstToken = AppHost.backend().getState().find(LINE).token;
        home.getSideMenuHelper().openByKey("logout");
        user.goesOn();
        assertEquals("LoginActivity", user.screenName());

        // Next start: splash goes to login (the password is no longer kept), which offers the finger.
        User again = User.opensTheApp().waitsForSplash();
        // Landing on login rather than home shows that the password is no longer kept for an
        // automatic login.
        assertEquals("LoginActivity", again.screenName());
        assertTrue("log in with touch shown", again.screen().findViewById(AppHost.id("touch_id_btn")).isShown());
        again.taps("touch_id_btn");
        Dialog scan = dialog((FragmentActivity) again.screen(), "FGDialogScan");
        // The scan dialog's body text ends with the line in its 355 form.
        assertTrue("the scan names the line", ((TextView) scan.findViewById(AppHost.id("fg_main_scan_body_txt"))).getText().toString().endsWith(LINE));
        FingerprintPhone.touch();
        again.goesOn();
        assertEquals("HomeActivity", again.screenName());

        // The finger sent the kept credentials: the server issued a new token, which the app now holds.
        String token = AppHost.backend().getState().find(LINE).token;
        // A different token means the fingerprint caused a real login request instead of reusing
        // the old session.
        assertNotEquals(firstToken, token);
        assertEquals(token, CacheManager.getLoginModel().getAccessToken());
    }

    @Test
    public void turnedOnInTheSettingsAfterAWrongFingerIsRefused() {
        AppHost.boot();
        FingerprintPhone.setUp();
        HomeActivity home = (HomeActivity) User.logsInAs(FirstRun.NUMBER, FirstRun.PASSWORD).screen();
        // Dismissing the prompt leaves fingerprint login unset, which is why the switch starts off
        // below.
        dialog(home, "FGDialogSetupPrompt").findViewById(AppHost.id("fg_dialog_x_btn")).performClick(); // not now

        home.getSideMenuHelper().openByKey("settings");
        assertTrue(AppHost.waitFor(() -> "FragmentSettingsIntro".equals(AppHost.topFragment(home)), 5_000));
        home.findViewById(AppHost.id("fingerprint_settings")).performClick();
        assertTrue(AppHost.waitFor(() -> "FragmentFingerprintSettings".equals(AppHost.topFragment(home)), 5_000));
        SwitchCompat toggle = home.findViewById(AppHost.id("btnSwitch"));
        assertFalse(toggle.isChecked());
        toggle.performClick();

        // The switch stays off while the scan asks for the finger; a wrong one is told on the scan.
        Dialog scan = dialog(home, "FGDialogSetupScan");
        // The switch must not turn on until a matching finger has been read.
        assertFalse(toggle.isChecked());
        // A non-matching touch only changes the scan's title to the failure text and leaves the
        // dialog open.
        FingerprintPhone.wrongFinger();
        assertEquals(LaunchProperties.getInstance().getPageValue(LaunchProperties.fingerprint, "fingerprint_main_scan_failed_title_tx"),
                ((TextView) scan.findViewById(AppHost.id("fg_setup_scan_title_txt"))).getText().toString());
        assertFalse(toggle.isChecked());

        FingerprintPhone.touch();
        assertTrue("the scan closes", AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("FGDialogSetupScan") == null, 5_000));
        assertTrue("fingerprint login on", toggle.isChecked());
        // The stored flag, not just the switch, must record the choice.
        assertTrue(Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE"));
    }

    /**
     * Waits up to 10 seconds for a dialog fragment with the given tag whose Dialog exists too,
     * since the fragment can be found before its dialog is built; fails with the tag in the
     * message otherwise.
     */
    private static Dialog dialog(FragmentActivity screen, String tag) {
        assertTrue(tag + " shown", AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null, 10_000));
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertNotNull(dialog);
        return dialog;
    }
}
