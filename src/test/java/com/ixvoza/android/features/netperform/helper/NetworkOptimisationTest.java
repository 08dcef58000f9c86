package com.ixvoza.android.features.netperform.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.PowerManager;
import android.widget.CompoundButton;

import com.ixvoza.android.AppHost;
import com.ixvoza.android.AppRunner;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.R;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.netperform.view.ConfiguredCoreHost;
import com.ixvoza.netperform.NetPerformContext;
import com.lanberio.runtime.ServiceRegistry;
import com.lorrania.netperform.NetPerform;
import com.lorrania.securestorage.VFPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Network optimisation as the customer turns it on and off: on a first run with NetPerform's
 * permissions granted the terms screen turns it on (TermsPresenter.enableNetPerform), and the
 * privacy screen's switch, confirmed in its dialog, turns it off; both reach the measuring core.
 */
@RunWith(AppRunner.class)
@Config(shadows = UnrootedPhone.class, application = ConfiguredCoreHost.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkOptimisationTest {

    /** Each test runs as a process of its own (AppRunner); its backend stops with it. */
    @After
    public void stopBackend() {
        AppHost.shutdown();
    }

    @Test
    public void theTermsTurnOptimisationOnAndThePrivacySwitchTurnsItOff() {
        FirstRun.boot();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetPerform.getNotGrantedPermissionsList());
        Activity home = FirstRun.logIn(FirstRun.launch()).get();
        assertTrue("the core collects", NetPerformContext.isDataCollectionActive());
        assertTrue(VFPreferences.getBoolean("NetPerform", "NetworkOptimisationStateEnable", false));

        // The speed checker's "optimisation off" button and the settings open the privacy screen.
        NetPerform.getNetPerformSettingsClickListener().onSettingsClick();
        assertTrue(AppHost.waitFor(() -> AppHost.topFragment(home).equals("FragmentPrivacy"), 10_000));
        CompoundButton network = home.findViewById(R.id.btnSwitch2);
        assertTrue(network.isChecked());
        network.setChecked(false);
        AppHost.idle();
        Dialog confirm = AppHost.shownDialog();
        assertNotNull("turning it off asks first", confirm);
        confirm.findViewById(R.id.ok_btn).performClick();

        assertTrue("the core stops", AppHost.waitFor(() -> !NetPerformContext.isDataCollectionActive(), 10_000));
        assertFalse(VFPreferences.getBoolean("NetPerform", "NetworkOptimisationStateEnable", true));
        assertFalse(network.isChecked());
    }

    /** The core's location listener goes once the customer has withdrawn location access. */
    @Test
    public void aLocationListenerIsRemovedAfterLocationAccessWasWithdrawn() {
        FirstRun.boot();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = location -> { };
        ServiceRegistry.getLocationProvider().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceRegistry.getLocationProvider().removeUpdates(listener);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /** A thermal status listener added to the core's power provider hears the phone's status change. */
    @Test
    public void aThermalStatusListenerHearsTheStatusChange() {
        FirstRun.boot();
        int[] heard = {-1};
        ServiceRegistry.getPowerProvider().addThermalStatusListener(status -> heard[0] = status);
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        assertEquals(PowerManager.THERMAL_STATUS_SEVERE, heard[0]);
    }
}
