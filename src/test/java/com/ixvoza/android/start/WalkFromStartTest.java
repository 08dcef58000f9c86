/*
 * Walks the app from the terms screen to the language settings page by dispatching touch events.
 * check runs on every screen reached and assertShown on every dialog. assertShown walks the view
 * tree depth first and asserts that each shown clickable view or non-empty text has a size and
 * fits the window across, and also down unless a scrolling ancestor can move it. tap runs the same
 * check on its target, presses the target's centre through the root view, and asserts that the
 * target ended up pressed. Both check and tap call AppHost.idle so screens have settled before
 * anything is measured.
 */
package com.ixvoza.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * A first-time user on a phone of 360 x 740 dp goes from the launcher through the terms, the
 * permission notice and the login (and its way in to register) to home, and from the side menu's
 * settings to the language page, by touch: each shown control and text on the way has a
 * size and lies on the screen (or in a scrolling list), and each tap lands on the control tapped
 * (a touch at its centre presses it), not on a view that covers it. Saves a picture of each screen
 * under target/walk/.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UnrootedPhone.class, qualifiers = "w360dp-h740dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalkFromStartTest {

    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void everyControlOnTheWayFromTheStartIsShownAndTakesATouch() throws Exception {
        ActivityController<? extends Activity> screen = FirstRun.toTerms();
        check(screen.get(), "terms");
        tap(screen.get().findViewById(AppHost.id("btnTermsAccept")));
        // Up to three dialogs in a row are answered; the loop ends early when no dialog appears
        // within 3_000 ms.
        for (int i = 0; i < 3 && AppHost.waitFor(() -> AppHost.shownDialog() != null, 3_000); i++) {
            Dialog dialog = AppHost.shownDialog();
            assertShown(dialog.getWindow().getDecorView());
            tap(FirstRun.goOnButton(dialog));
        }

        screen = FirstRun.goOn(screen);
        assertEquals("LoginActivity", screen.get().getClass().getSimpleName());
        check(screen.get(), "login");
        tap(screen.get().findViewById(AppHost.id("btnRegister")));
        // The login controller is kept so the walk can come back to it once register is closed.
        ActivityController<? extends Activity> login = screen;
        screen = FirstRun.goOn(screen);
        check(screen.get(), "register");
        // Register is finished and destroyed, then login is brought back through restart and
        // resume, as when pressing back.
        screen.get().finish();
        screen.pause().stop().destroy();
        screen = login.restart().resume();
        ((EditText) screen.get().findViewById(AppHost.id("username_txt"))).setText(FirstRun.NUMBER);
        ((EditText) screen.get().findViewById(AppHost.id("password_txt"))).setText(FirstRun.PASSWORD);
        tap(screen.get().findViewById(AppHost.id("btnLogin")));

        screen = FirstRun.goOn(screen);
        assertEquals("HomeActivity", screen.get().getClass().getSimpleName());
        check(screen.get(), "home");
        ((HomeActivity) screen.get()).getSideMenuHelper().openByKey("settings");
        check(screen.get(), "settings");
        tap(screen.get().findViewById(AppHost.id("settings_lang")));
        assertEquals("FragmentSettingsLanguage", AppHost.topFragment(screen.get()));
        check(screen.get(), "language");
    }

    private static void check(Activity activity, String name) throws Exception {
        // Idling first lets pending layout run; before that, sizes and positions can still be
        // zero.
        AppHost.idle();
        assertShown(activity.getWindow().getDecorView());
        AppHost.screenshot(activity, new File("target/walk/" + name + ".png"));
    }

    /** Every shown control and text in the window has a size and lies on the screen or in a scrolling view. */
    private static void assertShown(View view) {
        // A hidden view hides its whole subtree, so returning here skips all its children too.
        if (!view.isShown()) {
            return;
        }
        // A control is anything clickable or a TextView with text; plain containers and empty
        // texts are only walked through.
        boolean control = view.isClickable()
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control) {
            String name = name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View root = view.getRootView();
            // At xhdpi (2 px per dp) the 360 dp width is 720 px, so a control at x 650 with width
            // 100 ends at 750 and fails; running past the bottom is allowed only under a scrolling
            // view.
            assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                    && (scrolls(view) || at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean scrolls(View view) {
        // Climbs the parents while they are views; the climb ends at the view root, whose parent
        // is not a View.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView || p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** A finger on the control's centre, through its window: the control itself must be pressed by it. */
    private static void tap(View view) {
        assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (100, 300) of 200 x 80 px the touch lands at (200.0, 340.0).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Dispatching from the root sends the touch down through every view above the target, so a
        // covering view that takes it leaves the target unpressed.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The pressed state is read before AppHost.idle runs the work queued after the up event.
        assertTrue(name(view) + " is not reached by a touch at its centre", view.isPressed());
        AppHost.idle();
    }

    private static String name(View view) {
        // A view without an id is named by its class alone; for a TextView its text is added in
        // quotes.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
