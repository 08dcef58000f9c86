/*
 * Follows one activity through the app as a user would, holding the current Robolectric controller
 * in screen. Most steps act on the current activity and then call AppHost.idle(). goesOn is the
 * only step that replaces screen, so screen() and screenName() reflect whatever goesOn last
 * opened. logsInAs chains the steps from the launcher to the screen after login, taking the terms
 * only when the app shows them.
 */
package com.ixvoza.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.android.controller.ActivityController;

/**
 * A customer using the app in the tests: opens it from the launcher, goes from screen to screen
 * as the app starts them, accepts the terms on a first run and logs in through the login screen.
 */
public final class User {

    /**
     * Set by opensTheApp; a User made with new has none until then, and every method here would
     * throw.
     */
    private ActivityController<? extends Activity> screen;

    /** Boots the app and opens its launcher activity. */
    public static User opensTheApp() {
        AppHost.boot();
        User user = new User();
        user.screen = AppHost.launch();
        return user;
    }

    public Activity screen() {
        return screen.get();
    }

    public String screenName() {
        return screen.get().getClass().getSimpleName();
    }

    /** Waits for the app to start its next activity and shows it, the old one paused (or finished). */
    public User goesOn() {
        Intent next = AppHost.waitForActivity();
        assertNotNull("the app went on from " + screenName(), next);
        // Same rule as FirstRun.goOn: the old controller is destroyed only when its activity is
        // finishing.
        screen = screen.get().isFinishing() ? screen.pause().stop().destroy() : screen.pause().stop();
        screen = AppHost.open(next);
        return this;
    }

    /** On the terms screen of a first run: accepts, continues past the permission notice, declines settings. */
    public User acceptsTheTerms() {
        screen.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        // The same dialog loop as FirstRun.logIn: at most three dialogs, each dismissed with
        // FirstRun.goOnButton.
        for (int i = 0; i < 3 && AppHost.waitFor(() -> AppHost.shownDialog() != null, 3_000); i++) {
            Dialog dialog = AppHost.shownDialog();
            FirstRun.goOnButton(dialog).performClick();
            AppHost.idle();
        }
        return goesOn();
    }

    /** From the launcher to the first screen after splash (terms on a first run). */
    public User waitsForSplash() {
        return goesOn();
    }

    /** On the login screen: types the username and password and taps log in. */
    public User logsIn(String username, String password) {
        type("username_txt", username);
        type("password_txt", password);
        screen.get().findViewById(AppHost.id("btnLogin")).performClick();
        // The step stays on the login screen. Callers follow with goesOn when the login should
        // succeed, or stay to inspect a refusal.
        AppHost.idle();
        return this;
    }

    public User type(String field, String text) {
        // The id is given by its name in the layout, for example username_txt, and AppHost.id
        // resolves it.
        EditText edit = screen.get().findViewById(AppHost.id(field));
        edit.setText(text);
        AppHost.idle();
        return this;
    }

    public User taps(String id) {
        screen.get().findViewById(AppHost.id(id)).performClick();
        AppHost.idle();
        return this;
    }

    /** Opens the app from the launcher, accepts the terms and logs in with a line of the backend. */
    public static User logsInAs(String username, String password) {
        User user = opensTheApp().waitsForSplash();
        // A start that skips the terms goes straight on, so the terms are accepted only when that
        // screen is shown.
        if (user.screenName().equals("TermsActivity")) {
            user.acceptsTheTerms();
        }
        return user.logsIn(username, password).goesOn();
    }
}
