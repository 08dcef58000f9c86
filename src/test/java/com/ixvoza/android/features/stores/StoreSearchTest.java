package com.ixvoza.android.features.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ixvoza.android.AppHost;
import com.ixvoza.android.FirstRun;
import com.ixvoza.android.PlayServicesMaps;
import com.ixvoza.android.UnrootedPhone;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.helper.GeocoderResponse;
import com.ixvoza.android.features.stores.view.GPSErrorDialogOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixvoza.android.AppRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * Stores: from the side menu's "storeLocator" key, the list tab, a city picked in the
 * spinner and the search button; the list holds the server's stores of that city only (the city as
 * the launch properties name it, "Tiranë"), and a row opens that store's details (its street).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {UnrootedPhone.class, PlayServicesMaps.Map.class, PlayServicesMaps.Icons.class, PlayServicesMaps.Camera.class}, qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoreSearchTest {

    @Test
    public void searchByCityListsTheServersStoresOfThatCity() throws Exception {
        HomeActivity home = (HomeActivity) FirstRun.toHome().get();
        home.getSideMenuHelper().openByKey("storeLocator");
        assertTrue("store finder", AppHost.waitFor(() -> "FragmentStoreFinder".equals(AppHost.topFragment(home))));
        home.findViewById(AppHost.id("listTabContainer")).performClick();

        Spinner cities = home.findViewById(AppHost.id("spinnerCity"));
        assertTrue("cities from the server", AppHost.waitFor(() -> position(cities, "Tiranë") > 0));
        cities.setSelection(position(cities, "Tiranë"));
        AppHost.idle();
        home.findViewById(AppHost.id("btnStoreFinder")).performClick();

        ListView list = home.findViewById(AppHost.id("listView"));
        assertTrue("stores listed", AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertEquals(2, list.getAdapter().getCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(AppHost.texts(list.getAdapter().getView(i, null, list), false));
        }
        assertTrue(rows.toString(), rows.toString().contains("Store Tirana Center") && rows.toString().contains("Store Tirana East Gate"));
        AppHost.screenshot(home, new File("target/stores-tirana.png"));

        home.findViewById(AppHost.id("listTabContainer")).performClick();
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        assertTrue("store details", AppHost.waitFor(() -> "FragmentStoreDetails".equals(AppHost.topFragment(home))));
        String details = AppHost.texts(home.findViewById(AppHost.id("addressTextView")).getRootView(), false);
        assertTrue(details, details.contains(((Shop) list.getAdapter().getItem(1)).getStreet()));

        // Back leaves the details (and their map) for the store finder.
        home.onBackPressed();
        assertTrue("finder again", AppHost.waitFor(() -> "FragmentStoreFinder".equals(AppHost.topFragment(home))));
    }

    /**
     * The location-settings dialog shown over the store finder, then the phone rotates and later
     * the process is restored: each time the fragment manager re-creates the dialog fragment,
     * which builds its dialog again for the activity that is showing.
     */
    @Test
    public void theLocationSettingsDialogIsBuiltAgainForTheNewActivity() {
        ActivityController<? extends Activity> screen = FirstRun.toHome();
        HomeActivity home = (HomeActivity) screen.get();
        home.getSideMenuHelper().openByKey("storeLocator");
        assertTrue("store finder", AppHost.waitFor(() -> "FragmentStoreFinder".equals(AppHost.topFragment(home))));
        GPSErrorDialogOS.context = home;
        new GPSErrorDialogOS().show(home.getSupportFragmentManager(), "gps");
        AppHost.idle();

        screen.recreate();
        AppHost.idle();
        assertSame(screen.get(), ((ContextWrapper) AppHost.shownDialog().getContext()).getBaseContext());

        // A restored process starts with its statics empty.
        Bundle saved = new Bundle();
        screen.pause().stop().saveInstanceState(saved).destroy();
        GPSErrorDialogOS.context = null;
        ActivityController<HomeActivity> restored = Robolectric.buildActivity(HomeActivity.class, screen.getIntent()).setup(saved);
        AppHost.idle();
        Dialog dialog = AppHost.shownDialog();
        assertSame(restored.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(AppHost.texts(dialog), AppHost.texts(dialog).contains("#Gps Error dialog header"));
    }

    /** A reverse geocoding reply as the maps service sends it: its first result's address is read. */
    @Test
    public void aReverseGeocodingReplyGivesTheFirstResultsAddress() {
        String reply = "{\"results\":[{\"formatted_address\":\"Rruga e Durresit 5, Tirana, Albania\","
                + "\"geometry\":{\"location\":{\"lat\":41.33,\"lng\":19.82}}}],\"status\":\"OK\"}";
        GeocoderResponse response = new Gson().fromJson(reply, GeocoderResponse.class);
        assertEquals("Rruga e Durresit 5, Tirana, Albania", response.getGeocodes().get(0).getAddress());
    }

    private static int position(Spinner spinner, String city) {
        if (spinner.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (city.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }
}
