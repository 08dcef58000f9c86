/*
 * Boots the app through AppHost, opens its launcher screen and then follows each activity the app
 * starts, one at a time, until LoginActivity is reached or eight screens have been seen. While the
 * test waits for the next start, actAsUser is polled inside the wait condition and presses at most
 * one dialog button or the terms button per poll. The handled set lasts across polls, so each
 * dialog and button is pressed only once. print collects each reached screen's simple class name,
 * and the assertions run on that list after the screenshot is saved.
 */
package com.ixvoza.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.UnrootedPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): boots the app under Robolectric from
 * its manifest (the Application, then the launcher's MAIN/LAUNCHER intent) against the backend
 * replacement, lets splash go on as its code decides, acts as a first-time user (accepts the
 * terms, declines the optional permission steps), prints each screen it reaches and saves the
 * last one as target/start-screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    /**
     * Dialogs and buttons already acted on; add() returns false for a repeat, so a dialog still on
     * screen at the next poll is left alone.
     */
    private final Set<Object> handled = new HashSet<>();

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void startsOnTermsAndGoesOnToLogin() throws Exception {
        Application app = AppHost.boot();
        System.out.println("backend: " + AppHost.backend().getUrl());
        System.out.println("application: " + app.getClass().getName() + " (" + app.getClass().getSuperclass().getName() + ")");

        List<String> screens = new ArrayList<>();
        ActivityController<? extends Activity> current = AppHost.launch();
        print(current.get(), screens);
        // The eight-screen cap stops a chain of restarts from looping forever; the list is never
        // empty here because print ran once before the loop.
        while (screens.size() < 8 && !screens.get(screens.size() - 1).equals("LoginActivity")) {
            final Activity activity = current.get();
            // A one-element array, because the lambda may only capture effectively final locals
            // but must hand the started intent out.
            final Intent[] next = new Intent[1];
            // The || short-circuits: actAsUser runs only on a poll with no new start, and since it
            // always returns false the wait ends only on a started intent or at the 30_000 ms
            // limit.
            AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null || actAsUser(activity), 30_000);
            if (next[0] == null) {
                next[0] = AppHost.waitForActivity();
            }
            // With no further screen the loop ends, and the assertions below report where the walk
            // stopped.
            if (next[0] == null) {
                break;
            }
            // The old screen is taken down before the next one opens, as when one activity
            // replaces another.
            current = finishOrStop(current);
            current = AppHost.open(next[0]);
            print(current.get(), screens);
        }
        File shot = new File("target/start-screen.png");
        AppHost.screenshot(current.get(), shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());

        assertEquals("SplashActivity", screens.get(0));
        assertEquals("TermsActivity", screens.get(1));
        assertEquals("LoginActivity", screens.get(screens.size() - 1));
    }

    private static void print(Activity activity, List<String> screens) {
        String name = activity.getClass().getSimpleName();
        screens.add(name);
        String fragment = AppHost.topFragment(activity);
        // With no fragment the line reads just "screen: TermsActivity"; otherwise the top
        // fragment's name follows after " / ".
        System.out.println("screen: " + name + (fragment.isEmpty() ? "" : " / " + fragment));
    }

    private static ActivityController<? extends Activity> finishOrStop(ActivityController<? extends Activity> c) {
        // A finishing activity is carried through destroy; one that stays behind the new screen is
        // only stopped and keeps its state.
        return c.get().isFinishing() ? c.pause().stop().destroy() : c.pause().stop();
    }

    /**
     * A first-time user: accepts the terms, continues past a notice, declines what asks for
     * system settings. Returns false so that waiting goes on.
     */
    private boolean actAsUser(Activity activity) {
        Dialog dialog = AppHost.shownDialog();
        if (dialog != null && handled.add(dialog)) {
            System.out.println("  dialog:" + AppHost.texts(dialog));
            // The app's own continue button comes first; only when a dialog lacks it is an alert
            // dialog's negative button pressed, which declines the optional step.
            View next = dialog.findViewById(AppHost.id("btnContinue"));
            if (next == null && dialog instanceof androidx.appcompat.app.AlertDialog) {
                next = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            }
            // The framework AlertDialog and the androidx one are unrelated classes, so each needs
            // its own check.
            if (next == null && dialog instanceof android.app.AlertDialog) {
                next = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            }
            if (next != null) {
                System.out.println("  pressed: " + (next instanceof Button ? ((Button) next).getText() : "continue"));
                next.performClick();
            }
            return false;
        }
        View accept = activity.findViewById(AppHost.id("btnTermsAccept"));
        // isShown keeps a hidden button from being pressed; the cast in the next line expects the
        // view to be a Button.
        if (accept != null && accept.isShown() && handled.add(accept)) {
            System.out.println("  terms: " + ((Button) accept).getText());
            accept.performClick();
        }
        return false;
    }
}
