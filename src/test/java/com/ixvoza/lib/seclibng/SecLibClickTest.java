/*
 * Robolectric tests that drive the first-run terms screen, click its accept button and check what
 * SecLib does with the click: whether it is stored, flushed to the backend replacement on pause,
 * dropped while tracking is off, or deleted when SecLib is turned off. The stored() and flushed()
 * helpers count only events whose element ends with ACCEPT. Each test takes a baseline count
 * before clicking, so events from reaching the screen don't count. Tests then poll with
 * AppHost.waitFor under a timeout rather than asserting at once. One test swaps in an application
 * that writes an older database before the app starts.
 */
package com.ixvoza.lib.seclibng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.host.HostApplication;
import com.ixvoza.lib.seclibng.models.Event;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

import backend.BackendState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

/**
 * SecLib as the app runs it: VFALApplication sets it up, the terms screen's woven click listener
 * hands its join point to MetricsAspect, the event is stored, and the activity's pause flushes it
 * to the backend replacement's SecLib collector.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SecLibClickTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    /**
     * Matched as a suffix of each event's element string, so only clicks on the accept button are
     * counted, whatever comes before the colon.
     */
    private static final String ACCEPT = ":btnTermsAccept";

    @Test
    public void aWovenClickIsStoredAndFlushedToTheCollectorOnPause() {
        // Read once; flushed() later locks and scans this same state object, into which the
        // collector's batches arrive.
        BackendState backend = AppHost.backend().getState();
        ActivityController<? extends Activity> terms = FirstRun.toTerms();
        // Baselines are taken after FirstRun.toTerms(), so the assertions below measure only the
        // growth caused by this click.
        int before = flushed(backend);
        int storedBefore = stored();

        terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        assertTrue("the click is stored", AppHost.waitFor(() -> stored() > storedBefore, 10_000));

        // Pausing the activity is what should send the stored click, so the collector count is
        // only expected to rise after this call.
        terms.pause();
        assertTrue("the click reaches the collector", AppHost.waitFor(() -> flushed(backend) > before, 15_000));
        // Zero means no accept-button events remain, since stored() ignores other events.
        assertTrue("flushed events leave the store", AppHost.waitFor(() -> stored() == 0, 10_000));
    }

    @Test
    public void withTrackingOffAClickIsNotStored() throws Exception {
        ActivityController<? extends Activity> terms = FirstRun.toTerms();
        SecLib.getInstance().setTrackingEnabled(false);
        int before = stored();

        terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        // A condition that is never true makes waitFor run its full 2 seconds, which gives a
        // wrongly stored click time to show up before the count is compared.
        AppHost.waitFor(() -> false, 2_000);
        assertEquals(before, stored());

        // The same click with tracking on again is stored, so the one above was seen and dropped.
        SecLib.getInstance().setTrackingEnabled(true);
        terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        assertTrue(AppHost.waitFor(() -> stored() > before, 10_000));
    }

    @Test
    public void turnedOffSecLibDeletesWhatIsStoredAndRecordsNothing() {
        ActivityController<? extends Activity> terms = FirstRun.toTerms();
        int before = stored();
        terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        assertTrue(AppHost.waitFor(() -> stored() > before, 10_000));

        // The finally block turns SecLib back on even when an assertion inside fails.
        SecLib.getInstance().setEnabled(false);
        try {
            assertTrue("stored events are deleted", AppHost.waitFor(() -> stored() == 0, 10_000));
            terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
            AppHost.waitFor(() -> false, 2_000);
            assertEquals(0, stored());
        } finally {
            SecLib.getInstance().setEnabled(true);
        }
    }

    /**
     * A phone that kept the SecLib database an earlier build wrote at its declared schema version 1,
     * holding a crash that was not sent yet.
     */
    public static class EarlierBuildPhone extends HostApplication {
        @Override
        public void onCreate() {
            // The file is built and closed before super.onCreate(), so the app's own setup opens
            // an existing database instead of creating a fresh one.
            File file = getDatabasePath("event_database");
            // The databases directory may not exist yet on a fresh phone, and openOrCreateDatabase
            // needs the parent directory to exist.
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE `event_table` (`time` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`time`))");
            db.execSQL("CREATE TABLE `crash_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crash` TEXT NOT NULL)");
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room keeps its schema identity in room_master_table under id 42, and this row makes
            // the file look like one Room wrote.
            db.execSQL("INSERT INTO room_master_table VALUES(42, '8ffb92e928700333f5ba12a8e27831c3')");
            // A single unsent crash whose exception name the test later searches for in the
            // collector's crashes.
            db.execSQL("INSERT INTO crash_table (crash) VALUES('{\"exception\":{\"name\":\"EarlierCrash\"}}')");
            // Sets the database's version to the declared schema version 1.
            db.setVersion(1);
            db.close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = EarlierBuildPhone.class)
    public void theDatabaseOfAnEarlierBuildOpensItsCrashIsSentAndClicksAreStored() {
        BackendState backend = AppHost.backend().getState();
        ActivityController<? extends Activity> terms = FirstRun.toTerms();
        assertTrue("the earlier build's crash reaches the collector", AppHost.waitFor(() -> {
            // Takes the same lock as flushed(), so the crash list is read under the backend
            // state's monitor.
            synchronized (backend) {
                return backend.seclibCrashes.toString().contains("EarlierCrash");
            }
        }, 15_000));

        int before = stored();
        terms.get().findViewById(AppHost.id("btnTermsAccept")).performClick();
        assertTrue("the click is stored", AppHost.waitFor(() -> stored() > before, 10_000));
    }

    /** Stored click events on the accept button. */
    private static int stored() {
        try {
            // FlowKt.first takes the first list the events flow emits, giving a snapshot of what
            // is stored now; runBlocking waits for it on the test thread.
            List<Event> events = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(SecLib.getInstance().getEvents(), cont));
            return (int) events.stream().filter(e -> e.getEventElement().endsWith(ACCEPT)).count();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Click events on the accept button that the collector holds. */
    private static int flushed(BackendState state) {
        int count = 0;
        synchronized (state) {
            for (JsonObject batch : state.seclibBatches) {
                for (JsonElement event : batch.getAsJsonArray("events")) {
                    JsonElement element = event.getAsJsonObject().get("event-element");
                    // Events without an event-element field are skipped rather than failing the
                    // count.
                    if (element != null && element.getAsString().endsWith(ACCEPT)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
