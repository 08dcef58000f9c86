/*
 * Shows the speed-checker landing screen, made of a heading, a description, one action button and
 * an embedded history list, and walks the user through location, runtime permissions and
 * network-optimisation opt-in before a test can start. onResume runs a fixed sequence: the
 * location overlay, then the native permission request, then the app-settings or opt-in overlay.
 * onRequestPermissionsResult records what the next onResume should show, and boolean fields
 * remember which steps have already happened. Overlays share the single currentDialog slot. After
 * opt-in, a Handler polls NetPerform every 50 ms until it reports opted in, while service
 * callbacks from the global listener refresh the button and text through handleDisplay.
 */
package com.lorrania.netperform.fragments.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseClickableFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.listeners.GlobalNetPerformStateListener;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.listeners.OnStartTestClickListener;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.LocationUtils;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.PermissionsUtil;
import com.lorrania.netperform.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

public class LandingFragment extends BaseClickableFragment implements NetperformServiceListener, VFBaseFragmentInterface {

    /**
     * Description size in sp for the start-test prompt; the longer opt-out error text uses the 20
     * sp size below.
     */
    private static final float BIG_TEXT_SIZE = 28.0f;
    private static final float SMALL_TEXT_SIZE = 20.0f;

    /**
     * Child fragment listing past results; the field survives view destruction, so only the first
     * onViewCreated creates and adds it.
     */
    private SpeedTestHistoryFragment speedTestHistoryFragment;

    /**
     * Returns no title; the visible title is pushed to the parent in onResume and set on the
     * screen title view in onViewCreated.
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Progress row shown in place of the action button while NetPerform is being enabled.
     */
    private LinearLayout enablingProgressLayout;
    private NestedScrollView containerNestedScrollView;
    /**
     * Request code sent with the runtime permission request; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    public static final int REQUEST_PERMISSIONS_CODE = 1;
    /**
     * The overlay currently open, or null. Most show methods return early while it is set, and
     * every button handler clears it so the next overlay can appear.
     */
    private VFOverlayDialog currentDialog = null;

    /**
     * Created lazily by the first checkServiceStarted call, which comes from lifecycle and dialog
     * callbacks on the main thread, so the poll runnable can touch views.
     */
    private Handler waitForCoreHandler;
    /**
     * Poll interval in milliseconds; at 50 ms, an opt-in that takes one second is rechecked about
     * 20 times.
     */
    private int serviceStartDelay = 50;

    private FrameLayout defaultHeaderContainer;
    private FrameLayout customHeaderContainer;
    /**
     * Static, so shared by every instance; it limits the error tracking in
     * onRequestPermissionsResult to once until the next onPause resets it.
     */
    private static boolean isPermissionTracked;

    /**
     * Checks whether NetPerform reports opted in. If it does, swaps the progress row back to the
     * action button, rebuilds the text, reloads the history list and stops reposting. If opt-in
     * never happens, the loop runs until onDestroyView removes the callback.
     */
    private Runnable checkForServiceRunningRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetPerform.isOptedIn()) {
                actionButton.setVisibility(View.VISIBLE);
                enablingProgressLayout.setVisibility(View.GONE);
                handleDisplay();
                speedTestHistoryFragment.refreshHistoryListFragment();
            } else {
                waitForCoreHandler.postDelayed(this, serviceStartDelay); // keep posting
            }
        }
    };

    /**
     * The first check runs after one delay rather than synchronously, so the caller finishes its
     * own view changes, such as showing the progress row, before the runnable can undo them.
     */
    private void checkServiceStarted() {
        initializeHandler();
        waitForCoreHandler.postDelayed(checkForServiceRunningRunnable, serviceStartDelay);
    }


    /**
     * Set only when the parent fragment implements OnStartTestClickListener; while null, pressing
     * start only records the tracking event.
     */
    private OnStartTestClickListener startTestListener;
    private TextView actionDescriptionTextView;
    private TextView zeroDisclaimerTextView;

    private Button actionButton;
    /**
     * Set to true by any button of the app-settings permissions dialog and never cleared, so after
     * the first answer onResume does not show that dialog again for this instance.
     */
    private boolean isAppSettingOpenedWithDoNoting = false;

    /**
     * Routes the action button by its tag. handleDisplay sets either "netSpeedService", which
     * calls the host's NetPerform settings hook when one is registered, or an empty string, which
     * falls to the default case. The location tags open the matching system settings screens.
     */
    private View.OnClickListener actionButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                switch ((String) view.getTag()) {
                    case "locService":
                        openLocationSettingsPage();
                        break;
                    case "locPermission":
                        openAppSettings();
                        break;
                    case "netSpeedService":
                        if (NetPerform.getNetPerformSettingsClickListener() != null) {
                            NetPerform.getNetPerformSettingsClickListener().onSettingsClick();
                        }
                        break;
                    // An empty or unknown tag starts the test, but first asks for confirmation
                    // through the roaming dialog when the device is both connected and roaming.
                    default:
                        if (TelephonyUtil.isConnected(getContext())
                                && TelephonyUtil.isRoaming(getActivity())) {
                            showRoamingWarningDialog();
                        } else {
                            startTest();
                        }
                        break;
                }
            } else {
                // A missing tag skips the roaming check and starts at once.
                startTest();
            }
        }
    };

    /**
     * Keeps one Handler so that removeCallbacks in onDestroyView reaches every poll posted through
     * it.
     */
    private void initializeHandler() {
        if (waitForCoreHandler == null) {
            waitForCoreHandler = new Handler();
        }
    }

    /**
     * Closes the open overlay and empties the slot; used on pause, on view destruction and before
     * a new overlay is shown.
     */
    private void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Picks one of two screen states. When network optimisation is neither running nor opted in,
     * the description shows the error text at 20 sp, the disclaimer is hidden and the button is
     * tagged to open NetPerform settings. Otherwise the start prompt is shown at 28 sp with the
     * disclaimer, and an empty tag makes a click start a test. It writes to view fields that
     * onDestroyView nulls, so it is only safe while the view exists.
     */
    private void handleDisplay() {
        if (!NetPerform.isNetworkOptimizationRunning() && !NetPerform.isOptedIn()) {
            actionDescriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network_opt_error_label",
                    NetPerform.getVfgContentManager()
                    .getStringByKey("netperform_config_app_name")));
            actionDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_TEXT_SIZE);
            actionDescriptionTextView.setVisibility(View.VISIBLE);
            actionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test_button_title_networkopt_off"));
            zeroDisclaimerTextView.setVisibility(View.GONE);
            actionButton.setTag("netSpeedService");

        } else {
            // The landing page view is tracked here only while some NetPerform permission is still
            // missing.
            if (!NetPerform.areAllNetperformPermissionsGranted())
                NetperformTracking.onPageLoaded("Speed Checker Landing Page",
                        "Speed Checker",
                        "logged in");


            actionDescriptionTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_check_network_message"));
            actionDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BIG_TEXT_SIZE);
            actionDescriptionTextView.setVisibility(View.VISIBLE);
            actionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test"));
            zeroDisclaimerTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_test_disclaimer", NetPerform.getVfgContentManager().getStringByKey("netperform_config_home_network_name")));
            zeroDisclaimerTextView.setVisibility(View.VISIBLE);
            actionButton.setTag("");
        }
    }

    /**
     * Set when the native permission request is sent and reset in onDestroyView, so onResume sends
     * it at most once per view lifetime.
     */
    private boolean nativePermissionsRequested = false;

    private boolean isLocationEnabled() {
        return LocationUtils.isLocationEnabled(getActivity());
    }

    /**
     * Opens the system location-source settings screen; coming back from it runs onResume again,
     * which re-evaluates the onboarding steps.
     */
    private void openLocationSettingsPage() {
        Intent locationHIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(locationHIntent);
    }


    public LandingFragment() {
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment LandingFragment.
     */
    public static LandingFragment newInstance() {
        LandingFragment fragment = new LandingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void openAppSettings() {
        // The "package:" URI points the app-details settings screen at this app, where permissions
        // denied with "don't ask again" can still be granted.
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Does nothing when every permission is granted. Otherwise it marks the request as sent, so a
     * later onResume does not repeat it, and asks only for the permissions still missing.
     */
    private void requestPermissions() {
        if (NetPerform.areAllNetperformPermissionsGranted())
            return;

        nativePermissionsRequested = true;
        PermissionsUtil.requestPermission(getActivity(), NetPerform.getNotGrantedPermissionsList(), REQUEST_PERMISSIONS_CODE);
    }

    /**
     * Set by any button of the location overlay; once true, onResume no longer checks whether
     * location is off.
     */
    private boolean isLocationOverlayShownOnce = false;

    /**
     * Unlike the other overlays, this one does not wait for a free slot: it replaces any overlay
     * that is open. Only its positive button goes on to startTest.
     */
    private void showRoamingWarningDialog() {
        VFOverlayDialog.Builder dialogBuilder = new VFOverlayDialog.Builder(getActivity());
        dialogBuilder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_title"));
        dialogBuilder.setIcon(R.drawable.vfg_netperform_network_signal_hi_dark);
        dialogBuilder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_roaming_alert_message", NetPerform.getVfgContentManager().getStringByKey("netperform_config_home_network_name")));
        dialogBuilder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentDialog = null;
                startTest();
            }
        });
        dialogBuilder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_alert_cancel_button"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentDialog = null;
            }
        });

        VFOverlayDialog dialog = dialogBuilder.create();
        dismissCurrentDialog();
        currentDialog = dialog;
        NetperformTracking.onPageLoaded("Roaming warning popup", "Speed Checker");
        dialog.show();
    }

    /**
     * Records the start click and lets the parent run the test; when no listener is attached, no
     * test starts here.
     */
    private void startTest() {
        NetperformTracking.onButtonClicked("ui interaction", "Speed Checker Landing Page", " Speed Test-Start", "Running Speed Test");
        if (startTestListener != null) {
            startTestListener.onStartTestClick(true);
        }
    }

    /**
     * Shows the popup that leads to the app settings for granting the missing permissions.
     */
    private void showPermissionsDialog() {
        // Returns while another overlay is open, so this dialog never replaces one.
        if (currentDialog != null)
            return;
        VFOverlayDialog.Builder dialogBuilder = new VFOverlayDialog.Builder(getActivity());
        dialogBuilder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
        dialogBuilder.setIcon(R.drawable.vfg_netperform_settings_hi_dark);
        dialogBuilder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_change_location_phone_permission", NetPerform.getVfgContentManager().getStringByKey("netperform_config_app_name")));

        // The close icon and the grey button behave alike. They set the flags that keep this
        // dialog from returning, and when NetPerform is not opted in, the opt-in overlay follows.
        // currentDialog is cleared before that call, otherwise the opt-in overlay's guard would
        // return at once.
        dialogBuilder.setCancelButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                shouldShowPermissionsDialog = false;
                isAppSettingOpenedWithDoNoting = true;
                dialog.dismiss();
                currentDialog = null;
                if (!NetPerform.isOptedIn()) {
                    showNetworkOptimisationPermissionDialog();
                }
            }
        });

        dialogBuilder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_application_permission_lightbox_redbutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens app settings. Returning from there runs onResume, which skips this dialog
                // because of the flags set here and moves on to the opt-in check.
                openAppSettings();
                dialog.dismiss();
                shouldShowPermissionsDialog = false;
                isAppSettingOpenedWithDoNoting = true;
                currentDialog = null;

            }
        });
        dialogBuilder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shouldShowPermissionsDialog = false;
                isAppSettingOpenedWithDoNoting = true;
                dialog.dismiss();
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                currentDialog = null;
                if (!NetPerform.isOptedIn()) {
                    showNetworkOptimisationPermissionDialog();
                }
            }
        });

        VFOverlayDialog dialog = dialogBuilder.create();
        dismissCurrentDialog();
        currentDialog = dialog;
        dialog.show();
        NetperformTracking.onPageLoaded("Permission Request", "Speed Checker");
    }

    /**
     * Asks the user to turn on network optimisation. Only the positive button changes state. The
     * close and grey buttons just track the refusal, so the next onResume can ask again while
     * NetPerform is still not opted in.
     */
    private void showNetworkOptimisationPermissionDialog() {
        if (currentDialog != null)
            return;
        VFOverlayDialog.Builder dialogBuilder = new VFOverlayDialog.Builder(getActivity());
        dialogBuilder.setCancelButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onButtonClicked("visitor_permission_disable", "Permission Request", "Turn Off Optimisation", "disabled", "visitor_permission_disable");
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                dialog.dismiss();
                currentDialog = null;
            }
        });
        dialogBuilder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
        dialogBuilder.setIcon(R.drawable.vfg_netperform_location_hi_dark);
        dialogBuilder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation_lightbox_message"));
        dialogBuilder.setBodyMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation_lightbox_sub_message"));
        dialogBuilder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation_lightbox_redbutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onButtonClicked("visitor_permission_enable", "Permission Request", "Turn On Optimisation", "enabled", "visitor_permission_enable");
                dialog.dismiss();
                currentDialog = null;
                // The poll is posted before NetPerform is enabled and the button is hidden.
                // Because its first check runs after the delay, the progress row shown below stays
                // up until the poll sees the opt-in.
                checkServiceStarted();
                NetPerform.enableNetPerform();
                actionButton.setVisibility(View.GONE);
                enablingProgressLayout.setVisibility(View.VISIBLE);

            }
        });
        dialogBuilder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onButtonClicked("visitor_permission_disable", "Permission Request", "Turn Off Optimisation", "disabled", "visitor_permission_disable");
                dialog.dismiss();
                currentDialog = null;
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");

            }
        });

        VFOverlayDialog dialog = dialogBuilder.create();
        dismissCurrentDialog();
        currentDialog = dialog;
        NetperformTracking.onPageLoaded("Permission Request", "Speed Checker");
        dialog.show();
    }

    /**
     * Set by onRequestPermissionsResult when a denied permission can no longer be requested
     * natively. onResume consumes it by showing the app-settings dialog once and clearing it.
     */
    private boolean shouldShowPermissionsDialog = false;
    /**
     * Set in onDestroyView; a view recreated from the back stack skips the location-off check in
     * onResume.
     */
    private boolean isRestoredFromBackStack = false;
    /**
     * Keeps the custom header fragment from being added a second time to the child fragment
     * manager.
     */
    private boolean isCustomHeaderAdded = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing is evaluated. When
        // location is on and everything is now granted, polling for the service begins.
        if (requestCode == REQUEST_PERMISSIONS_CODE && grantResults.length > 0) {
            if (isLocationEnabled() && NetPerform.areAllNetperformPermissionsGranted())
                checkServiceStarted();
            List<String> notGrantedPermissionsList = new ArrayList<>();
            // Each permission is rechecked against its current grant state rather than read from
            // grantResults. Example: for [A, B] with only B denied, the list ends as [B].
            for (String str : permissions) {
                if (!PermissionsUtil.isPermissionGranted(getActivity(), str)) {
                    notGrantedPermissionsList.add(str);
                    if (!isPermissionTracked) {
                        NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                        isPermissionTracked = true;
                    }
                }
            }
            // Reset first so that only this result decides. Continuing the example, if B was
            // denied with "don't ask again", the loop below sets the flag and the next onResume
            // shows the app-settings dialog.
            shouldShowPermissionsDialog = false;
            // a permission denied with "don't ask again" can only be granted from the app settings
            for (String perm : notGrantedPermissionsList) {
                if (!PermissionsUtil.shouldShowThePermissionDescription(getActivity(), perm)) {
                    shouldShowPermissionsDialog = true;
                    NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                    break;
                }
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for service start, stop and error callbacks; it is paired with the removal in
        // onDestroyView.
        GlobalNetPerformStateListener.getInstance().addListener(this);
        return inflater.inflate(R.layout.fragment_landing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.screenTitleTextView);
        titleTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_speed_checker"));
        containerNestedScrollView = view.findViewById(R.id.container_scroll_view);
        enablingProgressLayout = view.findViewById(R.id.enablingProgressLayout);
        // Relies on the progress layout holding its label as its second child.
        TextView progress__layout_text = (TextView) enablingProgressLayout.getChildAt(1);
        progress__layout_text.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_enabling"));
        // Passes the scroll view on as soon as it is found; getScrollView returns the same view
        // until onDestroyView clears it.
        notifyScrollViewUpdate(containerNestedScrollView);

        defaultHeaderContainer = view.findViewById(R.id.defaultHeaderContainer);
        actionDescriptionTextView = view.findViewById(R.id.dashboardActionDescriptionTextView);
        zeroDisclaimerTextView = view.findViewById(R.id.dashboardZeroDisclaimerTextView);
        actionButton = view.findViewById(R.id.dashboardActionButton);
        actionButton.setOnClickListener(actionButtonClickListener);
        // Provisional label; handleDisplay, at the end of this method, sets the final text and
        // tag.
        actionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test_button_title_networkopt_off"));


        customHeaderContainer = view.findViewById(R.id.customHeaderContainer);


        // The history fragment survives view destruction in this field, so a recreated view does
        // not create or add a second one.
        if (speedTestHistoryFragment == null) {
            speedTestHistoryFragment = SpeedTestHistoryFragment.newInstance(true);
            // Gives the history list a reference back to this fragment.
            speedTestHistoryFragment.setLandingFragment(this);
            FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.landing_test_results_frame_layout, speedTestHistoryFragment, false);
        }

        NetperformTracking.onPageLoaded("Permission Request", "Speed Checker");
        handleDisplay();

    }

    @Override
    protected void onAttachToParentFragment(Fragment parentFragment) {
        // When the parent does not implement the listener, startTestListener stays null.
        if (parentFragment instanceof OnStartTestClickListener) {
            startTestListener = (OnStartTestClickListener) parentFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops the poll and the listener, closes any overlay and drops view references, because the
     * fragment object can outlive its view on the back stack. It also marks the instance as
     * restored and allows one more native request when the view returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalNetPerformStateListener.getInstance().removeListener(this);
        if (waitForCoreHandler != null) {
            waitForCoreHandler.removeCallbacks(checkForServiceRunningRunnable);
        }
        isRestoredFromBackStack = true;
        nativePermissionsRequested = false;
        dismissCurrentDialog();
        enablingProgressLayout = null;
        actionDescriptionTextView = null;
        actionButton = null;
        zeroDisclaimerTextView = null;
        containerNestedScrollView = null;

    }

    /**
     * Closes the overlay when the screen leaves the foreground and re-arms the once-only error
     * tracking; onResume decides again which overlay to show.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissCurrentDialog();
        isPermissionTracked = false;
    }

    /**
     * Runs the onboarding steps in order and stops at the first step that opens something. The
     * first step is location off, checked only on the first view and until the location overlay is
     * answered. Next comes the native permission request, then at most one of the app-settings
     * dialog or the opt-in overlay. Only when neither early return fires does it refresh the
     * display and start polling. The parent fragment is cast without a check, so it must implement
     * VfSubFragmentInfoSetters.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((VfSubFragmentInfoSetters) getParentFragment()).setSubFragmentTitle(NetPerform.getVfgContentManager().getStringByKey(
                "netperform_speed_checker"));
        if (!isLocationOverlayShownOnce) {
            if (!isRestoredFromBackStack) {
                if (!isLocationEnabled()) {
                    showLocationDialog();
                    return;
                }
            }
        }

        if (!nativePermissionsRequested && !NetPerform.areAllNetperformPermissionsGranted()) {
            requestPermissions();
            return;
        }

        if (shouldShowPermissionsDialog && !isAppSettingOpenedWithDoNoting) {
            showPermissionsDialog();
            shouldShowPermissionsDialog = false;
        } else if (!NetPerform.isOptedIn()) {
            showNetworkOptimisationPermissionDialog();
        }
        handleDisplay();
        checkServiceStarted();
    }

    /**
     * Offered while location is off. The red button sends the user to the location settings
     * screen; the close and grey buttons go straight to the native permission request instead.
     * Every button marks the overlay as answered, so it is not offered again for this instance.
     */
    private void showLocationDialog() {
        if (currentDialog != null)
            return;
        VFOverlayDialog.Builder dialogBuilder = new VFOverlayDialog.Builder(getActivity());
        dialogBuilder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
        dialogBuilder.setIcon(R.drawable.vfg_netperform_location_hi_dark);
        dialogBuilder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_location_permission_lightbox_message"));

        dialogBuilder.setCancelButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                requestPermissions();
                dialog.dismiss();
                isLocationOverlayShownOnce = true;
                currentDialog = null;
            }
        });

        dialogBuilder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_location_permission_lightbox_redbutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openLocationSettingsPage();
                dialog.dismiss();
                isLocationOverlayShownOnce = true;
                currentDialog = null;
            }
        });
        dialogBuilder.setNegativeButton(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetperformTracking.onPageLoaded("Speed Checker Error", "Speed Checker");
                requestPermissions();
                dialog.dismiss();
                isLocationOverlayShownOnce = true;
                currentDialog = null;
            }
        });
        VFOverlayDialog dialog = dialogBuilder.create();
        dismissCurrentDialog();
        currentDialog = dialog;
        dialog.show();
    }

    /**
     * Arrives through the global listener; it mirrors the poll's success branch but leaves the
     * history list untouched.
     */
    @Override
    public void onServiceStarted() {
        actionButton.setVisibility(View.VISIBLE);
        enablingProgressLayout.setVisibility(View.GONE);
        handleDisplay();
    }

    /**
     * Rebuilds the text and tag, which switch to the opt-out state once optimisation is neither
     * running nor opted in.
     */
    @Override
    public void onServiceStopped() {
        handleDisplay();
    }

    /**
     * Errors change nothing on screen.
     */
    @Override
    public void onServiceError() {

    }

    /**
     * Does nothing until the fragment is added. The header fragment supplied by NetPerform is
     * attached once per instance. Each call with a header available shows the custom container and
     * hides the default one; with no header, nothing changes.
     */
    void showCustomHeaderFragment() {
        if (!isAdded()) {
            return;
        }

        if (NetPerform.getSpeedCheckerCustomHeaderFragment() != null && !isCustomHeaderAdded) {
            FragmentUtils.replaceFragment(getChildFragmentManager(),
                    customHeaderContainer.getId(),
                    NetPerform.getSpeedCheckerCustomHeaderFragment(),
                    false);
            isCustomHeaderAdded = true;
        }

        if (NetPerform.getSpeedCheckerCustomHeaderFragment() != null) {
            customHeaderContainer.setVisibility(View.VISIBLE);
            defaultHeaderContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Restores the built-in header; like showCustomHeaderFragment, it ignores calls made before
     * the fragment is added.
     */
    void showDefaultHeader() {
        if (!isAdded()) {
            return;
        }

        defaultHeaderContainer.setVisibility(View.VISIBLE);
        customHeaderContainer.setVisibility(View.GONE);
    }

    /**
     * Returns null once onDestroyView has run.
     */
    @Override
    public View getScrollView() {
        return containerNestedScrollView;
    }


}
