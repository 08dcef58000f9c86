package com.ixvoza.android.features.stores.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.stores.StoresInterfaces;
import com.ixvoza.android.features.stores.business.MarkerInfo;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.business.StoreFinderData;
import com.ixvoza.android.features.stores.business.StoreLocatorStateHolder;
import com.ixvoza.android.features.stores.helper.Geocoder;
import com.ixvoza.android.features.stores.helper.LocService;
import com.ixvoza.android.features.stores.view.FragmentStoreFinder;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.GetStoresResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.mirilor.eps.PermissionRequester;
import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionListener;
import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * Presiding presenter of {@link FragmentStoreFinder}.
 * <p>
 * This contract handles the stores map and list render, as well as search and location set under that screen.
 *
 * @see StoresInterfaces.StoreFinderView
 */
public class StoreFinderPresenter extends BasePresenter
		implements StoresInterfaces.StoreFinderPresenter, PermissionListener,
		           ServiceListener.GetStoresListListener, LocService.LocListener, Geocoder.GeocoderListener {

	/**
	 * State shared across presenter instances.
	 */
	public static StoreLocatorStateHolder stateHolder = new StoreLocatorStateHolder();
	/**
	 * The hosting context.
	 */
	private Context context;

	/**
	 * The view driven by this presenter.
	 */
	private StoresInterfaces.StoreFinderView view;

	/**
	 * The dynamic part of this presenter.
	 */
	private StoreFinderData data;

	/**
	 * The current presenter type.
	 */
	private Type type = Type.INITIAL;
	/**
	 * Cleared after the first time the location-off state is handled while location is disabled.
	 */
	private boolean locationWarningShown = true;
	/**
	 * The currently selected city.
	 */
	private String selectedCity = "#City";

	/**
	 * The currently selected tab. This field should be set by calls made by the UI, just so we know what to display
	 * when state needs to be restored
	 */
	private FragmentStoreFinder.SelectedTab selectedTab = FragmentStoreFinder.SelectedTab.MAP;

	private LocService locService;

	private Location southWest = new Location("");

	private Location northEast = new Location("");

	/**
	 * This action should fire an Android intent prompting the user to be redirected to the app screen and allow
	 * permissions.
	 */
	private Runnable appSettingsAction = new Runnable() {
		@Override
		public void run() {
			// This flag lets checkPermissionsOnResume restart the initial flow once the user comes
			// back from the app settings screen.
			FragmentStoreFinder.initialized = true;

			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getApplicationContext().getPackageName()));

			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	/**
	 * Constructs this presenter with the given context and view.
	 */
	public StoreFinderPresenter(Context context, StoresInterfaces.StoreFinderView storesView) {

		this.context = context;
		view = storesView;
		data = new StoreFinderData();
	}

	/**
	 * Stores the current state in the shared state holder.
	 */
	public void saveState() {
		stateHolder.setMapVisible(true);
		// The selected city text is saved under the store id. restoreSpinnerState matches it
		// against the spinner items.
		stateHolder.setStoreId(selectedCity);
		stateHolder.setShops(data.getShops());
		stateHolder.setSearchQuery(data.getQuery());
		// An empty Location replaces null so the state holder never stores a null user location.
		stateHolder.setUserLocation(data.getLocation() != null ? data.getLocation() : new Location(""));
		stateHolder.setPresenterType(type);
		stateHolder.setSelectedTab(selectedTab);

	}

	/**
	 * Shows the default map area with no shops.
	 */
	public void showDefaultBounds() {

		data.getMarkers().clear();

		view.showLoading();

		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		LatLng firstCorner = new LatLng(southWest.getLatitude(), southWest.getLongitude());

		LatLng secondCorner = new LatLng(northEast.getLatitude(), northEast.getLongitude());

		bc.include(firstCorner);

		bc.include(secondCorner);

		LatLngBounds r = bc.build();

		view.moveCamera(r, null, 2);

		view.renderShops(new ArrayList<>());
	}

	/**
	 * Call this method when a city is selected from the selection spinner/drop down.
	 *
	 * @param spinner The spinner containing the cities
	 */
	public void onCitySelected(Spinner spinner) {
		// "#City" is the placeholder entry. Choosing it, or having no entries, asks for the
		// location permission instead of searching.
		if (!spinner.getAdapter().isEmpty() && !spinner.getSelectedItem().equals("#City")) {

			selectedCity = spinner.getSelectedItem().toString();
			// selectedCity keeps the spinner text so it can be matched on restore. The search
			// itself receives Utils.decompose of that text.
			startSearch(Type.SEARCH, Utils.decompose(selectedCity));

		} else view.requestLocationPermission();

	}

	/**
	 * Returns the application's context.
	 *
	 * @return Context
	 */
	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onConnectionError(String error) {
		view.showToast(null);
	}

	@Override
	public void onTimeoutError(String error) {
		view.showToast(null);
	}

	@Override
	public void onGenericError(String error) {
		view.showToast(null);
	}

	@Override
	public void onLocationUnavailable() {
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_GPS_SETTINGS, 0);
		view.showError();
	}

	@Override
	public void onAddressError(String log) {
		Utils.logDebug(log);
	}

	/**
	 * This method should be used to check when there are state changes regarding permissions.
	 */
	public void checkPermissionsOnResume() {
		// The flow re-runs only after a settings trip and only when both fine and coarse location
		// are granted. The flag is then cleared so it happens once per trip.
		if (FragmentStoreFinder.initialized &&
				    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
						    PackageManager.PERMISSION_GRANTED &&
				    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
						    PackageManager.PERMISSION_GRANTED) {
			changeType(Type.INITIAL);
			FragmentStoreFinder.initialized = false;
		}
	}

	public Location getLocation() {
		return data.getLocation();
	}

	@Override
	public void onGetStoresListError(ErrorModel error) {
		System.out.println(error.getMessage());
	}

	/**
	 * Syncs the presenter type with the shared state holder and, for the initial type, requests the location
	 * permission when location is available.
	 */
	public void updateLocationState() {
		// A context that is not a BaseActivity throws ClassCastException here. The null check
		// below only covers a null context.
		BaseActivity baseActivity = (BaseActivity) context;
		switch (type) {
			case SEARCH_NEAR_DEVICE:
				type = Type.SEARCH_NEAR_DEVICE;
				if (stateHolder != null) stateHolder.setPresenterType(type);
				break;
			case INITIAL:
				if (baseActivity != null &&
						    (Utils.isGooglePlayAvailable(baseActivity) && Utils.isLocationEnabled(context))) {
					type = Type.INITIAL;
					view.hideLoading();
					if (stateHolder != null) stateHolder.setPresenterType(type);
					PermissionRequester.requestPermission(new WeakReference<>(this),
							Manifest.permission.ACCESS_FINE_LOCATION);

				} else {
					// The state holder records LOC_OFF while the type field stays INITIAL.
					view.showStoreList();
					if (stateHolder != null) stateHolder.setPresenterType(Type.LOC_OFF);
				}
				break;
			case SEARCH:
				type = Type.SEARCH;
				if (stateHolder != null) stateHolder.setPresenterType(type);
				break;
			case LOC_OFF:
				break;
		}
	}

	/**
	 * Creates the location service, sets the default map bounds and resets the data lists.
	 */
	public void initLocation() {
		locService = new LocService(context);
		// Both corners are passed to LatLngBounds.Builder, which takes the minimum and maximum
		// latitude. Which corner carries the larger latitude therefore does not matter there.
		southWest.setLatitude(42.587304);
		southWest.setLongitude(18.886035);
		northEast.setLatitude(40.016929);
		northEast.setLongitude(20.89104);
		data.setMarkers(stateHolder.getMarkers());
		data.setSelectedFilters(new ArrayList<>());
		data.setFilterOptions(new ArrayList<>());
		data.setShops((List) new ArrayList<>());
		data.setShops(new ArrayList<>());
	}

	/**
	 * Call this method to display all markers on the screen. This method is also responsible for centering the map on
	 * the shop marker bounds.
	 */
	public void showShopMarkers() {

		// Markers are cleared first so the map keys only refer to markers added in this pass.
		// getMarkerInfo looks shops up through them.
		data.getMarkers().clear();

		view.showLoading();

		if (data.getLocation() != null && context != null &&
				                              data.getLocation().getLongitude() != 0 && data.getLocation().getLatitude() != 0) {

			LatLng userCoordinates = new LatLng(data.getLocation().getLatitude(), data.getLocation().getLongitude());

			if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
					    PackageManager.PERMISSION_GRANTED) {
				view.showDetails();
			}
		}

		// With no shops, or no shop with both coordinates, bounds are not built at all.
		if (data.getShops().size() > 0) {

			LatLngBounds.Builder bc = new LatLngBounds.Builder();

			BitmapDescriptor icon1 = BitmapDescriptorFactory.fromResource(R.drawable.map_pointer_shadow);

			for (Shop shop : data.getShops()) {

				if (shop != null) {
					if (!Utils.isBlank(shop.getLatitude()) && !Utils.isBlank(shop.getLongitude())) {

						// Double.parseDouble throws NumberFormatException on non-numeric
						// coordinates, and it is not caught in this method.
						LatLng coordinates = new LatLng(Double.parseDouble(shop.getLatitude()),
								Double.parseDouble(shop.getLongitude()));

						BitmapDescriptor icon =
								(shop.getType() != null && shop.getType().equals("")) ? BitmapDescriptorFactory
										                                                          .fromResource(
												                                                          R.drawable.map_pointer_shadow) :
										BitmapDescriptorFactory.fromResource(R.drawable.map_pointer_shadow);

						Marker marker = view.addMarker(coordinates, icon);

						MarkerInfo markerInfo = new MarkerInfo();
						markerInfo.setShop(shop);

						data.getMarkers().put(marker, markerInfo);

						bc.include(coordinates);

					}
				}

			}

			if (data.getMarkers().size() > 0) {
				LatLngBounds r = bc.build();

				// The marker count can be lower than the shop count, because null shops and shops with
				// blank coordinates get no marker.
				view.moveCamera(r, data.getShops(), data.getMarkers().size());
			}
		}
	}

	/**
	 * Loads all available cities and the shop type filters.
	 */
	public void loadFilters() {
		// Blank city names are skipped. The lists are only reset in initLocation, so calling this
		// twice appends duplicates.
		for (String city : LaunchProperties.getInstance().getStoreLocatorCities()) {
			if (!Utils.isBlank(city)) {
				data.getSelectedFilters().add(city);
			}
		}

		data.getFilterOptions().add("#Vodafone Shop");
		data.getFilterOptions().add("#Vodafone affiliate");

		view.showFilters(data.getSelectedFilters());

	}

	/**
	 * Starts a search for shops near the device.
	 */
	public void searchNearDevice() {
		changeType(Type.SEARCH_NEAR_DEVICE);
	}

	/**
	 * Retries the last search for the current type.
	 */
	public void retryLastSearch() {
		// LOC_OFF has no case here, so a retry in that state does nothing.
		switch (type) {
			case INITIAL:
				changeType(Type.INITIAL);
				break;
			case SEARCH:
				if (!Utils.isBlank(selectedCity)) startSearch(Type.SEARCH, selectedCity);
				break;
			case SEARCH_NEAR_DEVICE:
				changeType(Type.SEARCH_NEAR_DEVICE);
				break;
		}
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse readPermissionGrantedArgs) {
		// Only the fine location grant is acted on. For any type other than INITIAL or
		// SEARCH_NEAR_DEVICE, the view shows an error.
		switch (readPermissionGrantedArgs.getPermissionName()) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
				switch (type) {
					case INITIAL:
						view.showEmptyList();
						locService.startLocating(new WeakReference<>(this));
						view.setSelectedTab(FragmentStoreFinder.SelectedTab.MAP);
						view.showState(FragmentStoreFinder.State.LOCON);
						break;
					case SEARCH_NEAR_DEVICE:

						view.showEmptyList();
						locService.startLocating(new WeakReference<>(this));
						view.setSelectedTab(FragmentStoreFinder.SelectedTab.MAP);
						view.showState(FragmentStoreFinder.State.LOCON_NEAR_DEVICE);

						break;
					default:
						view.showError();
						break;
				}
				break;
		}
	}

	@Override
	public void onAddressFound(String error, String o) {
		// The first argument is shown and kept as the query; the second argument is ignored.
		view.showMessage(error);
		data.setQuery(error);

	}

	@Override
	public void onPlayServicesUnavailable() {
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_GOOGLE_CLIENT, 0);
		view.showError();
	}

	@Override
	public void onPermissionMissing() {
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_PERMISSIONS, 0);
		view.showError();
	}

	/**
	 * Returns the presenter type currently operating.
	 */
	public Type getType() {
		return type;
	}

	@Override
	public void onTimeout() {
		view.clearMap();
		view.showError();
	}

	/**
	 * @param newRequestRationale The permission request
	 * @param retry               Runnable that should be invoked when "retry" event is fired.
	 * @param cancel              Runnable that should be invoked when "cancel" event is fired.
	 */
	@Override
	public void onShowPermissionRationale(PermissionRequest newRequestRationale, Runnable retry, Runnable cancel) {
		view.showRetryPrompt(retry, cancel);
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_PERMISSIONS, 0);
	}

	@Override
	public void onClientErrorMessage(String error, String e) {
		view.showToast(e);
	}

	@Override
	public void onServerFailure(String error) {
		view.showToast(null);
	}

	@Override
	public void onResolutionRequired() {
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_GPS_SETTINGS, 0);
		view.showError();
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse deniedRequest) {
		Utils.logDebug("location_perm_declined");
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_PERMISSIONS, 0);
	}

	/**
	 * @param newRequestRationale The permission request
	 * @param retry               Runnable for the "retry" event; the app settings action is shown instead.
	 * @param cancel              Runnable that should be invoked when "cancel" event is fired.
	 */
	@Override
	public void onShowSettingsRationale(PermissionRequest newRequestRationale, Runnable retry, Runnable cancel) {
		// The retry runnable passed in is not used. Confirming runs appSettingsAction, which opens
		// the app settings screen.
		view.showDialog(appSettingsAction, cancel);
		view.showLocationError(FragmentStoreFinder.LocationErrorType.LOCATION_ERROR_TYPE_PERMISSIONS, 0);
	}

	/**
	 * Gets the marker info for a specific marker.
	 * <p>
	 *
	 * @param marker as a {@link Marker}
	 *
	 * @return MarkerInfo
	 */
	public MarkerInfo getMarkerInfo(Marker marker) {
		return data.getMarkers().get(marker);
	}

	/**
	 * Sets the currently selected tab.
	 *
	 * @param selectedTab FragmentStoreFinder.SelectedTab
	 */
	public void setSelectedTab(FragmentStoreFinder.SelectedTab selectedTab) {
		this.selectedTab = selectedTab;
	}

	/**
	 * Restores the spinner, the shops and the screen state from the shared state holder.
	 *
	 * @param spinner A spinner containing the available cities.
	 */
	public void restoreSpinnerState(Spinner spinner) {
		// The spinner is restored only for SEARCH. If no item matches the stored city, the
		// selection and selectedCity stay unchanged.
		if (stateHolder.getPresenterType() == Type.SEARCH) {
			for (int i = 0; i <= spinner.getCount() - 1; i++) {
				if (spinner.getAdapter().getItem(i).toString().equals(stateHolder.getStoreId())) {
					spinner.setSelection(i);
					selectedCity = stateHolder.getStoreId();
				}
			}
		} else {
			spinner.setSelection(0);
		}

		data.setShops(stateHolder.getShops());
		data.onShopsLoaded(stateHolder.getShops());
		data.setQuery(stateHolder.getSearchQuery());
		view.showMessage(stateHolder.getSearchQuery());

		// The saved user location is restored only while location is enabled; otherwise the
		// current value stays.
		if (Utils.isLocationEnabled(context)) data.setLocation(stateHolder.getUserLocation());

		showShopMarkers();
		view.renderShops(data.getShops());

		if (stateHolder.getPresenterType() == Type.INITIAL) {
			view.showState(FragmentStoreFinder.State.LOCON);
			type = Type.INITIAL;
		} else if (stateHolder.getPresenterType() == Type.SEARCH_NEAR_DEVICE) {
			view.showState(FragmentStoreFinder.State.LOCON_NEAR_DEVICE);
			type = Type.SEARCH_NEAR_DEVICE;
		} else {
			view.showState(FragmentStoreFinder.State.SEARCH);
			type = Type.SEARCH;
		}

		// LOC_OFF first takes the else branch above (SEARCH state, SEARCH type) and is then
		// overridden here with the LOCOFF screen state.
		if (stateHolder.getPresenterType() == Type.LOC_OFF) {
			view.showState(FragmentStoreFinder.State.LOCOFF);
		}

		if (stateHolder.getSelectedTab() == FragmentStoreFinder.SelectedTab.MAP) {
			view.setSelectedTab(FragmentStoreFinder.SelectedTab.MAP);
		} else {
			view.setSelectedTab(FragmentStoreFinder.SelectedTab.LIST);
		}

		stateHolder.setMapVisibleFlag(false);
	}

	/**
	 * Sets the presenter type and starts the matching search.
	 *
	 * @param presenterType as a {@link Type}
	 * @param query         A literal {@link String} representation of the city name {@link Type#SEARCH}
	 */
	public void startSearch(Type presenterType, String query) {

		// The type is assigned before the locating check, so it changes even when the rest of the
		// call is skipped.
		type = presenterType;

		// While the location service is locating, this call does nothing else. A search started
		// meanwhile is dropped, not queued.
		if (!locService.isLocating()) {
			try {
				// The casts to BaseActivity throw ClassCastException for other contexts. That
				// exception and any other are caught below and only logged.
				if (presenterType == Type.INITIAL && Utils.isGooglePlayAvailable((BaseActivity) context) &&
						    Utils.isLocationEnabled(context)) {
					PermissionRequester.requestPermission(new WeakReference<>(this),
							Manifest.permission.ACCESS_FINE_LOCATION);
				} else if (presenterType == Type.SEARCH) {

					view.showEmptyList();
					view.showState(FragmentStoreFinder.State.SEARCH);
					// A null query from changeType and a blank query are both sent as "".
					Service.getStoresList("", (Utils.isBlank(query)) ? "" : query, new WeakReference<>(this));
					view.setSelectedTab(FragmentStoreFinder.SelectedTab.MAP);

				} else if (presenterType == Type.SEARCH_NEAR_DEVICE && Utils.isGooglePlayAvailable((BaseActivity) context) &&
						           Utils.isLocationEnabled(context)) {
					PermissionRequester.requestPermission(new WeakReference<>(this),
							Manifest.permission.ACCESS_FINE_LOCATION);
				} else {
					// A near-device search without location falls back to the SEARCH type, so
					// retryLastSearch then repeats a city search.
					if (presenterType == Type.SEARCH_NEAR_DEVICE) {
						view.showStateAnimated(FragmentStoreFinder.State.LOCOFF, true);
						type = Type.SEARCH;
					} else {
						view.showState(FragmentStoreFinder.State.LOCOFF);
					}

					// locationWarningShown is only ever cleared, so the empty list is forced at
					// most once per presenter while location is off.
					if (!Utils.isLocationEnabled(context) && locationWarningShown) {
						view.showEmptyList();
						locationWarningShown = false;
					}

					view.showError();

				}

			} catch (Exception e) {
				Utils.logDebug(e.toString());
			}
		}
	}

	/**
	 * Shortcut for {@link #startSearch(Type, String)} without a query.
	 *
	 * @param type as a {@link Type}
	 */
	public void changeType(Type type) {
		startSearch(type, null);
	}

	@Override
	public void onClientFailure(String warn) {
		view.refreshMap();
	}

	@Override
	public void onServerErrorMessage(String warn, String l) {
		view.showToast(l);
	}

	/**
	 * Called with the result of a stores search.
	 *
	 * @param getStoresResponse The stores returned by {@link Service#getStoresList(String, String, WeakReference)}
	 */
	@Override
	public void onGetStoresListResponse(GetStoresResponse[] getStoresResponse) {
		// This is called with the shops held before this response replaces them.
		data.onShopsLoaded(data.getShops());

		// A zero-length response shows the default bounds and leaves the current shop list
		// untouched.
		if (getStoresResponse != null && getStoresResponse.length == 0) showDefaultBounds();
		else if (type == Type.INITIAL || type == Type.SEARCH_NEAR_DEVICE) {

			List<Shop> shops = Shop.toShops(getStoresResponse);
			List<Shop> shopsToVisit = new ArrayList<>();

			// For the initial and near-device modes, distances are updated against the current
			// location and only shops within the radius are kept.
			for (Shop s : shops) {
				s.updateDistance(data.getLocation());
				if (s.isWithinRadius()) shopsToVisit.add(s);
			}

			data.setShops(shopsToVisit);
			showShopMarkers();
			view.renderShops(data.getShops());
			view.showError();

			// When no shop is within the radius, the empty list is rendered first and then the
			// default area is shown.
			if (shopsToVisit.size() == 0) showDefaultBounds();
		} else {
			if (type == Type.SEARCH) {
				List<Shop> shops = Shop.toShops(getStoresResponse);
				// For a city search, distances are computed only when a user location is known.
				// Otherwise every shop is kept as returned.
				if (data.getLocation() != null) {
					for (Shop s : shops) {
						s.updateDistance(data.getLocation());
					}
				}

				data.setShops(shops);
				showShopMarkers();
				view.renderShops(data.getShops());
				view.showError();

				if (shops != null && shops.size() == 0) showDefaultBounds();
			}
		}
	}

	@Override
	public void onLocationFound(Location location) {
		data.setLocation(location);
		view.showNoStores();
		Geocoder.reverseGeocode(location, new WeakReference<>(this),
				!Utils.getLanguage().equals("al") ? "en" : "al");
		// Empty arguments request every store. Radius filtering happens in onGetStoresListResponse.
		Service.getStoresList("", "", new WeakReference<>(this));
		// After a fix, SEARCH_NEAR_DEVICE reverts to INITIAL before the response arrives.
		// onGetStoresListResponse treats both types the same way, filtering by radius.
		if (type == Type.SEARCH_NEAR_DEVICE) type = Type.INITIAL;
	}

	
	public void onLocatingStarted() {

	}

	
	public void onLocatingStopped() {

	}

	
	public void onLocatingCancelled() {

	}

	/**
	 * Search modes of the store finder.
	 */
	public enum Type {
		SEARCH,
		SEARCH_NEAR_DEVICE,
		INITIAL,
		LOC_OFF
	}

}
