/*
 * Checks the home screen's handling of the location permission on a first run. Each test reaches
 * home through FirstRun, turns Airship location updates off, then feeds HomeActivity the
 * platform's answer to the request it made through answer(). Only after answer() runs, with the
 * main looper idled, do the asserts read the result: whether location updates were switched back
 * on, whether a refusal was stored in Preferences, and the launch count.
 */
package com.ixvoza.android.features.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.utils.Preferences;
import com.urbanairship.location.AirshipLocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission library as the home screen uses it: on the first launch HomeActivity asks for
 * the location through uk.co.mirilor.eps (PermissionRequester), which asks the platform; the
 * platform's answer reaches HomeActivity's callbacks.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeLocationPermissionTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        // Runs after every test, including failed ones, so the backend never outlives its test.
        AppHost.shutdown();
    }

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void grantedLocationTurnsOnLocationUpdates() {
        Activity home = FirstRun.toHome().get();
        // Updates start off, so the assert below can only pass if the granted answer switched them
        // on.
        AirshipLocationManager.shared().setLocationUpdatesEnabled(false);
        // The grant is also made on the platform, so any later permission check agrees with the
        // granted answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answer(home, PackageManager.PERMISSION_GRANTED);

        assertTrue(AirshipLocationManager.shared().isLocationUpdatesEnabled());
        // A first run counts as launch 1.
        assertEquals(1, Preferences.getLaunchCount());
    }

    @Test
    public void deniedLocationIsRecordedAndNotAskedAgain() {
        Activity home = FirstRun.toHome().get();
        AirshipLocationManager.shared().setLocationUpdatesEnabled(false);
        // Nothing is granted on the platform here, so the permission state agrees with the denied
        // answer.
        answer(home, PackageManager.PERMISSION_DENIED);

        assertFalse(AirshipLocationManager.shared().isLocationUpdatesEnabled());
        assertTrue(Preferences.isPermissionDeclined(LOCATION));
        assertEquals(1, Preferences.getLaunchCount());
    }

    /** The platform's answer to the request the app made for the location. */
    private static void answer(Activity home, int result) {
        // This is the request HomeActivity made during the first run; it is null if no request
        // reached the platform.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull("the app asked for the location", request);
        assertEquals(LOCATION, request.requestedPermissions[0]);
        // The request's own code and permissions are passed back, so HomeActivity matches the
        // answer to its request; the single result lines up with requestedPermissions[0].
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        // Runs the work the callback posted, so the asserts see its effects.
        AppHost.idle();
    }
}
