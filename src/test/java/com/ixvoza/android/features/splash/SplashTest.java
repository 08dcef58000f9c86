/*
 * Starts the app on a phone shadowed as rooted, then checks the root notice dialog and the screen
 * its button leads to. Through @Config, the RootedPhone shadow replaces RootBeer's checkForBinary
 * for every test of this class. The @After hook stops the backend.
 */
package com.ixvoza.android.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.User;
import com.scottyab.rootbeer.RootBeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

/** The launcher's other branch: on a rooted phone the app says so and closes to the rooted screen. */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = SplashTest.RootedPhone.class)
public class SplashTest {

    /** A phone with an su binary: RootBeer's probe finds it. */
    @Implements(RootBeer.class)
    public static class RootedPhone {
        @Implementation
        protected boolean checkForBinary(String filename) {
            // Answers true only for a binary named su, and false for every other name asked about.
            return "su".equals(filename);
        }
    }

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void aRootedPhoneGetsTheRootNoticeAndTheRootedScreen() {
        User user = User.opensTheApp();
        // The result is not asserted here; the null check just below gives the failure its
        // message.
        AppHost.waitFor(() -> AppHost.shownDialog() != null);
        Dialog dialog = AppHost.shownDialog();
        assertNotNull("the root notice", dialog);
        // The dialog's texts arrive as one bracketed string and must match exactly, so any change
        // in wording fails here.
        assertEquals("[Pajisje me root] [Për sigurinë tuaj aplikacioni nuk punon në një pajisje me root.] [Mbyll]", AppHost.texts(dialog));

        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // goesOn lets the app move on after the click, and the next screen must be RootedActivity.
        assertEquals("RootedActivity", user.goesOn().screenName());
    }
}
