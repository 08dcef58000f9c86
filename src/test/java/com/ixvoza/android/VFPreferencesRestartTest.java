package com.ixvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.lorrania.securestorage.VFPreferences;
import com.ixvoza.android.utils.Preferences;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * VFPreferences as the app uses it: VFALApplication opens the default file with the device's
 * UUID as key; what the app puts there is read back when the app starts again.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VFPreferencesRestartTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Rule
    public TemporaryFolder otherDevice = new TemporaryFolder();

    @Test
    public void aValuePutIsReadBackAfterTheAppStartsAgain() throws Exception {
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        VFPreferences.putBoolean("NetPerform", "NetworkOptimisationStateEnable", true);
        VFPreferences.putString("vov", "user-1", "[{\"id\":\"m1\"}]");
        assertTrue(new File(app.getFilesDir(), VFPreferences.DEFAULT_DATABASE_FILENAME).isFile());

        // Another start from another files directory closes the process's hold on this file;
        // the app's own start then opens it again from disk, as after a restart.
        File elsewhere = otherDevice.newFolder();
        VFPreferences.initialize(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getFilesDir() {
                return elsewhere;
            }
        }, Preferences.getUuid());
        assertFalse("a fresh file holds nothing", VFPreferences.contains("vov", "user-1"));

        VFPreferences.initialize(app.getApplicationContext(), Preferences.getUuid());
        assertTrue(VFPreferences.getBoolean("NetPerform", "NetworkOptimisationStateEnable", false));
        assertEquals("[{\"id\":\"m1\"}]", VFPreferences.getString("vov", "user-1", null));
    }
}
