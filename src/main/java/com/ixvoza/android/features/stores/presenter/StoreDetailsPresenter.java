/*
 * Shows one store on the details screen. applyShop copies a Shop's fields into a StoreDetailsData
 * holder, and the call, e-mail, map and navigation actions read from that holder. The user's
 * position arrives either through updateLocation or through LocService, which is started once fine
 * location is granted. Permission callbacks are chosen by permission name, and every location
 * failure goes to view.showNoConnection. The holder is the only shared state, so applyShop should
 * run before any action reads it.
 */
package com.ixvoza.android.features.stores.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.stores.StoresInterfaces;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.business.StoreDetailsData;
import com.ixvoza.android.features.stores.helper.LocService;
import com.ixvoza.android.features.stores.helper.LocationService;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionListener;
import uk.co.mirilor.eps.permission.PermissionRequest;

/**
 * Presenter of the store details screen.
 */
public class StoreDetailsPresenter extends BasePresenter
		implements StoresInterfaces.StoreDetailsPresenter, LocationService.LocationServiceListener, PermissionListener,
		LocService.LocListener {

	/**
	 * Used for the SIM check in applyShop and the permission check in showStoreOnMap. When it is
	 * null, the user-location block of showStoreOnMap is skipped.
	 */
	private Context context;

	/**
	 * Created in the constructor but only started from onPermissionGranted for
	 * ACCESS_FINE_LOCATION. Its results come back through the LocListener callbacks at the end of
	 * this class.
	 */
	private LocService locService;

	private StoresInterfaces.StoreDetailsView view;

	/**
	 * Filled by applyShop, updateLocation and onLocationFound, and read by every view action, so
	 * all of them see the same values.
	 */
	private StoreDetailsData data;

	public StoreDetailsPresenter(Context con, StoresInterfaces.StoreDetailsView v) {
		context = con;
		view = v;
		data = new StoreDetailsData();
		locService = new LocService(con);
	}

	/**
	 * Converts {@link Shop} business model into a suitable {@link StoreDetailsData}
	 */
	public void applyShop(Shop shop) {
		data.setDistance(!Utils.isBlank(shop.getStreet()) ? shop.getStreet() : "");
		data.setEmail(!Utils.isBlank(shop.getEmail()) ? shop.getEmail() : "");
		data.setPhone(!Utils.isBlank(shop.getLatitude()) ? shop.getLatitude() : "");
		data.setTown(!Utils.isBlank(shop.getLongitude()) ? shop.getLongitude() : "");
		data.onDistanceChanged(!Utils.isBlank(shop.getName()) ? shop.getName() : "");
		data.setStreet(!Utils.isBlank(shop.getPhoneNumber()) ? shop.getPhoneNumber() : "");
		data.setNotes(!Utils.isBlank(shop.getType()) ? shop.getType() : "");
		data.setName(!Utils.isBlank(shop.getDistanceText()) ? shop.getDistanceText() : "");

		if (!Utils.hasSim(context) || Utils.isBlank(data.getStreet())) {
			view.hideLoading();
		}

		// Without an e-mail address the e-mail button is disabled.
		if (Utils.isBlank(data.getEmail())) view.finishScreen();
	}

	/**
	 * Called when the user wants to call the store.
	 */
	public void callStore() {
		view.showStoreName(data.getStreet());
	}

	/**
	 * Passes the store's email to the view when one is set.
	 */
	public void openDialer() {
		if (!Utils.isBlank(data.getEmail())) {
			view.openUrl(data.getEmail());
		}
	}

	/**
	 * Renders the user's and the store's location on the map.
	 */
	public void showStoreOnMap() {

		view.showLoading();

		LatLngBounds.Builder bc = new LatLngBounds.Builder();
		BitmapDescriptor icon1 = BitmapDescriptorFactory.fromResource(R.drawable.map_pointer);

		// A coordinate of exactly 0 counts as no fix. For example, (41.3, 0) skips this block just
		// as a null location does.
		if (data.getLocation() != null && context != null &&
				                              data.getLocation().getLongitude() != 0 && data.getLocation().getLatitude() != 0) {

			LatLng coordinates = new LatLng(data.getLocation().getLatitude(),
					data.getLocation().getLongitude());

			// The permission only decides whether view.openMap is called. The user's coordinates
			// still go into the bounds either way.
			if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
					    PackageManager.PERMISSION_GRANTED) {
				view.openMap();
			}

			bc.include(coordinates);

			view.showAddress(data.getName());

		}

		// phone and town hold the shop's latitude and longitude as applyShop copies them.
		// Double.parseDouble throws NumberFormatException for non-numeric text, so both must be
		// numeric strings.
		if (!Utils.isBlank(data.getPhone()) && !Utils.isBlank(data.getTown())) {

			LatLng coordinates = new LatLng(Double.parseDouble(data.getPhone()),
					Double.parseDouble(data.getTown()));

			BitmapDescriptor icon =
					!Utils.isBlank(data.getNotes()) && data.getNotes().equals("") ? BitmapDescriptorFactory
							                                                               .fromResource(
									                                                               R.drawable.map_pointer) :
							BitmapDescriptorFactory.fromResource(R.drawable.map_pointer_white);
			view.showMarker(coordinates, icon);

			bc.include(coordinates);

			view.showTitle(data.getDistance());
		}

		// LatLngBounds.Builder.build throws IllegalStateException when no point was included. At
		// least one of the two blocks above must run, meaning a usable user location or both store
		// coordinates.
		LatLngBounds r = bc.build();

		// The view gets the raw location and coordinate strings as well as the bounds, so it can
		// handle the case where only one point is known.
		view.zoomToRoute(r, data.getLocation(), data.getPhone(), data.getTown());

		view.showDirections((!Utils.isBlank(data.getStreet()) ? data.getStreet() : ""),
				(!Utils.isBlank(data.getEmail()) ? data.getEmail() : ""));

	}

	/**
	 * Passes the store's coordinates to the view.
	 */
	public void navigateToStore() {
		view.showContact(data.getPhone(), data.getTown());
	}

	/**
	 * @param lat The user's latitude as a double
	 * @param lon The user's longitude as a double
	 */
	public void updateLocation(double lat, double lon) {
		// Stores a manual position in the same form as a LocService fix. Unlike onLocationFound,
		// it does not redraw the map.
		Location loc = new Location("");
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		data.setLocation(loc);
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse readPermissionGrantedArgs) {

		// Any permission other than these two is ignored.
		switch (readPermissionGrantedArgs.getPermissionName()) {

			case Manifest.permission.CALL_PHONE: {
				view.showStoreName(data.getStreet());
				break;
			}

			case Manifest.permission.ACCESS_FINE_LOCATION: {
				view.showEmptyState();
				// The weak reference lets the presenter be collected while locating is still in
				// progress.
				locService.startLocating(new WeakReference<>(this));
				break;
			}
		}
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse readPermissionDeniedArgs) {
		// Every denied permission lands here, including location, and it is only logged.
		Utils.logDebug("Call permission denied");
	}

	/**
	 * Called whenever a permission rationale with a settings prompt should be displayed.
	 */
	@Override
	public void onShowSettingsRationale(PermissionRequest requestPermissionRationale, Runnable okCallback,
			Runnable cancelCallback) {

		// The settings rationale and the plain rationale (onShowPermissionRationale) use different
		// dialogs for each permission, and both pass the library's callbacks through unchanged.
		switch (requestPermissionRationale.getPermissionName()) {

			case Manifest.permission.CALL_PHONE: {
				view.showConfirmDialog(okCallback, cancelCallback);
				break;
			}

			case Manifest.permission.ACCESS_FINE_LOCATION: {
				view.showErrorDialog(okCallback, cancelCallback);
				break;
			}

		}
	}

	@Override
	public void onResolutionRequired() {
		// All five LocService failure callbacks make the same view call, so the view cannot tell
		// them apart.
		view.showNoConnection();
	}

	@Override
	public void onTimeout() {
		view.showNoConnection();
	}

	@Override
	public void onPlayServicesUnavailable() {
		view.showNoConnection();
	}

	@Override
	public void onPermissionMissing() {
		view.showNoConnection();
	}

	@Override
	public void onLocationUnavailable() {
		view.showNoConnection();
	}

	
	/**
	 * Start, stop and cancel notifications from LocService need no handling here.
	 */
	public void onLocatingStarted() {

	}

	
	public void onLocatingStopped() {

	}

	
	public void onLocatingCancelled() {

	}

	/**
	 * Callback that will be invoked when the user's location has been found.
	 *
	 * @param newLocation The found location
	 */
	@Override
	public void onLocationFound(Location newLocation) {
		// The fix must be stored first, because showStoreOnMap reads data.getLocation() to add the
		// user's point.
		data.setLocation(newLocation);
		showStoreOnMap();
		view.showNoConnection();
	}

	/**
	 * Platform fixes and error codes are not acted on; only onLocationFound updates the map.
	 */
	@Override
	public void onPlatformLocationFound(Location location) {

	}

	@Override
	public void onLocationError(int errorType) {

	}

	@Override
	public void onShowPermissionRationale(PermissionRequest requestPermissionRationale, Runnable okCallback,
			Runnable cancelCallback) {
		switch (requestPermissionRationale.getPermissionName()) {

			case Manifest.permission.CALL_PHONE: {
				view.showRetryDialog(okCallback, cancelCallback);
				break;
			}

			case Manifest.permission.ACCESS_FINE_LOCATION: {
				view.showPermissionDialog(okCallback, cancelCallback);
				break;
			}
		}
	}

}
