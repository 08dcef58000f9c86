/*
 * Helpers for Robolectric tests that run the whole app. They cover a lazily started BackendServer
 * whose URL is published as system properties, booting the app, opening activities, driving the
 * main looper, and reading views and dialogs. backend and shutdown share one static server. boot
 * has to come before the Application is first created, because the app finds the server through
 * those properties. waitFor advances the looper's clock while real time passes, so that answers
 * posted from other threads get run.
 */
package com.ixvoza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * The host the app runs on in the tests: the backend replacement on loopback (one per test, as
 * each test runs in a process of its own under AppRunner, with the settings that point the app at
 * it), a device with its animations off, and the main looper run until the app has done what a test waits for.
 * Test classes that boot the app are marked @LazyApplication(LazyLoad.ON) and call {@link #boot()}
 * first, so that the backend's settings are in place before the Application starts; they stop
 * the backend with {@link #shutdown()} after each test.
 */
public final class AppHost {

    /**
     * Null until backend() starts a server, and null again after shutdown(). Both methods
     * synchronize on the class.
     */
    private static BackendServer backend;

    private AppHost() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                // The URL is read back from the server rather than built from the argument. An
                // IOException on start becomes an unchecked IllegalStateException.
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // These properties are set only when a server starts, so they always name the current
            // one; shutdown leaves them set, and the next start overwrites them. With a server URL
            // u, seclib.base.url is u followed by /seclib/.
            System.setProperty("backend.url", backend.getUrl());
            System.setProperty("seclib.base.url", backend.getUrl() + "/seclib/");
        }
        return backend;
    }

    public static synchronized void shutdown() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Starts the backend and returns the Application from the manifest (the test host's
     * HostApplication around VFALApplication, see robolectric.properties). The device has its
     * animations turned off, as test devices have: Robolectric runs an animator set to repeat
     * forever only twice, so the splash's looping logo would end on its own instead of waiting to
     * be cancelled.
     */
    public static Application boot() {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putFloat(app.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        return app;
    }

    /** The launcher's MAIN/LAUNCHER intent, opened as the system opens it. */
    public static ActivityController<? extends Activity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // open then throws NullPointerException.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static ActivityController<? extends Activity> open(Intent intent) {
        try {
            // The class comes from the intent's explicit component. asSubclass throws
            // ClassCastException when that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible; idle() then
            // runs what those steps posted to the main looper.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // intent is returned only once. An intent without a component is dropped, not put back.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null ? next : null;
    }

    /**
     * Runs the main looper, its clock included, until the condition holds (Retrofit answers come
     * on OkHttp threads and are posted to it); false after the timeout.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is in wall-clock time, while idleFor moves only the looper's own clock, by
        // 200 ms a round; the 20 ms sleep lets other threads post. The condition is tested before
        // the deadline, so even a timeout of 0 checks once after one idle().
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so callers can still see it, and the wait ends
                // as a timeout would.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static boolean waitFor(BooleanSupplier condition) {
        // Allows 15 s of wall-clock time: at most about 750 rounds of the 20 ms sleep, which moves
        // the looper's clock by up to about 150 s.
        return waitFor(condition, 15_000);
    }

    /** Waits for the app to start an activity, and returns its intent (or null). */
    public static Intent waitForActivity() {
        // A one-element array carries the result out of the lambda, since a lambda can capture
        // only effectively final locals. Each check consumes an intent through nextStarted.
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog shownDialog() {
        // Only the most recently created dialog is looked at. If it has been dismissed, null is
        // returned even when an older dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a dialog shows, for the log. */
    public static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        // Each shown, non-empty text is appended as a space plus the text in brackets, with line
        // breaks turned into spaces. trim drops the first space, so a title Error and a button OK
        // give [Error] [OK].
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text.toString().replace('\n', ' ')).append(']');
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The texts of a view and of the views in it, each followed by '|'. shownOnly leaves out what
     * is not on screen; rows that an adapter makes off screen are never shown, so they pass false.
     */
    public static String texts(View view, boolean shownOnly) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView && (!shownOnly || view.isShown())) {
            // Empty texts are still appended, so a view holding Title, an empty label and OK gives
            // Title||OK|.
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i), shownOnly));
            }
        }
        return out.toString();
    }

    /** The first view, depth first from the given one, that the test accepts; null when there is none. */
    public static View find(View view, Predicate<View> test) {
        // Searches depth first: the given view is tested before its children, children are taken
        // in order, and the first match wins.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view, from the given view down, that shows the given text. */
    public static View find(View view, String text) {
        return find(view, v -> v instanceof android.widget.TextView && v.isShown()
                && text.contentEquals(((android.widget.TextView) v).getText()));
    }

    /** Taps the row whose texts contain the given one, as a user picks it. */
    public static void click(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built anew with no view to reuse and is never attached, so it is never
            // shown; that is why texts is called with shownOnly false. contains matches any part
            // of the row's texts, and the first matching row is the one tapped.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row, false).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list.getCount() + " rows");
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when the app has no id resource of that name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    public static String topFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return "";
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // Gives the simple class name of the last fragment in the activity's own fragment manager;
        // fragments nested in other fragments are not looked at. An empty string is returned for
        // an activity that is not a FragmentActivity or has no fragments.
        return fragments.isEmpty() ? "" : fragments.get(fragments.size() - 1).getClass().getSimpleName();
    }

    /** Draws the activity's decor view (Robolectric's native graphics) into a PNG file. */
    public static void screenshot(Activity activity, File file) throws java.io.IOException {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A decor view that has not been laid out is measured and laid out at exactly the
        // display's size. createBitmap rejects a zero width or height, so it gets the display's
        // size instead.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
