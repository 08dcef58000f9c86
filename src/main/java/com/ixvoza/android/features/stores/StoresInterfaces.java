package com.ixvoza.android.features.stores;

import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.view.FragmentStoreFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the view and presenter contracts for the store finder and the store details screens.
 */
public class StoresInterfaces {

    // Define the contract between the view and presenter of the Store Locator.
    public interface StoreFinderView {

        /**
         * Shows the loading view.
         */
        void showLoading();

        /**
         * Hides the loading view.
         */
        void hideLoading();

        /**
         * Shows an empty error view.
         */
        void showNoStores();

        /**
         * Shows a list of stores.
         */
        void showStoreList();

        /**
         * Shows an error view.
         */
        void showError();

        /**
         * Shows an empty view.
         */
        void showEmptyList();

        /**
         * Clears the Google map.
         */
        void clearMap();

        /**
         * Shows a message.
         *
         * @param message the message to be shown.
         */
        void showMessage(String message);

        /**
         * Adds a marker to Google map.
         *
         * @param latLng the location to be added.
         * @param icon   the icon to be used.
         * @return the marker added.
         */
        Marker addMarker(LatLng latLng, BitmapDescriptor icon);

        /**
         * Moves the camera.
         *
         * @param latLngBounds the bounds to show.
         * @param shops        the shops.
         * @param padding      the padding.
         */
        void moveCamera(LatLngBounds latLngBounds, List<Shop> shops, int padding);

        /**
         * The location error handler.
         *
         * @param error the error type.
         * @param code  the error code.
         */
        void showLocationError(FragmentStoreFinder.LocationErrorType error, int code);

        /**
         * Sets the selected tab.
         *
         * @param selectedTab the selected tab.
         */
        void setSelectedTab(FragmentStoreFinder.SelectedTab selectedTab);

        /**
         * Shows a state.
         *
         * @param state the state.
         */
        void showState(FragmentStoreFinder.State state);

        /**
         * Shows a state, optionally animated.
         *
         * @param state   the state.
         * @param animate whether to animate the transition between the current state and the new one.
         */
        void showStateAnimated(FragmentStoreFinder.State state, boolean animate);

        /**
         * Shows a dialog.
         *
         * @param onPositive the positive action.
         * @param onNegative the negative action.
         */
        void showDialog(Runnable onPositive, Runnable onNegative);

        /**
         * Renders the shop list.
         *
         * @param shops the shop list.
         */
        void renderShops(List<Shop> shops);

        /**
         * Shows a retry prompt.
         *
         * @param onPositive the positive action.
         * @param onNegative the negative action.
         */
        void showRetryPrompt(Runnable onPositive, Runnable onNegative);

        /**
         * Refreshes the map.
         */
        void refreshMap();

        /**
         * Shows the filter menu.
         *
         * @param filters the filter list.
         */
        void showFilters(ArrayList<String> filters);

        /**
         * Shows a toast.
         */
        void showToast(String message);

        /**
         * Asks for the location permission.
         */
        void requestLocationPermission();

        /**
         * Takes no argument, so the implementation must already hold whatever it displays.
         */
        void showDetails();


    }

    /**
     * Declares no methods. The StoreFinderPresenter in the presenter package, used by
     * StoreLocatorStateHolder, is a separate type with the same simple name.
     */
    public interface StoreFinderPresenter {

    }

    // Define the contract between the view and presenter of the Store Details.
    public interface StoreDetailsView {
        /**
         * Shows the loading view.
         */
        void showLoading();

        /**
         * Hides the loading view.
         */
        void hideLoading();

        /**
         * Shows the no connection view.
         */
        void showNoConnection();

        /**
         * Shows the empty view.
         */
        void showEmptyState();

        /**
         * Shows the title.
         *
         * @param title the title.
         */
        void showTitle(String title);

        /**
         * Shows the address.
         *
         * @param location the address.
         */
        void showAddress(String location);

        /**
         * Shows the marker on map.
         *
         * @param latLng the location.
         * @param icon   the marker icon.
         */
        void showMarker(LatLng latLng, BitmapDescriptor icon);

        /**
         * Zooms on map to fit the route.
         *
         * @param bounds        the map bounds.
         * @param location      the shop location.
         * @param styleFilePath the map style file path.
         * @param apiKey        the map API key.
         */
        void zoomToRoute(LatLngBounds bounds, Location location, String styleFilePath, String apiKey);

        /**
         * Shows a confirm dialog.
         *
         * @param accept the positive button action.
         * @param cancel the negative button action.
         */
        void showConfirmDialog(Runnable accept, Runnable cancel);

        /**
         * Shows a retry dialog.
         *
         * @param accept the positive button action.
         * @param cancel the negative button action.
         */
        void showRetryDialog(Runnable accept, Runnable cancel);

        /**
         * Shows a permission dialog.
         *
         * @param accept the positive button action.
         * @param cancel the negative button action.
         */
        void showPermissionDialog(Runnable accept, Runnable cancel);

        /**
         * Shows an error dialog.
         *
         * @param accept the positive button action.
         * @param cancel the negative button action.
         */
        void showErrorDialog(Runnable accept, Runnable cancel);


        /**
         * Shows directions.
         *
         * @param link     the link.
         * @param fallback the fallback link.
         */
        void showDirections(String link, String fallback);

        /**
         * Shows a contact option.
         *
         * @param key      the phone or mail key.
         * @param fallback the fallback link.
         */
        void showContact(String key, String fallback);

        /**
         * Finishes the activity.
         */
        void finishScreen();

        /**
         * Shows the store name.
         *
         * @param storeName the store name.
         */
        void showStoreName(String storeName);

        /**
         * Opens the map.
         */
        void openMap();

        /**
         * Takes a single URL with no fallback, unlike showDirections and showContact.
         */
        void openUrl(String url);


    }

    /**
     * Declares no methods, so the details screen gets nothing from this contract.
     */
    public interface StoreDetailsPresenter {

    }

}
