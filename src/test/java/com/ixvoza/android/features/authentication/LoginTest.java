/*
 * Covers two login paths through User. A correct login reaches home, and the next start then skips
 * the login screen. On the login screen, the button stays disabled for an empty username, and a
 * wrong password shows the server's refusal without moving on. AppHost.shutdown stops the backend
 * after each test.
 */
package com.ixvoza.android.features.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Logging in from the app's start against the backend replacement. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = UnrootedPhone.class)
public class LoginTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void logsInWithUsernameAndPasswordAndTheNextStartSkipsLogin() {
        // The same values as FirstRun.NUMBER and FirstRun.PASSWORD, written out.
        User user = User.logsInAs("0691111111", "Secret123");
        assertEquals("HomeActivity", user.screenName());

        // The credentials are kept (ACC_DATA), so the next start goes from splash straight home.
        User again = User.opensTheApp().waitsForSplash();
        assertEquals("HomeActivity", again.screenName());
    }

    @Test
    public void anEmptyUsernameCannotBeSentAndAWrongPasswordShowsTheServersAnswer() {
        // Each test runs in a fresh process, so the terms come first and must be accepted before
        // the login screen appears.
        User user = User.opensTheApp().waitsForSplash().acceptsTheTerms();
        assertEquals("LoginActivity", user.screenName());

        user.type("username_txt", "").type("password_txt", "Secret123");
        // Checked before any click: with the username empty the button is disabled even though a
        // password is filled in.
        assertFalse("log in stays disabled without a username", user.screen().findViewById(AppHost.id("btnLogin")).isEnabled());

        user.logsIn("0691111111", "wrong-password");
        View box = user.screen().findViewById(AppHost.id("blackBoxMessage"));
        // The box appears only after the server answers, so the test waits for it instead of
        // checking at once.
        assertTrue(AppHost.waitFor(box::isShown));
        assertEquals("Wrong username or password", ((TextView) user.screen().findViewById(AppHost.id("txtBlackBox"))).getText().toString());
        assertNull("no screen follows a refused login", AppHost.nextStarted());
    }
}
