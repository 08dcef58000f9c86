/*
 * Shows one store's details and its map, with a StoreDetailsPresenter (created in initViews)
 * driving the screen through the view callbacks below. newInstance packs the shop and the device
 * coordinates into the fragment arguments. onCreateView binds the views and builds the presenter,
 * and onResume sets the labels and hands the shop and location to the presenter. onResume then
 * looks up the map child fragment and asks the presenter to showStoreOnMap once the map has
 * loaded. showMarker, openMap and zoomToRoute use googleMap without a null check, so they depend
 * on onMapReady having run first.
 */
package com.ixvoza.android.features.stores.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.stores.StoresInterfaces;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.presenter.StoreDetailsPresenter;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureHelper;
import com.ixvoza.android.utils.smapi.OmnitureTags;

/**
 * Several callbacks write into views whose names differ from the callback, e.g. showAddress fills
 * distanceText and showDirections fills phoneText, so check each method before reusing a view.
 */
public class FragmentStoreDetails extends BaseFragment implements StoresInterfaces.StoreDetailsView {

    private ScrollView scrollView;
    /**
     * Filled by onResume and the show* callbacks; each is only valid between bindViews and the
     * view being destroyed.
     */
    private TextView addressText, emailText, distanceText, phoneText, locationTitleText, distanceTitleText;
    private LinearLayout telephoneButton, emailButton;
    private Button guideMeButton;

    /**
     * Static, so one reference is shared by every instance of this class; onResume reassigns it
     * and removeMapFragment reads it.
     */
    private static SupportMapFragment mapFragment;

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap googleMap;

    @Override
    public void showLoading() {
        // googleMap is still null before the map is ready, so clearing is skipped then.
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    public String getScreenName() {
        // Resolved from the store-locator page strings by key; onResume also puts it in the
        // header.
        return resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_store_details_page_title");
    }

    @Override
    public boolean consumesBackPress() {
        // Returns to the store finder, passing "INITIALIZED_FROM_DETAILS"; returning true reports
        // the back press as handled here.
        activity.replaceFragment(FragmentStoreFinder.newInstance("INITIALIZED_FROM_DETAILS"));
        return true;
    }

    @Override
    public void hideLoading() {
        // The only effect is that the telephone button stops responding to clicks.
        telephoneButton.setClickable(false);
    }


    @Override
    public void initViews() {
        // Other methods cast presenter to StoreDetailsPresenter, so it has to stay that type.
        presenter = new StoreDetailsPresenter(activity, this);
    }

    @Override
    public void showNoConnection() {
        Dialogs.dismissProgressDialog();
    }

    public void removeMapFragment() {

        // commitAllowingStateLoss lets the removal go through even after the host state is saved,
        // where commit would throw.
        if (mapFragment != null && !activity.isFinishing()) {
            getChildFragmentManager().beginTransaction()
                    .remove(mapFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showEmptyState() {
        // Shows a progress dialog; showNoConnection is the call that dismisses it.
        Dialogs.showProgress(activity);
    }

    @Override
    public void showTitle(String title) {
        addressText.setText(title);
    }

    @Override
    public void showAddress(String address) {
        distanceText.setText(address);

    }

    @Override
    public void showContact(String dlat, String dlong) {
        // Opens a directions URL with dlat,dlong concatenated unencoded as the destination;
        // ACTION_VIEW lets the system choose the app.
        startActivity(new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + dlat + "," + dlong)));
    }

    @Override
    public void finishScreen() {
        // Only disables clicks on the email button.
        emailButton.setClickable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_store_details, container, false);
        bindViews(view);
        // Runs after bindViews; the click listeners read presenter only when clicked, so they see
        // the instance created here.
        initViews();
        OmnitureHelper.trackPageView("Store locator shop details");
        return view;
    }

    @Override
    public void onDestroyView() {
        // The map child fragment is removed before the base class tears the view down.
        removeMapFragment();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen's page view under the numeric id 112.
        OmnitureTags.trackPageView(112);

        // getView is non-null here because onCreateView returned the inflated layout.
        TextView tv = getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        tv.setText(getScreenName());

        locationTitleText.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_store_details_location_title"));
        distanceTitleText.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_store_details_distance_title"));
        guideMeButton.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_details_get_directions"));
        emailText.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_email"));

        // Keys are those written by newInstance; the shop is applied before the location is
        // updated.
        if (getArguments() != null && getArguments().containsKey("TAG_STORE_SHOP"))
            ((StoreDetailsPresenter) presenter).applyShop((Shop) getArguments().getSerializable("TAG_STORE_SHOP"));

        // Both coordinates must be present; if only one is, no location is passed on.
        if (getArguments() != null && getArguments().containsKey("TAG_DEVICE_LOCATION_LAT") && getArguments().containsKey("TAG_DEVICE_LOCATION_LON"))
            ((StoreDetailsPresenter) presenter).updateLocation(getArguments().getDouble("TAG_DEVICE_LOCATION_LAT"),
                    getArguments().getDouble("TAG_DEVICE_LOCATION_LON"));

        // The layout's mapview must be a ScrollableMapFragment, or the next cast throws
        // ClassCastException.
        mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapview));

        ((ScrollableMapFragment) mapFragment).setOnTouchListener(new ScrollableMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the ScrollView from taking over the gesture, so drags inside the map pan
                // the map instead of scrolling the page.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                //initialize our googlemap
                FragmentStoreDetails.this.googleMap = googleMap;

                // The load callback fires once the map has rendered, which gives zoomToRoute a
                // laid-out map to fit bounds to.
                FragmentStoreDetails.this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // The gestures and controls are enabled first, then the presenter is asked
                        // to place the store on the map.
                        FragmentStoreDetails.this.googleMap.getUiSettings().setAllGesturesEnabled(true);
                        FragmentStoreDetails.this.googleMap.getUiSettings().setCompassEnabled(true);
                        FragmentStoreDetails.this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
                        FragmentStoreDetails.this.googleMap.getUiSettings().setScrollGesturesEnabled(true);
                        FragmentStoreDetails.this.googleMap.getUiSettings().setZoomControlsEnabled(true);

                        ((StoreDetailsPresenter) presenter).showStoreOnMap();
                    }
                });
            }
        });
    }


    @Override
    public void showStoreName(String storeName) {
        // The given string is passed to Utils.dial together with true.
        Utils.dial(activity, storeName, true);
    }

    @Override
    public void openMap() {
        // isAdded guards against a detached fragment; setMyLocationEnabled throws
        // SecurityException without the fine-location permission, hence the check.
        if (isAdded()) {
            int hasLocationPermission = activity.checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void openUrl(String url) {
        // Forwards url to Utils.sendEmail together with two empty strings.
        Utils.sendEmail(activity, url, "", "");
    }

    @Override
    public void showRetryDialog(Runnable action, Runnable declineAction) {
        // This method and the three other dialog methods below differ only in the NPUtils
        // permission type they pass.
        NPUtils.showPermissionDialog(getActivity(),
                action,
                declineAction,
                NPUtils.GeneralPermissionType.GENERAL_PERMISSION_PHONE_DECLINED);
    }

    @Override
    public void showPermissionDialog(Runnable action, Runnable declineAction) {
        NPUtils.showPermissionDialog(getActivity(),
                action,
                declineAction,
                NPUtils.GeneralPermissionType.GENERAL_PERMISSION_LOCATION_DECLINED);
    }

    @Override
    public void showErrorDialog(Runnable action, Runnable declineAction) {
        NPUtils.showPermissionDialog(getActivity(),
                action,
                declineAction,
                NPUtils.GeneralPermissionType.GENERAL_PERMISSION_LOCATION_DECLINED_FOREVER);
    }

    @Override
    public void showDirections(String dlat, String dlong) {
        // Only dlat is shown; dlong is not used.
        phoneText.setText(dlat);
    }

    /**
     * Builds the arguments that onResume reads back; the keys must match.
     */
    public static FragmentStoreDetails newInstance(Shop shop, double latitude, double longitude) {
        FragmentStoreDetails fragmentStoreDetails = new FragmentStoreDetails();

        Bundle args = new Bundle();
        // putSerializable requires Shop to be Serializable.
        args.putSerializable("TAG_STORE_SHOP", shop);
        args.putDouble("TAG_DEVICE_LOCATION_LAT", latitude);
        args.putDouble("TAG_DEVICE_LOCATION_LON", longitude);

        fragmentStoreDetails.setArguments(args);

        return fragmentStoreDetails;
    }


    private void bindViews(View view) {
        // Must run before onResume, which writes into these views.
        scrollView = view.findViewById(R.id.scrollView);

        addressText = view.findViewById(R.id.addressTextView);
        locationTitleText = view.findViewById(R.id.txtStoreDetailsBlue);
        phoneText = view.findViewById(R.id.phoneTxt);
        emailText = view.findViewById(R.id.emailTxt);
        distanceText = view.findViewById(R.id.distanceTxt);
        distanceTitleText = view.findViewById(R.id.txtStoreEstimatedDistance);


        //click to navigate to this store
        guideMeButton = view.findViewById(R.id.btnGuideMe);
        // Navigation to the store is delegated to the presenter.
        guideMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoreDetailsPresenter) presenter).navigateToStore();
            }
        });


        telephoneButton = view.findViewById(R.id.telephoneBtn);
        telephoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the presenter call when the fragment has no activity.
                if (activity != null) {
                    ((StoreDetailsPresenter) presenter).callStore();
                }
            }
        });

        emailButton = view.findViewById(R.id.emailBtn);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email button calls the presenter's openDialer.
                if (activity != null) {
                    ((StoreDetailsPresenter) presenter).openDialer();
                }
            }
        });
    }

    @Override
    public void showMarker(LatLng latLng, BitmapDescriptor bitmap) {
        // Each call adds another marker; showLoading clears them.
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .draggable(false));
    }

    @Override
    public void zoomToRoute(LatLngBounds bounds, Location myLocation, String lat, String lng) {
        try {
            // A latitude or longitude of exactly 0.0 counts as no location, e.g. (0.0, 20.0) takes
            // the else branch and zooms on the store alone.
            if (myLocation != null && myLocation.getLatitude() != 0.0 && myLocation.getLongitude() != 0.0) {
                // Padding is 20% of the map view height, e.g. 500 px gives 100 px around the
                // bounds.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) (getView().findViewById(R.id.mapview).getHeight() * 0.2f));
                googleMap.animateCamera(cu);

            } else {
                // Zoom level 16 on the store's coordinates, parsed from strings.
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 16);

                googleMap.animateCamera(cu);
            }
        } catch (Exception exception) {
            // Any failure, such as an unparsable coordinate or an unlaid-out map, is only logged
            // and the camera stays put.
            Utils.logDebug(exception.toString());
        }
    }

    @Override
    public void showConfirmDialog(Runnable positiveCallback, Runnable negativeCallback) {
        NPUtils.showPermissionDialog(getActivity(),
                positiveCallback,
                negativeCallback,
                NPUtils.GeneralPermissionType.GENERAL_PERMISSION_PHONE_DECLINED_FOREVER);
    }


}
