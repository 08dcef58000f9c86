/*
 * Turns the device's current location into a short address typed into a text box, and shows an
 * error line with tappable links when that fails. A tap on the icon checks that location is on and
 * asks PermissionManager for fine location. A grant makes LocationHelper fetch a fix, Geocoder
 * reverse-geocodes it, and onAddressFound writes the first two comma parts of the first result.
 * Every failure callback sets a LocationServiceStatus, and setServiceStatus turns that status into
 * an error message. setupLocationServices supplies the helper and the provider-change receiver,
 * and unregisterGpsReceiver removes that receiver; until setup runs, a tap only shows the
 * location-off error.
 */
package com.ixvoza.android.features.support.prepay.view.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.text.Html;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.stores.helper.Geocoder;
import com.ixvoza.android.features.stores.helper.GeocoderResponse;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportRedirectionManager;
import com.ixvoza.android.features.support.prepay.helper.location.LocationHelper;
import com.ixvoza.android.features.support.prepay.helper.location.SupportGPSOnOffReceiver;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomMovementMethod;
import com.ixvoza.android.utils.custom.UlTagHandler;

import java.lang.ref.WeakReference;

import uk.co.mirilor.eps.PermissionManager;
import uk.co.mirilor.eps.permission.PermissionDeniedResponse;
import uk.co.mirilor.eps.permission.PermissionGrantedResponse;
import uk.co.mirilor.eps.permission.PermissionListener;
import uk.co.mirilor.eps.permission.PermissionRequest;
import uk.co.mirilor.progressspinner.ProgressSpinner;

public class SupportLocationEditText extends LinearLayout implements LocationHelper.LocListener, Geocoder.GeocoderListener, PermissionListener {
    private LinearLayout container;
    private EditText editText;
    private ImageView icon;
    private BaseActivity activity;
    private LocationHelper locationHelper;
    private RelativeLayout errorContainer;
    private TextView errorText;
    private ProgressSpinner progressSpinner;

    /**
     * Listens for location provider changes so the error can clear itself once the user turns
     * location back on.
     */
    private SupportGPSOnOffReceiver gpsReceiver;
    private SupportBaseFragment fragment;
    private Runnable pendingPermissionAction;
    private boolean awaitingGpsResult;
    /**
     * Last status set, read by refreshLocationStatus to tell whether the location-off error is the
     * one showing.
     */
    private LocationServiceStatus serviceStatus = LocationServiceStatus.LOCATION_SERVICE_STATUS_NO_ERROR;

    /**
     * Receives taps on links inside the HTML error text; each action is chosen by an exact match
     * on a fixed pseudo-URL, and any other URL does nothing.
     */
    private CustomMovementMethod.CustomMovementListener movementListener = new CustomMovementMethod.CustomMovementListener() {

        @Override
        public void onLinkClick(String url, int type) {
            Utils.logPair("MOV_URL", url);
            Utils.logPair("MOV_URL_TYPE", "Type: " + type);

            if (url.equals("https://gps")) {
                SupportRedirectionManager.getInstance(getContext()).openLocationSettings();
            } else if (url.equals("https://activate")) {
                // Set only in onShowSettingsRationale, so before that the activate link does nothing.
                if (pendingPermissionAction != null) {
                    pendingPermissionAction.run();
                }
            } else if (url.equals("https://playservices")) {
                openPlayServicesStore();
            }
        }

    };

    /**
     * Attached to errorText in showError so the links in the error text reach movementListener.
     */
    private MovementMethod movementMethod = CustomMovementMethod.withListener(movementListener);

    public SupportLocationEditText(Context context) {
        super(context);
        // Every constructor inflates the child layout into this view, so the findViewById calls in
        // onFinishInflate can find the children.
        inflateLayout(context);
    }

    public SupportLocationEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public SupportLocationEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = (LinearLayout) findViewById(R.id.sup_loc_container);
        editText = (EditText) findViewById(R.id.sup_loc_txt);
        editText.setHint(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_hint_location"));
        // The container, not the edit text, carries the focus border, so its background is swapped
        // on each focus change.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                container.setBackgroundResource(R.drawable.sup_location_edt_background);
            else container.setBackgroundResource(R.drawable.support_editext_background);
        });
        icon = (ImageView) findViewById(R.id.sup_loc_btn);
        errorContainer = (RelativeLayout) findViewById(R.id.location_error_container);
        errorText = (TextView) findViewById(R.id.location_error_txt);
        progressSpinner = (ProgressSpinner) findViewById(R.id.location_progress_spinner);
        // The permission is requested only while location is on. A grant reaches
        // onPermissionGranted and starts the request; otherwise the location-off error is shown.
        icon.setOnClickListener(view -> {
            if (locationHelper != null && locationHelper.isLocationEnabled()) {
                setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_NO_ERROR);
                PermissionManager.requestPermission(new WeakReference<PermissionListener>(SupportLocationEditText.this), Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_TOGGLE_OFF);
            }
        });
    }

    /**
     * Takes the activity from the fragment, builds the LocationHelper and registers for
     * provider-change broadcasts. A second call replaces gpsReceiver, and then
     * unregisterGpsReceiver only removes the newest receiver.
     */
    public void setupLocationServices(SupportBaseFragment supportBaseFragment) {
        activity = supportBaseFragment.activity;
        fragment = supportBaseFragment;
        locationHelper = new LocationHelper(activity);
        gpsReceiver = new SupportGPSOnOffReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                    try {
                        // Broadcasts can still arrive after the fragment is detached; the isAdded
                        // check skips them, and any exception is only logged.
                        if (fragment.isAdded()) {
                            awaitingGpsResult = false;
                            refreshLocationStatus();
                        }
                    } catch (Exception e) {
                        Utils.logDebug(e.toString());
                    }
                }
            }
        };
        // With no activity the receiver is built but never registered, and unregisterGpsReceiver
        // then skips it.
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.location.PROVIDERS_CHANGED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            activity.registerReceiver(gpsReceiver, filter);
        }
    }

    /**
     * Android throws if the same receiver is unregistered twice, so call this once for each
     * registration.
     */
    public void unregisterGpsReceiver() {
        if (activity != null && gpsReceiver != null) {
            activity.unregisterReceiver(gpsReceiver);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns an empty string instead of failing when called before the children are bound.
     */
    public String getText() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Also re-checks the status, so a stale location-off error is cleared if location has since
     * been turned on.
     */
    public void resetIconBackground() {
        icon.setBackgroundResource(R.drawable.location_form);
        refreshLocationStatus();
    }

    @Override
    public void onLocationFound(Location location) {
        // Addresses come back in the language the geocoder is given: "al" when the app language is
        // "al", otherwise "en".
        boolean isAl = Utils.getLanguage().equals("al");
        Geocoder.reverseGeocode(location, new WeakReference<>(this), !isAl ? "en" : "al");
    }

    /**
     * Stores the status, then maps it to a message from the launch properties. NO_ERROR and any
     * other status hide the error line. SETTINGS_NOT_AVAILABLE and CANNOT_RECEIVE_LOCATION share
     * the no-location text, and every branch puts the icon back to its default background.
     */
    private void setServiceStatus(LocationServiceStatus status) {
        serviceStatus = status;
        switch (status) {
            case LOCATION_SERVICE_STATUS_PERMISSION_RESOLUTION_REQUIRED:
                showError(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_perm_location_body"));
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            case LOCATION_SERVICE_STATUS_NO_ERROR:
                hideError();
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            case LOCATION_SERVICE_STATUS_SETTINGS_NOT_AVAILABLE:
                showError(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_location_found"));
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            case LOCATION_SERVICE_STATUS_TOGGLE_OFF:
                showError(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_gps_toggle_body"));
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            case LOCATION_SERVICE_STATUS_GOOGLE_API_ERROR:
                showError(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_play_services_body"));
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            case LOCATION_SERVICE_CANNOT_RECEIVE_LOCATION:
                showError(Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_tx_no_location_found"));
                icon.setBackgroundResource(R.drawable.location_form);
                break;
            default:
                hideError();
                icon.setBackgroundResource(R.drawable.location_form);
        }
    }


    /**
     * The text is parsed as HTML, with UlTagHandler handling list tags, and its links are routed
     * through movementMethod.
     */
    public void showError(String text) {
        errorText.setText(Html.fromHtml(text, null, new UlTagHandler()));
        errorText.setMovementMethod(movementMethod);
        errorContainer.setVisibility(VISIBLE);
    }

    private void showLoadingState() {
        progressSpinner.setVisibility(VISIBLE);
        // INVISIBLE, not GONE, so the icon keeps its space and the spinner can take its place
        // without the row shifting.
        icon.setVisibility(INVISIBLE);
        editText.setEnabled(false);
    }

    private void showIdleState() {
        progressSpinner.setVisibility(GONE);
        icon.setVisibility(VISIBLE);
        editText.setEnabled(true);
    }

    public void hideError() {
        errorContainer.setVisibility(GONE);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sup_location_editext, this);
    }

    @Override
    public void onSettingsNotSatisfied() {
        // Each failure callback sets its error and then returns to the idle state, so the spinner
        // shown by startLocationRequest always stops.
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_TOGGLE_OFF);
        showIdleState();

    }

    @Override
    public void onTimeout() {
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_CANNOT_RECEIVE_LOCATION);
        showIdleState();

    }

    @Override
    public void onServiceUnavailable() {
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_GOOGLE_API_ERROR);
        showIdleState();

    }

    @Override
    public void onPermissionDenied() {
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_PERMISSION_RESOLUTION_REQUIRED);
        showIdleState();

    }

    @Override
    public void onSettingsChangeUnavailable() {
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_SETTINGS_NOT_AVAILABLE);
        showIdleState();

    }

    /**
     * Keeps only the first two comma-separated parts of the first geocode. For example, "Alpha,
     * Beta, Gamma" splits to "Alpha", " Beta", " Gamma" and gives "Alpha,  Beta", with the double
     * space coming from the kept leading space. "Alpha" alone gives "Alpha, ".
     */
    private String parseAddress(String geocoderResponse) {
        GeocoderResponse response = new Gson().fromJson(geocoderResponse, GeocoderResponse.class);

        if (!response.getGeocodes().isEmpty()) {
            GeocoderResponse.Geocode geocode = response.getGeocodes().get(0);
            String rawAddress = geocode.getAddress();

            String[] arr = rawAddress.split(",");
            String city = arr[0] != null ? arr[0] : "";
            String district = arr.length > 1 && arr[1] != null ? arr[1] : "";

            return city + ", " + district;
        } else {
            // No result sets the cannot-receive error, and the empty string returned here then
            // clears the text box.
            onAddressError("Could not receive address");
            return "";
        }
    }

    @Override
    public void onAddressFound(String id, String data) {
        if (editText != null) {
            editText.setText(parseAddress(data));
        }
        // Runs after parseAddress, so the idle state is restored even when parsing reported an
        // error.
        showIdleState();
    }

    @Override
    public void onAddressError(String error) {
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_CANNOT_RECEIVE_LOCATION);
        showIdleState();
    }

    private void startLocationRequest() {
        if (locationHelper != null) {
            // The old text is cleared and input disabled before the request, so a late result
            // cannot be mixed with what the user typed. With no helper nothing happens at all.
            editText.setText("");
            showLoadingState();
            locationHelper.requestLocation(new WeakReference<LocationHelper.LocListener>(SupportLocationEditText.this));
        }
    }

    /**
     * Does nothing while location is off, so an existing error stays. When location is on, the
     * location-off error is cleared, and if the permission is already held any error is cleared
     * too.
     */
    private void refreshLocationStatus() {
        if (locationHelper != null && locationHelper.isLocationEnabled()) {
            if (serviceStatus == LocationServiceStatus.LOCATION_SERVICE_STATUS_TOGGLE_OFF) {
                setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_NO_ERROR);
            }

            if (locationHelper != null && locationHelper.hasLocationPermission()) {
                setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_NO_ERROR);
            }
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // A denial only clears the error; the permission message comes from
        // onShowSettingsRationale instead.
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_NO_ERROR);
    }

    @Override
    public void onShowSettingsRationale(PermissionRequest request, Runnable requestPermission, Runnable onCancel) {
        // Kept so the "activate" link in the error text can start the request later
        pendingPermissionAction = requestPermission;
        setServiceStatus(LocationServiceStatus.LOCATION_SERVICE_STATUS_PERMISSION_RESOLUTION_REQUIRED);
        // The current request is cancelled at once, so the user resumes it later through the
        // activate link.
        onCancel.run();
    }

    @Override
    public void onShowPermissionRationale(PermissionRequest request, Runnable requestPermission, Runnable onCancel) {
        // The in-app rationale is skipped and the permission is requested again straight away.
        requestPermission.run();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse result) {
        // Only a fine-location grant starts a fix, so grants for other permissions arriving here
        // are ignored.
        if (result.getPermissionName().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationRequest();
        }
    }
    /**
     * Opens the Play Store page for Google Play services. If launching the page throws, the user
     * gets a toast instead.
     */
    private void openPlayServicesStore() {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to Connect Try Again...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Statuses that setServiceStatus maps to error messages; their declaration order is not used.
     */
    public enum LocationServiceStatus {
        LOCATION_SERVICE_STATUS_NO_ERROR,
        LOCATION_SERVICE_STATUS_PERMISSION_RESOLUTION_REQUIRED,
        LOCATION_SERVICE_STATUS_GOOGLE_API_ERROR,
        LOCATION_SERVICE_STATUS_SETTINGS_NOT_AVAILABLE,
        LOCATION_SERVICE_CANNOT_RECEIVE_LOCATION,
        LOCATION_SERVICE_STATUS_TOGGLE_OFF
    }
}
