/*
 * Resets a forgotten password through the GetPin, ValidatePin and SetPassword screens, reading the
 * backend's state object directly rather than over HTTP. It first types a PIN made to differ from
 * the server's, then checks the black box error and that no screen started. It then types the real
 * PIN and finishes the flow. At the end the account is read again to find the new password on it.
 */
package com.ixvoza.android.features.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendState;

/**
 * Resetting a forgotten password from the login screen: the register screens in their
 * forgot-password mode, GetPin → ValidatePin → SetPassword → home. A PIN the server refuses shows
 * the server's message and goes no further.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class ResetPasswordTest {

    /**
     * The backend's form of the line: the leading 0 is replaced by 355, so a number typed as
     * 0692222222 becomes 355692222222.
     */
    private static final String LINE = "355" + FirstRun.NUMBER.substring(1);
    private static final String NEW_PASSWORD = "Granite-Harbor-4821";

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aRefusedPinStopsThereAndTheServersPinSetsTheNewPassword() {
        User user = User.opensTheApp().waitsForSplash().acceptsTheTerms();
        user.taps("forgotPass_btn").goesOn();
        assertEquals("GetPinActivity", user.screenName());
        user.type("editRegisterMsisdn", FirstRun.NUMBER).taps("btnGetPin").goesOn();
        assertEquals("ValidatePinActivity", user.screenName());

        BackendState state = AppHost.backend().getState();
        String pin = state.find(LINE).pin;
        // The wrong PIN differs from the server's in its first digit: a server PIN starting with 1
        // gets 22222, any other gets 11111, so the guess can never match.
        typePin(user, pin.startsWith("1") ? "22222" : "11111");
        user.taps("btnContinue");
        View box = user.screen().findViewById(AppHost.id("blackBoxMessage"));
        // The refusal comes back from the server, so the box is polled for up to 10 s.
        assertTrue("the refusal is shown", AppHost.waitFor(box::isShown, 10_000));
        assertEquals("The PIN is not correct", ((TextView) user.screen().findViewById(AppHost.id("txtBlackBox"))).getText().toString());
        // A null next intent means the refused PIN started no activity.
        assertNull("no screen follows a refused PIN", AppHost.nextStarted());

        // Tapping a PIN field after the error empties them; the PIN the server sent goes on.
        user.screen().findViewById(AppHost.id("pin_txt1")).requestFocus();
        AppHost.idle();
        typePin(user, pin);
        user.taps("btnContinue").goesOn();
        assertEquals("SetPasswordActivity", user.screenName());

        user.type("password", NEW_PASSWORD).type("confirmPassword", NEW_PASSWORD);
        AppHost.waitFor(() -> false, 1_000);
        user.taps("btnSavePassword").goesOn();
        assertEquals("HomeActivity", user.screenName());

        // The server holds the new password in place of the old one.
        assertEquals(NEW_PASSWORD, state.find(LINE).password);
    }

    /** One digit at a time, as a person types: each field's digit is taken 200 ms after its edit. */
    private static void typePin(User user, String pin) {
        for (int i = 0; i < pin.length(); i++) {
            user.type("pin_txt" + (i + 1), pin.substring(i, i + 1));
            AppHost.waitFor(() -> false, 500);
        }
    }
}
