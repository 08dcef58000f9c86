/*
 * Runs a store-finder screen that shows shops on a Google map and in a list, with a city spinner,
 * a near-me button and list/map tabs, and passes each user action to a StoreFinderPresenter.
 * onCreateView creates the presenter before binding views, starts location, registers a receiver
 * for location-provider changes, loads city filters and requests the map asynchronously. Once the
 * map is ready it either restores the saved spinner selection or starts an initial load. The
 * presenter then calls back through the view interface methods to render shops, add markers, move
 * the camera and switch which containers and message boxes are visible. Presenter state is saved
 * on pause and before each jump to store details, and tracked handlers report to the metrics
 * aspect through static join-point metadata.
 */
package com.ixvoza.android.features.stores.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.netperform.helper.NPUtils;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.stores.StoresInterfaces;
import com.ixvoza.android.features.stores.business.MarkerInfo;
import com.ixvoza.android.features.stores.business.Shop;
import com.ixvoza.android.features.stores.helper.GPSOnOffReceiver;
import com.ixvoza.android.features.stores.helper.StoreListAdapter;
import com.ixvoza.android.features.stores.presenter.StoreFinderPresenter;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.lib.seclibng.MetricsAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the store-finder view contract for the presenter. The activity and presenter fields
 * are inherited from BaseFragment, and presenter is cast to StoreFinderPresenter at each use.
 */
public class FragmentStoreFinder extends BaseFragment implements StoresInterfaces.StoreFinderView {

    /**
     * Written only by setSelectedTab. The near-me click reads it to decide whether to show the
     * empty-list text.
     */
    public SelectedTab selectedTab = SelectedTab.MAP;

    /**
     * Null until onMapReady assigns it. That is why showLoading and moveCamera check for null
     * before using it.
     */
    private GoogleMap googleMap;
    /**
     * Registered on the activity in onCreateView and unregistered in onDestroyView, so its
     * lifetime matches the fragment's view.
     */
    private GPSOnOffReceiver gpsReceiver;
    /**
     * Reset to false each time the view is created. Because it is static, every instance of this
     * fragment shares the same value.
     */
    public static boolean initialized = false;
    /**
     * Child fragment found by the mapview id. It is removed before opening store details and again
     * in onDestroyView.
     */
    private SupportMapFragment mapFragment;
    private Button searchButton;
    private LinearLayout btnStoresNearMe;
    private Spinner spinnerCity;
    /**
     * After showFilters it holds the placeholder text at position 0 followed by the cities. The
     * spinner listener compares the selection against that placeholder.
     */
    private ArrayAdapter<String> cityAdapter;
    private LinearLayout locationContainer;
    private RelativeLayout buttonContainer;
    private RelativeLayout tabViewContainer;
    private RelativeLayout mapTabContainer, listTabContainer;
    private LinearLayout mapContainer;
    private LinearLayout mapFooter;
    private ImageView mapArrow, listArrow;
    private View listTabUnderline, mapTabUnderline;
    private TextView mapTabLabel, listTabLabel;
    private ListView listView;
    private TextView headerDescription;
    /**
     * Set whenever an info window is built. A click on the info window opens details only once
     * this is non-null.
     */
    private Marker selectedMarker;
    /**
     * Two message boxes. showLocationError picks one of them according to the animate flag and the
     * presenter's search type.
     */
    private RelativeLayout blackBoxMessage, blackBoxMessage2;
    private NestedScrollView scrollView;
    /**
     * markerAddressText is replaced each time an info window is inflated, so it always points at
     * the latest window's view.
     */
    private TextView addressText, markerAddressText;
    private TextView emptyListText;
    private TextView nearMeText;
    private TextView myLocationText;

    // Join point metadata passed to the metrics aspect
    private static JoinPoint.StaticPart tabSelectJoinPoint;
    /**
     * Called once from the static initializer, so tabSelectJoinPoint exists before any
     * setSelectedTab call. The signature records the method name onTabSelected, taking one
     * SelectedTab parameter named tab, and the aspect reports that name.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
        tabSelectJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTabSelected", "com.ixvoza.android.features.stores.view.FragmentStoreFinder", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$SelectedTab", "tab", "", "void"), 385);
    }

    /**
     * These are the layouts that showStateAnimated knows how to apply. Each one sets the location
     * box, the button area and the tab row.
     */
    public enum State {LOCON, LOCON_NEAR_DEVICE, LOCOFF, SEARCH}
    /**
     * Selects the message text in the black box. GPS settings, Google client and cannot-receive
     * all use the same no-GPS body, permissions uses the rationale text, and NONE clears the text.
     */
    public enum LocationErrorType {
        LOCATION_ERROR_TYPE_NONE,
        LOCATION_ERROR_TYPE_GPS_SETTINGS,
        LOCATION_ERROR_TYPE_GOOGLE_CLIENT,
        LOCATION_ERROR_TYPE_PERMISSIONS,
        LOCATION_ERROR_TYPE_CANNOT_RECEIVE_LOC
    }
    public enum SelectedTab {LIST, MAP}

    static {
        initJoinPoints();
    }

    /**
     * Reads every label from the store-locator page properties through resolveString. bindViews
     * calls it last, so all target views are already bound. The spinner prompt uses the same
     * placeholder key that showFilters puts at position 0.
     */
    private void applyLabels() {

        headerDescription.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_store_finder_header_title"));
        searchButton.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_finder_search_stores"));
        listTabLabel.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_finder_stores_list"));
        mapTabLabel.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_finder_stores_map"));
        spinnerCity.setPrompt(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_city_placeholder"));
        myLocationText.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_finder_my_location"));
        nearMeText.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_bt_store_finder_near_me"));
        emptyListText.setText(resolveString(LaunchProperties.storeLocatorPage,"storeLocator_lb_store_finder_no_data"));

    }

    /**
     * Stores where the screen was opened from. onMapReady restores the spinner only when this
     * value equals INITIALIZED_FROM_DETAILS and the presenter's state holder reports the map as
     * visible.
     */
    public static FragmentStoreFinder newInstance(String initializeFrom) {

        Bundle args = new Bundle();
        args.putString("BUNDLE_TAG_INITIALIZE_FROM", initializeFrom);

        FragmentStoreFinder fragmentStoreFinder = new FragmentStoreFinder();
        fragmentStoreFinder.setArguments(args);
        return fragmentStoreFinder;
    }

    @Override
    public void hideLoading() {

        showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
        locationContainer.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.GONE);
        tabViewContainer.setVisibility(View.VISIBLE);
        State state = State.LOCON;

    }

    @Override
    public void showNoStores() {

        showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
    }

    @Override
    public void showStoreList() {

        showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_GPS_SETTINGS, View.VISIBLE);
        locationContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        tabViewContainer.setVisibility(View.VISIBLE);
        State state = State.LOCOFF;
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.storeLocatorPage, "storeLocator_lb_store_finder_page_title");
    }

    @Override
    public boolean consumesBackPress() {

        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        presenter = new StoreFinderPresenter(activity, this);
    }

    @Override
    public void showError() {

        Dialogs.dismissProgressDialog();
    }

    @Override
    public void showEmptyList() {

        Dialogs.showProgress(this.activity);
    }

    @Override
    public void clearMap() {

        showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_CANNOT_RECEIVE_LOC, View.VISIBLE);
    }

    @Override
    public void showMessage(String addressString) {

        addressText.setText(addressString);
    }

    @Override
    public void requestLocationPermission() {

        Dialogs.showErrorMessage(activity,"#pnd message from lp (no spinner item selected)");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters. The presenter exists before binding, the views are bound before
        // initLocation and loadFilters can call back into them, and the map is requested last.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_store_finder, container, false);
        initViews();
        bindViews(root);

        // Reset before location starts, so this instance's setup begins from false.
        initialized = false;
        ((StoreFinderPresenter) presenter).initLocation();

        // Builds the field adapter that showFilters fills. The spinner receives it only when
        // showFilters runs.
        cityAdapter = new ArrayAdapter<String>(activity, R.layout.item_spinner_simple);

        ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter<CharSequence>(activity, R.layout.item_spinner_simple);

        IntentFilter intentFilter = new IntentFilter();
        // PROVIDERS_CHANGED_ACTION is broadcast when a location provider such as GPS is turned on
        // or off.
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        gpsReceiver = new GPSOnOffReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // String.matches treats the constant as a regular expression. It contains no
                // special characters, so this acts as an equality test.
                if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    try {
                        // The isAdded guard stops presenter updates once the fragment is detached.
                        // Any exception is only logged, so a failed update never crashes the
                        // broadcast.
                        if (isAdded()) ((StoreFinderPresenter) presenter).updateLocationState();
                    } catch (Exception e) {
                        Utils.logDebug(e.toString());
                    }
                }
            }
        };
        // Registered on the activity rather than the fragment, so onDestroyView has to unregister
        // it to avoid keeping this fragment alive.
        activity.registerReceiver(gpsReceiver, intentFilter);

        ((StoreFinderPresenter) presenter).loadFilters();

        // If the layout has no mapview fragment this is null. The touch and map callbacks are then
        // never set, and googleMap stays null.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapview);

        if (mapFragment != null) {

            ((ScrollableMapFragment)mapFragment).setOnTouchListener(new ScrollableMapFragment.OnTouchListener() {

                private static JoinPoint.StaticPart joinPoint;
                private static void initJoinPoints() {
                    Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTouch", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$2", "", "", "", "void"), 149);
                }
                static {
                    initJoinPoints();
                }

                @Override
                public void onTouch() {
                    MetricsAspect.aspectOf().trackTouch(Factory.makeJP(joinPoint, this, this));
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });

            // The callback runs on the main thread once the map is ready. Until then googleMap is
            // null and the presenter's marker and camera calls cannot reach a map.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @SuppressWarnings("ResourceType")
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;

                    // The gesture and control settings are applied only after the map has finished
                    // loading its first render.
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            googleMap.getUiSettings().setAllGesturesEnabled(true);
                            googleMap.getUiSettings().setCompassEnabled(true);
                            googleMap.getUiSettings().setZoomGesturesEnabled(true);
                            googleMap.getUiSettings().setScrollGesturesEnabled(true);
                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                        }
                    });
                    // Listeners are installed before showDefaultBounds and the initial load, so
                    // markers added by those calls already get the custom info window.
                    setupMapListeners(map);

                    ((StoreFinderPresenter) presenter).showDefaultBounds();

                    // Restores the spinner only when coming back from details with the map
                    // visible. Every other case, including missing arguments, starts a fresh
                    // INITIAL load.
                    if (getArguments() != null && getArguments().containsKey("BUNDLE_TAG_INITIALIZE_FROM") && getArguments().getString("BUNDLE_TAG_INITIALIZE_FROM").equals("INITIALIZED_FROM_DETAILS") && StoreFinderPresenter.stateHolder.isMapVisible()) {
                        ((StoreFinderPresenter) presenter).restoreSpinnerState(spinnerCity);
                    } else {
                        ((StoreFinderPresenter) presenter).changeType(StoreFinderPresenter.Type.INITIAL);
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // The map fragment is removed while the activity is still running. commitAllowingStateLoss
        // lets this commit go through even after the activity state has been saved.
        if (mapFragment != null && !activity.isFinishing())
            getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        if (gpsReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered. The exception is caught and logged so destruction continues.
            try {
                activity.unregisterReceiver(gpsReceiver);
            } catch (Exception e) {
                Utils.logDebug(e.toString());
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        ((StoreFinderPresenter) presenter).saveState();
        // The presenter saves its state before the superclass pause, so a later view built with
        // INITIALIZED_FROM_DETAILS can restore it.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view with a fixed tag id, then refreshes the header title from the
        // current properties.
        OmnitureTags.trackPageView(113);
        TextView title = (TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle);
        title.setText(getScreenName());
        ((StoreFinderPresenter) presenter).checkPermissionsOnResume();
    }

    @Override
    public void showLoading() {

        if (googleMap != null) googleMap.clear();
    }

    @Override
    public void refreshMap()
    {
        Dialogs.showDialogError(activity,retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    /**
     * Shared by refreshMap and showToast. It shows the progress dialog first and then asks the
     * presenter to repeat its most recent search.
     */
    Runnable retryAction = new Runnable() {
        @Override
        public void run() {

            Dialogs.showProgress(activity);
            ((StoreFinderPresenter) presenter).retryLastSearch();
        }
    };

    @Override
    public void showFilters(ArrayList<String> items) {

        cityAdapter.clear();
        cityAdapter.add(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_city_placeholder"));
        for (String item : items) {
            cityAdapter.add(item);
        }
        spinnerCity.setAdapter(cityAdapter);
    }

    @Override
    public void showToast(String errorMessage) {

        Dialogs.showDialogErrorWithMessage(activity, errorMessage, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);

    }

    @Override
    public void showDetails() {

        if (isAdded() && activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void showRetryPrompt(Runnable action, Runnable retry) {

        NPUtils.showPermissionDialog(getActivity(), action, retry, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_LOCATION_DECLINED);
    }

    /**
     * Finds every view and wires every listener, then applies the MAP tab, the LOCON state and the
     * labels. The calls at the end need all fields bound and the presenter created.
     */
    private void bindViews(View root) {

        TextView title = (TextView) root.findViewById(al.myvodafone.android.R.id.headerTitle);
        title.setText(getScreenName());

        scrollView = (NestedScrollView)root.findViewById(R.id.mainScrollView);

        searchButton = (Button) root.findViewById(R.id.btnStoreFinder);
        btnStoresNearMe = (LinearLayout) root.findViewById(R.id.btnStoresNearMe);
        blackBoxMessage = (RelativeLayout) root.findViewById(al.myvodafone.android.R.id.blackBoxMessage);
        blackBoxMessage2 = (RelativeLayout) root.findViewById(R.id.blackBoxMessage2);
        // The second message box starts hidden. showLocationError shows it only in animated or
        // search-type cases.
        blackBoxMessage2.setVisibility(View.GONE);
        myLocationText = (TextView) root.findViewById(R.id.location_box_header);
        spinnerCity = (Spinner) root.findViewById(R.id.spinnerCity);
        spinnerCity.setEnabled(true);
        // Search stays disabled until the spinner selects a real city instead of the placeholder.
        searchButton.setEnabled(false);

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemSelected", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$4", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 241);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                MetricsAspect.aspectOf().trackItemSelected(Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)}));
                // Compares the selected text with the resolved placeholder string. Any other entry
                // enables search and the placeholder disables it. For example, selecting position
                // 0 after showFilters disables the button.
                if(!spinnerCity.getSelectedItem().equals(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_city_placeholder")))
                    searchButton.setEnabled(true);
                else searchButton.setEnabled(false);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        locationContainer = (LinearLayout) root.findViewById(R.id.locationContainer);
        buttonContainer = (RelativeLayout) root.findViewById(R.id.buttonContainer);
        tabViewContainer = (RelativeLayout) root.findViewById(R.id.tabViewContainer);
        mapTabContainer = (RelativeLayout) root.findViewById(R.id.mapTabContainer);
        listTabContainer = (RelativeLayout) root.findViewById(R.id.listTabContainer);
        mapContainer = (LinearLayout) root.findViewById(R.id.mapContainer);
        mapFooter = (LinearLayout) root.findViewById(R.id.mapFooter);
        mapFooter.setVisibility(View.GONE);
        mapArrow = (ImageView) root.findViewById(R.id.mapArrow);
        listArrow = (ImageView) root.findViewById(R.id.listArrow);
        listTabUnderline = root.findViewById(R.id.listTabUnderline);
        mapTabUnderline = root.findViewById(R.id.mapTabUnderline);
        mapTabLabel = (TextView) root.findViewById(R.id.mapTabLabel);
        listTabLabel = (TextView) root.findViewById(R.id.listTabLabel);
        addressText = (TextView) root.findViewById(R.id.addressTextView);
        headerDescription = (TextView) root.findViewById(R.id.storeFinderDescription);
        nearMeText = (TextView) root.findViewById(R.id.btn_stores_nar_me_txt);
        listView = (ListView) root.findViewById(R.id.listView);
        listView.setFocusable(false);

        emptyListText = (TextView) root.findViewById(R.id.list_empty_txt);
        // Starts visible, but the setSelectedTab(MAP) call at the end of this method hides it
        // again.
        emptyListText.setVisibility(View.VISIBLE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$5", "android.view.View", "v", "", "void"), 285);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onClick(final View v) {
                MetricsAspect.aspectOf().trackClick(Factory.makeJP(joinPoint, this, this, v));
                // Hides the first message box before the presenter searches for the chosen city.
                blackBoxMessage.setVisibility(View.GONE);
                ((StoreFinderPresenter) presenter).onCitySelected(spinnerCity);
            }
        });

        btnStoresNearMe.setOnClickListener(new View.OnClickListener() {

            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$6", "android.view.View", "v", "", "void"), 293);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onClick(View v) {

                MetricsAspect.aspectOf().trackClick(Factory.makeJP(joinPoint, this, this, v));
                // Resetting the spinner to the placeholder also fires the item-selected listener,
                // which disables the search button, before the near-device search starts.
                spinnerCity.setSelection(0);
                ((StoreFinderPresenter) presenter).searchNearDevice();
                // On the list tab, the empty-list text is shown when the list has no adapter or
                // the adapter has zero items.
                if(selectedTab == SelectedTab.LIST){
                    if((listView.getAdapter() == null) || (listView.getAdapter().getCount() == 0))
                    {
                        emptyListText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        listTabContainer.setOnClickListener(new View.OnClickListener() {

            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$7", "android.view.View", "v", "", "void"), 304);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onClick(View v) {

                MetricsAspect.aspectOf().trackClick(Factory.makeJP(joinPoint, this, this, v));
                setSelectedTab(SelectedTab.LIST);
            }
        });
        mapTabContainer.setOnClickListener(new View.OnClickListener() {

            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$8", "android.view.View", "v", "", "void"), 311);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onClick(View v) {

                MetricsAspect.aspectOf().trackClick(Factory.makeJP(joinPoint, this, this, v));
                setSelectedTab(SelectedTab.MAP);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            private static JoinPoint.StaticPart joinPoint;
            private static void initJoinPoints() {
                Factory factory = new Factory("FragmentStoreFinder.java", FragmentStoreFinder.class);
                joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.ixvoza.android.features.stores.view.FragmentStoreFinder$9", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 318);
            }
            static {
                initJoinPoints();
            }

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                MetricsAspect.aspectOf().trackItemClick(Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)}));
                // Removes the map fragment and saves presenter state before opening details. The
                // shop comes from the adapter position, and the coordinates fall back to 0.0 when
                // the presenter has no location.
                if (mapFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
                }
                ((StoreFinderPresenter) presenter).saveState();
                activity.showFragment(FragmentStoreDetails.newInstance(
                                ((StoreListAdapter) listView.getAdapter()).getItem(position),
                                ((StoreFinderPresenter) presenter).getLocation() != null ? ((StoreFinderPresenter) presenter).getLocation().getLatitude() : 0.0,
                                ((StoreFinderPresenter) presenter).getLocation() != null ? ((StoreFinderPresenter) presenter).getLocation().getLongitude() : 0.0));
            }
        });
        // Applies the default tab and state so the tabs, map container and message boxes start in
        // a consistent layout.
        setSelectedTab(SelectedTab.MAP);
        showState(State.LOCON);

        applyLabels();
    }

    @Override
    public void showStateAnimated(State newState, boolean animate) {

        switch (newState) {
            case LOCON: {
                showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
                locationContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                tabViewContainer.setVisibility(View.VISIBLE);
                State state = State.LOCON;
                break;
            }

            case LOCON_NEAR_DEVICE: {
                showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
                locationContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                tabViewContainer.setVisibility(View.VISIBLE);
                State state = State.LOCON;
                break;
            }

            case LOCOFF: {
                showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_GPS_SETTINGS, View.VISIBLE, animate);
                locationContainer.setVisibility(View.GONE);
                // With location off, the button area stays visible only during a near-device
                // search. The map footer and list are hidden in either case.
                if (((StoreFinderPresenter) presenter).getType() == StoreFinderPresenter.Type.SEARCH_NEAR_DEVICE) {
                    buttonContainer.setVisibility(View.VISIBLE);
                } else {
                    buttonContainer.setVisibility(View.GONE);
                }
                tabViewContainer.setVisibility(View.VISIBLE);
                mapFooter.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                State state = State.LOCOFF;
                break;
            }

            case SEARCH: {
                showLocationError(LocationErrorType.LOCATION_ERROR_TYPE_NONE, View.GONE);
                locationContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                tabViewContainer.setVisibility(View.VISIBLE);
                State state = State.SEARCH;
                break;
            }

            default:

                break;
        }
    }

    @Override
    public void showState(State newState) {

        // Applies the state without animation, so showLocationError chooses its box only from the
        // presenter type.
        showStateAnimated(newState, false);
    }

    @Override
    public void setSelectedTab(SelectedTab tab) {

        JoinPoint joinPoint = Factory.makeJP(tabSelectJoinPoint, this, this, tab);
        MetricsAspect.aspectOf().trackTabSelected(joinPoint);
        switch (tab) {
            case LIST:
                mapArrow.setVisibility(View.INVISIBLE);
                mapTabUnderline.setVisibility(View.INVISIBLE);
                listArrow.setVisibility(View.VISIBLE);
                listTabUnderline.setVisibility(View.VISIBLE);
                mapTabLabel.setTextColor(Utils.getColorCompat(activity, R.color.grayLine));
                listTabLabel.setTextColor(Utils.getColorCompat(activity, R.color.light_red));
                // This if has no braces, so it guards only the mapContainer line. The footer and
                // list lines after it run in every case. INVISIBLE hides the map but keeps its
                // layout space.
                if(mapFragment != null)
                mapContainer.setVisibility(View.INVISIBLE);
                mapFooter.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                selectedTab = SelectedTab.LIST;
                ((StoreFinderPresenter) presenter).setSelectedTab(selectedTab);
                // Shows the empty text when the list has no adapter or zero items, and hides it
                // otherwise.
                if( (((StoreListAdapter)listView.getAdapter()) == null ) ||
                            (((StoreListAdapter)listView.getAdapter()).getCount()==0)){
                    emptyListText.setVisibility(View.VISIBLE);
                }else{
                    emptyListText.setVisibility(View.GONE);
                }
                break;

            case MAP:
                mapArrow.setVisibility(View.VISIBLE);
                mapTabUnderline.setVisibility(View.VISIBLE);
                listArrow.setVisibility(View.INVISIBLE);
                listTabUnderline.setVisibility(View.INVISIBLE);
                listTabLabel.setTextColor(Utils.getColorCompat(activity, R.color.grayLine));
                mapTabLabel.setTextColor(Utils.getColorCompat(activity, R.color.light_red));
                if(mapFragment != null)
                    mapContainer.setVisibility(View.VISIBLE);
                mapFooter.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);

                selectedTab = SelectedTab.MAP;
                emptyListText.setVisibility(View.GONE);
                ((StoreFinderPresenter) presenter).setSelectedTab(selectedTab);
                break;

            default:

                break;
        }
    }

    @Override
    public void showLocationError(LocationErrorType errorType, int visibility) {

        showLocationError(errorType, visibility, false);
    }

    public void showLocationError(LocationErrorType errorType, int visibility, boolean animate) {

        RelativeLayout target = this.blackBoxMessage;

        // blackBoxMessage2 is used when animating or when the presenter type is SEARCH or
        // SEARCH_NEAR_DEVICE. Otherwise the first box is used.
        if (animate || ((StoreFinderPresenter) presenter).getType() == StoreFinderPresenter.Type.SEARCH_NEAR_DEVICE || ((StoreFinderPresenter) presenter).getType() == StoreFinderPresenter.Type.SEARCH) target = blackBoxMessage2;

        // Only the chosen box is hidden, and the other box keeps its current visibility. An
        // INVISIBLE argument matches neither branch and changes nothing.
        if (visibility == View.GONE) {

            target.setVisibility(View.GONE);
            this.locationContainer.setVisibility(View.VISIBLE);
            this.buttonContainer.setVisibility(View.GONE);

        } else if (visibility == View.VISIBLE) {

            // This test is the exact opposite of the box choice above. The first box therefore
            // hides the button area, and the second box shows it. For example, VISIBLE with type
            // SEARCH and no animation picks box 2 and shows the buttons.
            if (!animate && ((StoreFinderPresenter) presenter).getType() != StoreFinderPresenter.Type.SEARCH_NEAR_DEVICE && ((StoreFinderPresenter) presenter).getType() != StoreFinderPresenter.Type.SEARCH) {

                target.setVisibility(View.VISIBLE);
                locationContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);

            } else {

                target.setVisibility(View.VISIBLE);
                locationContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);

            }
            // Sets the text inside the chosen box only. For example, GPS_SETTINGS with the first
            // box fills the first box's txtBlackBox with the no-GPS body.
            switch (errorType) {

                case LOCATION_ERROR_TYPE_CANNOT_RECEIVE_LOC:
                    TextView txt1 = (TextView) target.findViewById(al.myvodafone.android.R.id.txtBlackBox);
                    txt1.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_no_gps_body"));
                    break;
                case LOCATION_ERROR_TYPE_GPS_SETTINGS:
                    TextView txt2 = (TextView) target.findViewById(al.myvodafone.android.R.id.txtBlackBox);
                    txt2.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_no_gps_body"));
                    break;
                case LOCATION_ERROR_TYPE_GOOGLE_CLIENT:
                    TextView txt3 = (TextView) target.findViewById(al.myvodafone.android.R.id.txtBlackBox);
                    txt3.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_tx_store_finder_no_gps_body"));
                    break;
                case LOCATION_ERROR_TYPE_PERMISSIONS:
                    TextView txt4 = (TextView) target.findViewById(al.myvodafone.android.R.id.txtBlackBox);
                    txt4.setText(resolveString(LaunchProperties.storeLocatorPage, "storeLocator_dialog_permissions_rationale"));
                    break;

                case LOCATION_ERROR_TYPE_NONE:
                    TextView txt5 = (TextView) target.findViewById(al.myvodafone.android.R.id.txtBlackBox);
                    txt5.setText("");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Installs a custom info window and a click handler for it. Both look up the marker's shop
     * through the presenter's marker info.
     */
    private void setupMapListeners(GoogleMap map) {

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map call getInfoContents. That also returns null,
                // so the default info window is used when no activity is available.
                if (activity != null && activity.getLayoutInflater() != null) {
                    View view = activity.getLayoutInflater().inflate(R.layout.store_locator_custom_info_panel, null, false);
                    selectedMarker = marker;
                    TextView txtMinForCar = (TextView) view.findViewById(R.id.storeLocatorMarkerMinsTxt);
                    ImageView infoImage = (ImageView) view.findViewById(R.id.contentInfoImage);
                    LinearLayout imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);

                    markerAddressText = (TextView) view.findViewById(R.id.storeLocatorMarkerAddressTxt);
                    MarkerInfo info = ((StoreFinderPresenter) presenter).getMarkerInfo(marker);
                    if (info != null && info.getShop()!=null) {
                        markerAddressText.setText(info.getShop().getName());
                        // The image container is hidden when the shop has no distance text. The
                        // travel icon shows a car only for the exact value car, and a walking
                        // figure otherwise.
                        if (Utils.isBlank(info.getShop().getDistanceText())) {
                            imageContainer.setVisibility(View.GONE);
                        }
                        if (info.getShop().getTravelMode().equals("car")) {
                            infoImage.setBackgroundResource(R.drawable.car);
                        } else {
                            infoImage.setBackgroundResource(R.drawable.walking_man);
                        }
                        txtMinForCar.setText(!Utils.isBlank(info.getShop().getDistanceText()) ? info.getShop().getDistanceText() : "");
                    }
                    return view;
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                // The map fragment is removed and state is saved before the marker check, so both
                // happen even when no details screen opens.
                if (mapFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
                }
                ((StoreFinderPresenter) presenter).saveState();
                if (selectedMarker != null && ((StoreFinderPresenter) presenter).getMarkerInfo(marker)!=null) {
                    activity.showFragment(FragmentStoreDetails.newInstance(
                                    ((StoreFinderPresenter) presenter).getMarkerInfo(marker).getShop(),
                                    ((StoreFinderPresenter) presenter).getLocation() != null ? ((StoreFinderPresenter) presenter).getLocation().getLatitude() : 0.0,
                                    ((StoreFinderPresenter) presenter).getLocation() != null ? ((StoreFinderPresenter) presenter).getLocation().getLongitude() : 0.0));
                }
            }
        });
    }

    @Override
    public void renderShops(List<Shop> shopList) {

        // A new adapter replaces the old one on each call. setSelectedTab and the near-me click
        // read its count to toggle the empty-list text.
        listView.setAdapter(new StoreListAdapter(activity, R.layout.store_finder_list_item, shopList));
    }

    @Override
    public Marker addMarker(LatLng mapPoint, BitmapDescriptor icon) {

        return googleMap.addMarker(new
                MarkerOptions().
                position(mapPoint).
                icon(icon).draggable(false));
    }

    @Override
    public void moveCamera(final LatLngBounds bounds, final List<Shop> shopList, final int type) {

        if (getView() != null && googleMap != null && type > 1) {

            getView().post(new Runnable() {

                @Override
                public void run() {

                    // The padding is 20 percent of the map view's height. For example, a height of
                    // 1000 pixels gives 200 pixels of padding around the bounds.
                    int padding = (int) (getView().findViewById(R.id.mapview).getHeight() * 0.2f);
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    googleMap.animateCamera(cu);
                }
            });

        } else if (getView() != null && googleMap != null && type == 1) {

            getView().post(new Runnable() {

                @Override
                public void run() {

                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(shopList.get(0).getLatitude()), Double.parseDouble(shopList.get(0).getLongitude())), 16f);
                    googleMap.animateCamera(cu);
                }
            });
        }
    }

    @Override
    public void showDialog(Runnable action, Runnable retry) {

        // Shows the location-permission dialog for a permanently declined request, passing the
        // action and retry runnables through.
        NPUtils.showPermissionDialog(getActivity(), action, retry, NPUtils.GeneralPermissionType.GENERAL_PERMISSION_LOCATION_DECLINED_FOREVER);
    }
}
