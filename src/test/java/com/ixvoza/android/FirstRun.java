/*
 * Drives the app through its first-run screens with Robolectric activity controllers, for tests
 * that need a logged-in home screen. toHome chains toTerms (boot plus launch) with logIn. Every
 * step hands its controller to goOn, which waits for the next started activity, winds the old
 * controller down and opens the new one. The class-name assertion after each step fails the test
 * as soon as the app lands on another screen. NUMBER and PASSWORD are the credentials logIn types.
 */
package com.ixvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.android.controller.ActivityController;

/**
 * A first run of the app on a fresh install, for the job tests of issues 12–15: from the
 * launcher through splash and the terms to the login screen, and on to the home screen.
 */
public final class FirstRun {

    /**
     * Other tests derive the line from it: dropping the leading 0 and prefixing 355 gives
     * 355691111111.
     */
    public static final String NUMBER = "0691111111";
    public static final String PASSWORD = "Secret123";

    private FirstRun() {
    }

    /**
     * Boots the app as a fresh install: tests using it run under AppRunner, a process of their
     * own, so the app's statics start empty.
     */
    public static void boot() {
        AppHost.boot();
    }

    /** From the launcher through splash to the terms screen. */
    public static ActivityController<? extends Activity> toTerms() {
        boot();
        return launch();
    }

    /** The app, booted already, opened from the launcher and through splash to the terms screen. */
    public static ActivityController<? extends Activity> launch() {
        ActivityController<? extends Activity> screen = goOn(AppHost.launch());
        assertEquals("TermsActivity", screen.get().getClass().getSimpleName());
        return screen;
    }

    /** Through the terms (accepted, optional permission steps declined) to the home screen. */
    public static ActivityController<? extends Activity> toHome() {
        return logIn(toTerms());
    }

    /** From the terms screen: accepts, declines the optional steps, logs in; the home screen. */
    public static ActivityController<? extends Activity> logIn(ActivityController<? extends Activity> screen) {
        screen.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        // Up to three first-run dialogs are dismissed, one at a time; the loop stops early once
        // AppHost.waitFor reports no dialog within its 3_000 limit, so fewer notices are fine, and
        // a fourth would be left open.
        for (int i = 0; i < 3 && AppHost.waitFor(() -> AppHost.shownDialog() != null, 3_000); i++) {
            Dialog dialog = AppHost.shownDialog();
            // A dialog with neither button gives null here, and the click then fails the test with
            // a NullPointerException.
            goOnButton(dialog).performClick();
            AppHost.idle();
        }
        // After the dialogs close, the app is expected to have started the login screen.
        screen = goOn(screen);
        assertEquals("LoginActivity", screen.get().getClass().getSimpleName());
        ((EditText) screen.get().findViewById(AppHost.id("username_txt"))).setText(NUMBER);
        ((EditText) screen.get().findViewById(AppHost.id("password_txt"))).setText(PASSWORD);
        screen.get().findViewById(AppHost.id("btnLogin")).performClick();
        screen = goOn(screen);
        assertEquals("HomeActivity", screen.get().getClass().getSimpleName());
        return screen;
    }

    /** The button that goes on past a first-run notice: its continue button, or an alert's negative one. */
    public static View goOnButton(Dialog dialog) {
        // A custom notice is found by its btnContinue id first. Only when that is absent and the
        // dialog is an androidx AlertDialog does its negative button count, which is the decline
        // choice for those alerts.
        View next = dialog.findViewById(AppHost.id("btnContinue"));
        if (next == null && dialog instanceof androidx.appcompat.app.AlertDialog) {
            next = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        return next;
    }

    /** Opens the activity the app starts next, the current one paused (or finished). */
    public static ActivityController<? extends Activity> goOn(ActivityController<? extends Activity> screen) {
        // Null means no new activity start was seen; the assertion message names the screen the
        // app stayed on.
        Intent next = AppHost.waitForActivity();
        assertNotNull("the app went on from " + screen.get().getClass().getSimpleName(), next);
        // A finishing activity is also destroyed; one left in the back stack is only stopped, as
        // Android does when another activity covers it.
        if (screen.get().isFinishing()) {
            screen.pause().stop().destroy();
        } else {
            screen.pause().stop();
        }
        return AppHost.open(next);
    }
}
