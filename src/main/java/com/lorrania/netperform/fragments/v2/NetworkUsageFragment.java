/*
 * Shows network usage with a profile header, one action button, a disclaimer and two tabs, each
 * backed by a child fragment for mobile-network or Wi-Fi usage, and leads the user through what
 * collecting that data needs. Each onResume runs loadScreen, which takes one step at a time: a
 * location overlay while location is off, the runtime permission prompt, an app-settings dialog
 * after a permanent denial, and then the opt-in or usage-access dialog. The field currentDialog
 * works as a lock, so these overlays are built one at a time, and isLearnMoreDestroyed holds the
 * flow back while a learn-more page is open. checkOnDevicePermissions rebuilds the header and the
 * current tab. It is reached from service callbacks, dialog buttons, a GPS-state observer, a
 * learn-more broadcast receiver and a handler that polls every 50 ms until opt-in is reported.
 */
package com.lorrania.netperform.fragments.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.lorrania.commonui.dialog.VFOverlayDialog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.UsageAccessPermissionChecker;
import com.lorrania.netperform.common.v2.BaseFragment;
import com.lorrania.netperform.fragments.VfSubFragmentInfoSetters;
import com.lorrania.netperform.listeners.GlobalNetPerformStateListener;
import com.lorrania.netperform.listeners.LearnMoreClickListener;
import com.lorrania.netperform.listeners.NetperformServiceListener;
import com.lorrania.netperform.utils.FragmentUtils;
import com.lorrania.netperform.utils.LocationUtils;
import com.lorrania.netperform.utils.NetperformScreenType;
import com.lorrania.netperform.utils.NetperformTracking;
import com.lorrania.netperform.utils.PermissionsUtil;
import com.lorrania.netperform.utils.TextUtils;
import com.lorrania.netperform.utils.UiUtils;
import com.lorrania.netperform.viewmodel.NetworkUsageViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NetperformServiceListener so the service's start, stop and error events reach this
 * screen while its view exists.
 */
public class NetworkUsageFragment extends BaseFragment implements NetperformServiceListener {

    /*
     ******** VARIABLES *********
     */
    private static final String LEARN_MORE_FILE_ID_KEY = "learnMoreFileId";
    /**
     * Argument key read in onCreate into hideNetworkCoverage, which is later passed to the network
     * tab's child fragment.
     */
    private static final String HIDE_NETWORK_COVERAGE_KEY = "hideCoverage";
    /**
     * Tag under which the learn-more page is added to the parent fragment's child fragment
     * manager.
     */
    private static final String LEARN_MORE_FRAGMENT_TAG = "LearnMoreFragment";
    /**
     * Tag put on the header button to route clicks to the learn-more branch; its value matches the
     * literal "openLearnMore" case in actionButtonClickListener.
     */
    private static final String OPEN_LEARN_MORE_PAGE = "openLearnMore";
    /**
     * Request code sent with the runtime permission request and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 2;
    /**
     * Static, so it is shared by every instance; once any instance has logged the location error
     * page, later checks skip the event, and nothing in this class resets it.
     */
    private static boolean isLocationTracked;
    /**
     * Static guard for the permission error page event; unlike isLocationTracked it is cleared in
     * every onPause, so the event can be logged again after each resume.
     */
    private static boolean isPermissionTracked;

    /**
     * Tag for the usage-access branch of the click listener; setupActionButton writes the same
     * value as a literal.
     */
    private static final String OPEN_USAGE_ACCESS_TAG = "OpenUsageAccess";
    /**
     * Set in onRequestPermissionsResult when a permission that is still missing has no rationale
     * to show. checkOnDevicePermissions then retries the request, and loadScreen offers the
     * app-settings dialog once and clears the flag.
     */
    boolean shouldShowDeniedPermissions = false;
    /**
     * Created lazily in checkServiceStarted; the polling runnable reposts itself on this handler,
     * and onDestroyView removes it.
     */
    private Handler waitForCoreHandler;
    /**
     * Read from the arguments in onCreate; the listener-based factory never stores it, so there it
     * stays 0.
     */
    private int learnMoreFileId;
    /**
     * The name, phone and avatar are set by the factories as plain fields, not through the
     * arguments bundle; initUi shows or hides header views based on them.
     */
    private String username;
    private String phone;
    private Bitmap avatar;
    private TabLayout historyTabsLayout;
    private ImageView avatarImageView;
    private Button networkHeaderActionButton;
    private TextView disclaimerTextView;
    /**
     * Built in onCreate for the learn-more action, registered with the receiver in onResume and
     * unregistered in onPause.
     */
    private IntentFilter intentFilter;
    /**
     * The last dialog built by the usage-access, opt-in or app-settings flows; onPause dismisses
     * it and clears currentDialog only when that field holds the same object.
     */
    private VFOverlayDialog permissionsLightBox;
    /**
     * True while the location overlay is open, which stops loadScreen from building a second one.
     */
    private boolean isLocationOverlayShown;
    /**
     * Never reset, so the location overlay appears at most once for each instance.
     */
    private boolean isLocationOverlayShownOnce;
    /**
     * Single-dialog lock: every show method returns at once while this is non-null, and each
     * button handler sets it back to null after it dismisses the dialog.
     */
    private VFOverlayDialog currentDialog = null;
    private LinearLayout enablingProgressLayout;
    /**
     * Set by any button of the app-settings dialog; once true, loadScreen never offers that dialog
     * again for this instance.
     */
    private boolean isAppSettingOpenedWithDoNoting = false;
    private boolean hideNetworkCoverage = false;
    /**
     * When a host passes this listener, learn-more taps go to it instead of adding the learn-more
     * page.
     */
    private LearnMoreClickListener learnMoreClickListener;
    /**
     * Created on first use and reused; onDestroyView removes its pending handler callback.
     */
    private UsageAccessPermissionChecker usageAccessPermissionChecker;
    /**
     * The three learn-more background options are tried in this order: this resource id if
     * non-zero, then a non-empty URL, then the day flag.
     */
    private int learnMoreBackgroundResource;
    private boolean isLearnMoreBgDay = true;
    private String learnMoreBackgroundUrl = "";
    /**
     * Makes loadScreen ask the system for permissions only once per view; onDestroyView clears it
     * so the next view may ask again.
     */
    private boolean nativePermissionsRequested = false;

    /*
     ******** CONSTANTS *********
     */
    final static int DATA_FETCHING_DELAY = 50;
    /**
     * Delay in milliseconds between opt-in polls; it stays at DATA_FETCHING_DELAY, 50 ms, so the
     * check runs about twenty times a second until opt-in is reported.
     */
    private int serviceStartDelay = DATA_FETCHING_DELAY;

    /*
     ******** RUNNABLES *********
     */
    private Runnable checkForServiceRunningRunnable = new Runnable() {
        @Override
        public void run() {
            // On opt-in, the screen is refreshed once and polling stops; otherwise the runnable
            // reposts itself with the same delay. Its only other exit is removeCallbacks in
            // onDestroyView.
            if (NetPerform.isOptedIn()) {
                checkOnDevicePermissions();
            } else {
                waitForCoreHandler.postDelayed(this, serviceStartDelay);
            }
        }
    };

    /*
    ******** FLAGS *********
     */
    private boolean isRestoredFromBackStack = false;
    /**
     * True when no learn-more page is taken to be open. The learn-more click sets it false and the
     * broadcast receiver sets it back; it is saved in the instance state so the flow stays paused
     * after recreation.
     */
    private boolean isLearnMoreDestroyed = true;
    private final String learnMoreInstanceStateKey = "isLearnMoreDestroyed";


    /**
     * The framework needs an empty public constructor to recreate the fragment, so setup goes
     * through newInstance and the arguments bundle.
     */
    public NetworkUsageFragment() {
    }

    /*
     ******** FRAGMENT LIFECYCLE METHODS *********
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing when the plain constructor is used; learnMoreFileId then stays 0
        // and hideNetworkCoverage stays false.
        if (getArguments() != null) {
            learnMoreFileId = getArguments().getInt(LEARN_MORE_FILE_ID_KEY);
            hideNetworkCoverage = getArguments().getBoolean(HIDE_NETWORK_COVERAGE_KEY);
        }
        intentFilter = new IntentFilter("com.lorrania.netperform.learnmoredestroy");
        // Restores the learn-more flag, so a learn-more page that was open before recreation still
        // holds back dialogs and permission prompts.
        if (savedInstanceState != null) {
            isLearnMoreDestroyed = savedInstanceState.getBoolean(learnMoreInstanceStateKey);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration follows the view's lifetime: the matching removeListener is in
        // onDestroyView.
        GlobalNetPerformStateListener.getInstance().addListener(this);
        View rootView = inflater.inflate(R.layout.fragment_network_usage, container, false);

        notifyScrollViewUpdate(rootView.findViewById(R.id.container_scroll_view));

        // Must run before onViewCreated and before any path to checkOnDevicePermissions, since
        // those use the button, disclaimer and progress layout that initUi looks up.
        initUi(rootView);

        // The view model is scoped to this fragment and observed with the view's lifecycle, so the
        // observer goes away with the view. A true value refreshes the header for the new GPS
        // state; false is ignored.
        NetworkUsageViewModel networkUsageViewModel = ViewModelProviders.of(this).get(NetworkUsageViewModel.class);
        networkUsageViewModel.isGpsStateChanged().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean updated) {
                if (updated) {
                    checkOnDevicePermissions();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Recycles the bitmap currently shown in the avatar view before the view is released.
        if (avatarImageView.getDrawable() instanceof BitmapDrawable)
            ((BitmapDrawable) avatarImageView.getDrawable()).getBitmap().recycle();
        // Unhooks everything tied to this view: the service listener, the usage-access checker's
        // pending callback and all queued copies of the polling runnable.
        GlobalNetPerformStateListener.getInstance().removeListener(this);
        if (usageAccessPermissionChecker != null)
            usageAccessPermissionChecker.removeHandlerCallback();
        if (waitForCoreHandler != null)
            waitForCoreHandler.removeCallbacks(checkForServiceRunningRunnable);
        // Marks the next view creation as a return from the back stack, which makes
        // shouldShowLocationOverlay false. Clearing nativePermissionsRequested lets the next view
        // prompt for permissions again.
        isRestoredFromBackStack = true;
        nativePermissionsRequested = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(learnMoreDestroyedBroadcastReceiver);
        }

        // Dismisses the stored dialog when the fragment leaves the foreground. The location
        // overlay is held only in currentDialog, so this step does not touch it and its lock
        // remains.
        if (permissionsLightBox != null) {
            permissionsLightBox.dismiss();
            if (currentDialog == permissionsLightBox)
                currentDialog = null;
        }
        permissionsLightBox = null;
        // Clearing the static flag lets the permission error event be logged again on the next
        // resume.
        isPermissionTracked = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only results for MY_PERMISSIONS_REQUEST_CODE are handled.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE:
                // The system can deliver empty arrays when a request is interrupted; then
                // permissionsGranted stays false and polling is not started.
                boolean permissionsGranted = false;
                if (grantResults.length > 0) {
                    permissionsGranted = true;
                    // Every result must be PERMISSION_GRANTED, and the first other value ends the
                    // loop. Example: results {GRANTED, DENIED} give false.
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            permissionsGranted = false;
                            break;
                        }
                    }
                    // Polling starts for any non-empty result, granted or not, so the screen is
                    // refreshed once opt-in is seen.
                    checkServiceStarted();
                }
                if (!permissionsGranted) {
                    // Rechecks each requested permission through PermissionsUtil instead of
                    // relying on grantResults, collects the ones still missing and logs the error
                    // page at most once until onPause.
                    List<String> notGrantedPermissions = new ArrayList<>();
                    for (String permission : permissions)
                        if (!PermissionsUtil.isPermissionGranted(getActivity(), permission)) {
                            notGrantedPermissions.add(permission);
                            if (!isPermissionTracked) {
                                NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                                isPermissionTracked = true;
                            }
                        }
                    // The loop returns at the first missing permission for which
                    // shouldShowThePermissionDescription is false, leaving the flag true so the
                    // next loadScreen offers app settings. If every missing permission still has a
                    // rationale, the flag stays false.
                    shouldShowDeniedPermissions = false;
                    for (String permission : notGrantedPermissions) {
                        if (!PermissionsUtil.shouldShowThePermissionDescription(getActivity(), permission)) {
                            shouldShowDeniedPermissions = true;
                            NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                            return;

                        }
                    }

                }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get notification that LearnMore is destroyed.
        if (getActivity() != null) {
            // Starts listening for the learn-more action; onPause unregisters the receiver.
            getActivity().registerReceiver(learnMoreDestroyedBroadcastReceiver, intentFilter);
            IntentFilter gpsIntentFilter = new IntentFilter();
            gpsIntentFilter.addAction("android.location.PROVIDERS_CHANGED");
            gpsIntentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        }
        // Runs on every resume, so coming back from system settings or from the system permission
        // prompt reevaluates the whole flow.
        loadScreen();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the learn-more flag across recreation; onCreate reads it back.
        outState.putBoolean(learnMoreInstanceStateKey, isLearnMoreDestroyed);
    }

    @Override
    public void onServiceStarted() {
        // Swaps the enabling progress, shown after the opt-in button, back for the action button
        // and refreshes the screen.
        networkHeaderActionButton.setVisibility(View.VISIBLE);
        enablingProgressLayout.setVisibility(View.GONE);
        checkOnDevicePermissions();
    }

    @Override
    public void onServiceError() {

    }

    @Override
    public void onServiceStopped() {
        // A stopped service changes what the header button offers, so the screen is refreshed.
        checkOnDevicePermissions();
    }

    @Override
    public void onStart() {
        // The parent fragment must implement VfSubFragmentInfoSetters, or the cast throws
        // ClassCastException.
        super.onStart();
        ((VfSubFragmentInfoSetters) getParentFragment()).setSubFragmentTitle(
                NetPerform.getVfgContentManager().getStringByKey("netperform_network_usage_title"));

        // Opted-in users take the polling path, which refreshes the screen once opt-in is
        // confirmed; the others get a direct refresh, but only while no learn-more page is open.
        if (NetPerform.isOptedIn()) {
            checkServiceStarted();
        } else if (isLearnMoreDestroyed) {
            checkOnDevicePermissions();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // networkHeaderActionButton was assigned in initUi during onCreateView, which runs first.
        networkHeaderActionButton.setOnClickListener(actionButtonClickListener);

        // Both tabs are added with selection on, so after the second add the Wi-Fi tab is
        // selected; setTabFragment(0) then shows the network child and selects tab 0 again.
        historyTabsLayout = view.findViewById(R.id.networkUsageTabLayout);
        historyTabsLayout.addTab(historyTabsLayout.newTab().setText(NetPerform
                .getVfgContentManager().getStringByKey("netperform_network"))
                .setCustomView(R.layout.item_tab_widget), true);
        historyTabsLayout.addTab(historyTabsLayout.newTab().setText(NetPerform
                .getVfgContentManager().getStringByKey("netperform_wi_fi"))
                .setCustomView(R.layout.item_tab_widget), true);
        setTabFragment(0);
        // The listener is attached after the first selection, so building the tabs does not
        // trigger it; later selection changes swap the child fragment, and reselect or unselect do
        // nothing.
        historyTabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /*
     ******** MAIN CONTROLLER *********
     */
    private void checkAndShowUsageAccessPermissionDialog() {
        // Usage access is checked only from API 23 up; below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionsUtil.isUsageAccessPermissionGranted()) {
                //show light-box for usage access permission
                if (currentDialog == null) {
                    VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
                    builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_usage_access_dialog_title"));
                    builder.setIcon(R.drawable.vfg_netperform_data_hi_dark);
                    builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_usage_access_dialog_message", NetPerform.getVfgContentManager().getStringByKey("netperform_config_app_name")));
                    String usageAccess = NetPerform.getVfgContentManager().getStringByKey("netperform_usage_access");
                    String fullMessage = NetPerform.getVfgContentManager().getStringByKey("netperform_usage_access_dialog_sub_message", usageAccess);
                    SpannableString spannableString = new SpannableString(fullMessage);
                    // Bolds the first occurrence of the usage-access label in the sub-message.
                    // Example: message "Turn on Usage access" with label "Usage access" gives a
                    // span from 8 to 20.
                    int startIndex = fullMessage.indexOf(usageAccess);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + usageAccess.length(), 0);
                    builder.setBodyMessage(spannableString);
                    // Cancel and the gray button both just refresh the screen and log the error
                    // page; only the positive button leads to system settings.
                    builder.setCancelButtonListener((dialog, which) -> {
                        permissionsLightBox = null;
                        checkOnDevicePermissions();
                        NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                        dialog.dismiss();
                        currentDialog = null;
                    });
                    // Opens usage-access settings through the checker; when the user comes back,
                    // onResume runs loadScreen again.
                    builder.setPositiveButton(NetPerform.getVfgContentManager().getStringByKey("netperform_change_in_android_settings"), (dialog, which) -> {
                        permissionsLightBox = null;
                        openUsageAccessPermissionSetting();
                        dialog.dismiss();
                        currentDialog = null;
                    });
                    builder.setNegativeButton(
                            NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"),
                            (dialog, which) -> {
                                permissionsLightBox = null;
                                checkOnDevicePermissions();
                                dialog.dismiss();
                                currentDialog = null;
                                NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                            });
                    // Stored in both fields: permissionsLightBox so onPause can dismiss it,
                    // currentDialog so the other overlays wait.
                    permissionsLightBox = builder.create();
                    permissionsLightBox.show();
                    currentDialog = permissionsLightBox;
                }
            }
        }
    }

    private void checkOnDevicePermissions() {
        // Both branches rebuild the action button; they differ in when the static location event
        // fires. With location on, missing permissions and shouldShowDeniedPermissions set, the
        // runtime request is retried.
        if (!LocationUtils.isLocationEnabled(getActivity())) {
            setupActionButton();
            if (!isLocationTracked) {
                NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                isLocationTracked = true;
            }
        } else {
            setupActionButton();
            if (!NetPerform.areAllNetperformPermissionsGranted()) {
                if (!isLocationTracked) {
                    NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                    isLocationTracked = true;
                }
                if (shouldShowDeniedPermissions) {
                    requestNotGrantedPermissions();
                }
            }
        }
        // In every state the header ends up showing the disclaimer and the button, with the
        // enabling progress hidden.
        disclaimerTextView.setVisibility(View.VISIBLE);
        networkHeaderActionButton.setVisibility(View.VISIBLE);
        enablingProgressLayout.setVisibility(View.GONE);

        // getSelectedTabPosition returns -1 when no tab is selected, and the network tab is used
        // then; otherwise the selected tab's child fragment is rebuilt, so each refresh creates a
        // new child instance.
        if (historyTabsLayout.getSelectedTabPosition() == -1)
            setTabFragment(0);
        else
            setTabFragment(historyTabsLayout.getSelectedTabPosition());
    }

    private void checkServiceStarted() {
        // The handler binds to the calling thread's looper, here the main thread. Each call posts
        // one more copy of the runnable, and removeCallbacks in onDestroyView clears all copies.
        if (waitForCoreHandler == null)
            waitForCoreHandler = new Handler();
        waitForCoreHandler.postDelayed(checkForServiceRunningRunnable, serviceStartDelay);
    }

    /**
     * Routes clicks by the String tag that setupActionButton and its helpers set; a button with no
     * tag does nothing, and an unknown tag matches no case.
     */
    private final View.OnClickListener actionButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                String operationType = (String) v.getTag();

                switch (operationType) {
                    case "openLearnMore":
                        // Marks the learn-more page as open, which pauses loadScreen and
                        // requestNotGrantedPermissions until the broadcast receiver sets the flag
                        // back.
                        isLearnMoreDestroyed = false;
                        NetperformTracking.onButtonClicked("ui interaction", "Network Usage Landing Page", " Network Usage-Learn More", "Netperform Privacy Policy");

                        // A host listener takes precedence. Otherwise the page goes into the
                        // parent's container. Example: resource 0 and URL "" fall through to the
                        // isLearnMoreBgDay variant.
                        if (learnMoreClickListener != null) {
                            learnMoreClickListener.onLearnMoreButtonClick(NetperformScreenType.NETWORK_USAGE);

                        } else {
                            if (learnMoreBackgroundResource != 0) {
                                FragmentUtils.addFragment(getParentFragment().getChildFragmentManager(), R.id.baseContentContainer, LearnMoreFragment.newInstance("networkUsageActivity", learnMoreFileId, Integer.valueOf(learnMoreBackgroundResource)), LEARN_MORE_FRAGMENT_TAG);
                            } else if (learnMoreBackgroundUrl != null && !learnMoreBackgroundUrl.isEmpty()) {
                                FragmentUtils.addFragment(getParentFragment().getChildFragmentManager(), R.id.baseContentContainer, LearnMoreFragment.newInstance("networkUsageActivity", learnMoreFileId, learnMoreBackgroundUrl), LEARN_MORE_FRAGMENT_TAG);
                            } else {
                                FragmentUtils.addFragment(getParentFragment().getChildFragmentManager(), R.id.baseContentContainer, LearnMoreFragment.newInstance("networkUsageActivity", learnMoreFileId, isLearnMoreBgDay), LEARN_MORE_FRAGMENT_TAG);
                            }
                        }
                        break;
                    case "netSpeedService":
                        // The settings tap is passed to the listener registered on NetPerform;
                        // without one the tap does nothing.
                        if (NetPerform.getNetPerformSettingsClickListener() != null) {
                            NetPerform.getNetPerformSettingsClickListener().onSettingsClick();
                        }
                        break;
                    case OPEN_USAGE_ACCESS_TAG:
                        openUsageAccessPermissionSetting();
                        break;
                    // locService opens device settings and locPermission opens this app's
                    // settings, both only while the fragment is attached to an activity.
                    case "locService":

                        if (getActivity() != null)
                            PermissionsUtil.openDeviceSetting(getActivity());

                        break;
                    case "locPermission":
                        if (getActivity() != null)
                            PermissionsUtil.openAppSetting(getActivity());
                        break;
                }
            }
        }
    };

    private void openUsageAccessPermissionSetting() {
        // The checker is bound to the host activity and its class, and it is reused by later taps
        // and dialog buttons.
        if (usageAccessPermissionChecker == null)
            usageAccessPermissionChecker = new UsageAccessPermissionChecker(getActivity(), getActivity().getClass());
        usageAccessPermissionChecker.showUsagePermissionsWithReturn();
    }

    private void setTabFragment(int tabNumber) {
        // Tab 0 shows NetworkUsageDetailsFragment with the coverage flag, and tab 1 shows
        // WifiUsageDetailsFragment; only these two numbers are handled.
        switch (tabNumber) {
            case 0:
                FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.networkUsageFragmentContainer,
                        NetworkUsageDetailsFragment.newInstance(hideNetworkCoverage), null, false);
                break;
            case 1:
                FragmentUtils.replaceFragment(getChildFragmentManager(), R.id.networkUsageFragmentContainer,
                        WifiUsageDetailsFragment.newInstance(), null, false);
                break;
        }
        // If the tab was not selected yet, select() fires onTabSelected, which calls this method
        // again and replaces the child a second time; the nested select() then reaches the empty
        // reselect callback, so the calls stop there.
        historyTabsLayout.getTabAt(tabNumber).select();
    }

    /**
     * Only the file id and the coverage flag go into the arguments; the learn-more page uses the
     * day background, whose field defaults to true.
     */
    public static NetworkUsageFragment newInstance(String username, String phone, Bitmap avatar,
                                                   @RawRes int learnMoreFileId,
                                                   boolean hideNetworkCoverage) {
        NetworkUsageFragment networkUsageFragment = new NetworkUsageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        arguments.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        networkUsageFragment.username = username;
        networkUsageFragment.phone = phone;
        networkUsageFragment.avatar = avatar;
        networkUsageFragment.setArguments(arguments);

        return networkUsageFragment;
    }

    /**
     * Same as the five-argument factory, but chooses the day or night learn-more background.
     */
    public static NetworkUsageFragment newInstance(String username, String phone, Bitmap avatar,
                                                   @RawRes int learnMoreFileId,
                                                   boolean hideNetworkCoverage, boolean isLearnMoreBgDay) {
        NetworkUsageFragment networkUsageFragment = new NetworkUsageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        arguments.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        networkUsageFragment.username = username;
        networkUsageFragment.phone = phone;
        networkUsageFragment.avatar = avatar;
        networkUsageFragment.setArguments(arguments);
        networkUsageFragment.isLearnMoreBgDay = isLearnMoreBgDay;

        return networkUsageFragment;
    }


    /**
     * A non-zero background resource here wins over the URL and the day flag in the click handler.
     */
    public static NetworkUsageFragment newInstance(String username, String phone, Bitmap avatar,
                                                   @RawRes int learnMoreFileId,
                                                   boolean hideNetworkCoverage, int learnMoreBackground) {
        NetworkUsageFragment networkUsageFragment = new NetworkUsageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        arguments.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        networkUsageFragment.username = username;
        networkUsageFragment.phone = phone;
        networkUsageFragment.avatar = avatar;
        networkUsageFragment.setArguments(arguments);
        networkUsageFragment.learnMoreBackgroundResource = learnMoreBackground;

        return networkUsageFragment;
    }

    /**
     * Learn-more taps go to the given listener instead of opening the page; no file id is stored.
     */
    public static NetworkUsageFragment newInstance(String username, String phone, Bitmap avatar,
                                                   @NonNull LearnMoreClickListener learnMoreClickListener,
                                                   boolean hideNetworkCoverage) {
        NetworkUsageFragment networkUsageFragment = new NetworkUsageFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        networkUsageFragment.username = username;
        networkUsageFragment.phone = phone;
        networkUsageFragment.avatar = avatar;
        networkUsageFragment.learnMoreClickListener = learnMoreClickListener;
        networkUsageFragment.setArguments(arguments);

        return networkUsageFragment;
    }

    /**
     * The URL is used only while learnMoreBackgroundResource is 0; null or empty falls back to the
     * day flag.
     */
    public static NetworkUsageFragment newInstance(String username, String phone, Bitmap avatar,
                                                   @RawRes int learnMoreFileId,
                                                   boolean hideNetworkCoverage, String learnMoreBackgroundUrl) {
        NetworkUsageFragment networkUsageFragment = new NetworkUsageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(LEARN_MORE_FILE_ID_KEY, learnMoreFileId);
        arguments.putBoolean(HIDE_NETWORK_COVERAGE_KEY, hideNetworkCoverage);
        networkUsageFragment.username = username;
        networkUsageFragment.phone = phone;
        networkUsageFragment.avatar = avatar;
        networkUsageFragment.setArguments(arguments);
        networkUsageFragment.learnMoreBackgroundUrl = learnMoreBackgroundUrl;

        return networkUsageFragment;
    }

    /*
     ******** PERMISSION CONTROLLER *********
     */

    private void loadScreen() {
        // One step per call, in priority order: the location overlay, then the system prompt once
        // per view, then, with no learn-more page open, the app-settings dialog and the opt-in or
        // usage-access dialog. If the app-settings dialog opens, the later dialog calls find
        // currentDialog set and skip.
        if (shouldShowLocationOverlay() && !isLocationOverlayShown) {
            showLocationOverlay();
        } else {
            // Example: first resume with location on and one permission missing: the prompt is
            // posted and nothing else happens in this pass; after the user answers, onResume runs
            // again and reaches the dialogs.
            if (!nativePermissionsRequested && !NetPerform.areAllNetperformPermissionsGranted()) {
                requestNotGrantedPermissions();
            } else if (isLearnMoreDestroyed) {
                if (shouldShowDeniedPermissions && !isAppSettingOpenedWithDoNoting) {
                    showPermissionsDialog();
                    shouldShowDeniedPermissions = false;
                }
                // Below API 23 the opt-in dialog is offered directly; from 23 up it is offered
                // only once usage access is granted, otherwise the usage-access dialog comes
                // first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionsUtil.isUsageAccessPermissionGranted())
                        showNetworkOptimizationDialog();
                    else
                        checkAndShowUsageAccessPermissionDialog();
                } else {
                    showNetworkOptimizationDialog();
                }
            }
        }
    }

    private void requestNotGrantedPermissions() {
        // Skipped while any overlay or learn-more page is up. The flag is set before the delayed
        // post so loadScreen does not queue a second request; the delay is the fragment animation
        // duration resource, and the permission list is read when the runnable runs.
        if (currentDialog == null && isLearnMoreDestroyed) {
            nativePermissionsRequested = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PermissionsUtil.requestPermission(getActivity(),
                            NetPerform.getNotGrantedPermissionsList(),
                            MY_PERMISSIONS_REQUEST_CODE);
                }
            }, getResources().getInteger(R.integer.commonui_fragmentAnimationDuration));
        }
    }

    /*
     ******** UI METHODS *********
     */
    private void initUi(View rootView) {
        //init header
        TextView titleTv = rootView.findViewById(R.id.screenTitleTextView);
        titleTv.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network_usage_title"));
        networkHeaderActionButton = rootView.findViewById(R.id.learnMoreActionButton);

        disclaimerTextView = rootView.findViewById(R.id.network_usage_disclaimer_text_view);
        avatarImageView = rootView.findViewById(R.id.network_usage_avatar_image_view);
        TextView usernameTextView = rootView.findViewById(R.id.network_usage_username_text_view);
        TextView phoneTextView = rootView.findViewById(R.id.network_usage_phone_text_view);
        enablingProgressLayout = rootView.findViewById(R.id.enablingProgressLayout);
        // The progress layout's second child must be a TextView; its label comes from the content
        // key netperform_enabling.
        TextView title = (TextView) enablingProgressLayout.getChildAt(1);
        title.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_enabling"));
        FrameLayout avatarImageContainer = rootView.findViewById(R.id.vfg_netperform_avatar_image_container);
        ImageView separatorLine = rootView.findViewById(R.id.vfg_netperform_separator_line);

        // Each of name, phone and avatar shows the separator line when present; this code never
        // hides it, and the avatar container is only ever made visible, so the layout's default
        // visibility applies otherwise.
        if (!TextUtils.isEmptyString(username)) {
            usernameTextView.setText(username);
            usernameTextView.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
        } else {
            usernameTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmptyString(phone)) {
            phoneTextView.setText(phone);
            phoneTextView.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
        } else {
            phoneTextView.setVisibility(View.GONE);
        }

        if (avatar != null) {
            avatarImageView.setImageBitmap(UiUtils.getCircleBitmap(avatar));
            avatarImageContainer.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when usage access and opt-in are both in place: the button opens the learn-more page,
     * and the landing page event is logged on each refresh.
     */
    private void setupActionButtonForNetworkOptimizationRunning() {
        NetperformTracking.onPageLoaded("Network Usage Landing Page", "Network Usage", "logged in");
        networkHeaderActionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_learn_more"));
        networkHeaderActionButton.setBackgroundResource(R.drawable.vfg_commonui_tertiary_button_background_selector);
        networkHeaderActionButton.setTag(OPEN_LEARN_MORE_PAGE);
        disclaimerTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_network_usage_disclaimer"));
    }

    /**
     * Used when opt-in is missing (from API 23 up, with usage access granted): the netSpeedService
     * tag sends the tap to the host's settings. A null or empty phone picks the disclaimer without
     * the phone number.
     */
    private void setupActionBtnForUsageAccessPermissionGrantedNetworkOptimizationNotRunning() {
        networkHeaderActionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_start_test_button_title_networkopt_off"));
        networkHeaderActionButton.setBackgroundResource(R.drawable.vfg_commonui_primary_button_background_selector);
        networkHeaderActionButton.setTag("netSpeedService");
        String brand = NetPerform.getVfgContentManager().getStringByKey("netperform_config_app_name");

        if (phone == null || phone.isEmpty()) {
            String disclaimer = NetPerform.getVfgContentManager().getStringByKey("netperform_network_usage_network_optimization_disclaimer_without_msisdn", brand);
            disclaimerTextView.setText(disclaimer);
        } else {
            String disclaimer = NetPerform.getVfgContentManager().getStringByKey("netperform_network_usage_network_optimization_disclaimer_with_msisdn", brand);
            disclaimerTextView.setText(disclaimer);
        }
    }


    /**
     * True only on the first view of this instance, while location is off, before the overlay has
     * ever been shown. Example: after a return from the back stack the result is false even with
     * location off.
     */
    private boolean shouldShowLocationOverlay() {
        boolean isLocationEnabled = LocationUtils.isLocationEnabled(getActivity());
        return (!isRestoredFromBackStack && !isLocationEnabled && !isLocationOverlayShownOnce);
    }

    private void showNetworkOptimizationDialog() {
        // Users who are not opted in get the opt-in dialog; opted-in users go straight on to the
        // usage-access check.
        if (!NetPerform.isOptedIn()) {
            if (currentDialog == null) {
                VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
                builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
                builder.setIcon(R.drawable.vfg_netperform_location_hi_dark);

                builder.setCancelButtonListener((dialog, which) -> {
                    NetperformTracking.onButtonClicked("visitor_permission_disable", "Permission Request", "Turn Off Optimisation", "disabled", "visitor_permission_disable");
                    NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                    checkOnDevicePermissions();
                    dialog.dismiss();
                    currentDialog = null;
                });

                String introDialogMsg, bodyDialogMsg;
                // Intro and body text depend on whether a phone number was supplied; null and
                // empty count the same.
                if (phone == null || phone.isEmpty()) {
                    introDialogMsg = NetPerform.getVfgContentManager().getStringByKey("netperform_network_data_request_text_without_msisdn");
                    bodyDialogMsg = NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation_lightbox_sub_message");
                } else {
                    introDialogMsg = NetPerform.getVfgContentManager().getStringByKey("netperform_network_data_request_text_with_msisdn");
                    bodyDialogMsg = NetPerform.getVfgContentManager().getStringByKey("netperform_tailored_service_lightbox_sub_message");
                }
                builder.setIntroductionMessage(introDialogMsg);
                builder.setBodyMessage(bodyDialogMsg);
                builder.setPositiveButton(
                        NetPerform.getVfgContentManager().getStringByKey("netperform_network_optimisation_lightbox_redbutton_title"), (dialog, which) -> {
                            NetperformTracking.onButtonClicked("visitor_permission_enable", "Permission Request", "Turn On Optimisation", "enabled", "visitor_permission_enable");
                            // Opt-in may have happened while the dialog was open, and then the
                            // screen is just refreshed. Otherwise the header switches to the
                            // enabling progress, NetPerform is enabled and polling starts;
                            // onServiceStarted or the polling runnable later brings the header
                            // back.
                            if (!NetPerform.isOptedIn()) {
                                networkHeaderActionButton.setVisibility(View.GONE);
                                disclaimerTextView.setVisibility(View.GONE);
                                enablingProgressLayout.setVisibility(View.VISIBLE);
                                NetPerform.enableNetPerform();
                                checkServiceStarted();
                            } else {
                                checkOnDevicePermissions();
                            }
                            permissionsLightBox = null;
                            dialog.dismiss();
                            currentDialog = null;
                            // Chained right after, since currentDialog was just cleared; below API
                            // 23, or with usage access already granted, it does nothing.
                            checkAndShowUsageAccessPermissionDialog();
                        });
                builder.setNegativeButton(
                        NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), (dialog, which) -> {
                            NetperformTracking.onButtonClicked("visitor_permission_disable", "Permission Request", "Turn Off Optimisation", "disabled", "visitor_permission_disable");
                            NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                            permissionsLightBox = null;
                            checkOnDevicePermissions();
                            permissionsLightBox = null;
                            dialog.dismiss();
                            currentDialog = null;
                        });
                // Kept in both fields like the usage-access dialog, so onPause can dismiss it and
                // other overlays wait.
                permissionsLightBox = builder.create();
                NetperformTracking.onPageLoaded("Permission Request", "Network Usage");
                currentDialog = permissionsLightBox;
                permissionsLightBox.show();
            }
        } else {
            checkAndShowUsageAccessPermissionDialog();
        }
    }

    private void showLocationOverlay() {
        // Stored only in currentDialog, not in permissionsLightBox, so onPause leaves it open.
        if (currentDialog == null) {
            VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
            builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_location_light_box_message"));
            builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
            builder.setIcon(R.drawable.vfg_netperform_location_hi_dark);
            // Cancel and the gray button continue the flow as loadScreen would, minus the
            // app-settings dialog: the runtime prompt if permissions are missing, else the
            // usage-access or opt-in dialog.
            builder.setCancelButtonListener((dialog, which) -> {
                NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                dialog.dismiss();
                currentDialog = null;
                isLocationOverlayShown = false;
                if (!NetPerform.areAllNetperformPermissionsGranted()) {
                    requestNotGrantedPermissions();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionsUtil.isUsageAccessPermissionGranted())
                            showNetworkOptimizationDialog();
                        else
                            checkAndShowUsageAccessPermissionDialog();
                    } else {
                        showNetworkOptimizationDialog();
                    }
                }
            });
            // Opens device location settings and leaves the rest to the next onResume.
            builder.setPositiveButton(
                    NetPerform.getVfgContentManager().getStringByKey("netperform_location_permission_lightbox_redbutton_title"), (dialog, which) -> {
                        permissionsLightBox = null;
                        PermissionsUtil.openDeviceSetting(getActivity());
                        dialog.dismiss();
                        currentDialog = null;
                        isLocationOverlayShown = false;
                    });
            builder.setNegativeButton(
                    NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), (dialog, which) -> {
                        NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                        permissionsLightBox = null;
                        dialog.dismiss();
                        currentDialog = null;
                        isLocationOverlayShown = false;
                        if (!NetPerform.areAllNetperformPermissionsGranted()) {
                            requestNotGrantedPermissions();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionsUtil.isUsageAccessPermissionGranted())
                                    showNetworkOptimizationDialog();
                                else
                                    checkAndShowUsageAccessPermissionDialog();
                            } else {
                                showNetworkOptimizationDialog();
                            }
                        }
                    });
            currentDialog = builder.create();
            currentDialog.show();
            // isLocationOverlayShown stops loadScreen from rebuilding the overlay while it is
            // open; isLocationOverlayShownOnce keeps shouldShowLocationOverlay false for the rest
            // of this instance. setupActionButton updates the header behind the overlay.
            isLocationOverlayShown = true;
            isLocationOverlayShownOnce = true;
            NetperformTracking.onPageLoaded("Permission GPS Request", "Network Usage");
            setupActionButton();
        }
    }

    /**
     * Every button sets isAppSettingOpenedWithDoNoting and clears shouldShowDeniedPermissions, so
     * loadScreen offers this dialog only once per instance. Cancel and gray go on to the
     * usage-access dialog; the positive button opens app settings and leaves the rest to the next
     * onResume.
     */
    private void showPermissionsDialog() {
        if (currentDialog == null) {
            VFOverlayDialog.Builder builder = new VFOverlayDialog.Builder(getActivity());
            builder.setTitle(NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_title"));
            builder.setIcon(R.drawable.vfg_netperform_settings_hi_dark);
            builder.setIntroductionMessage(NetPerform.getVfgContentManager().getStringByKey("netperform_permissions_request_text", NetPerform.getVfgContentManager().getStringByKey("netperform_config_app_name")));
            builder.setCancelButtonListener((dialog, which) -> {
                NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                isAppSettingOpenedWithDoNoting = true;
                shouldShowDeniedPermissions = false;
                dialog.dismiss();
                currentDialog = null;
                checkAndShowUsageAccessPermissionDialog();
            });
            builder.setPositiveButton(
                    NetPerform.getVfgContentManager().getStringByKey("netperform_application_permission_lightbox_redbutton_title"), (dialog, which) -> {
                        permissionsLightBox = null;
                        if (getActivity() != null) {
                            PermissionsUtil.openAppSetting(getActivity());
                        }
                        dialog.dismiss();
                        currentDialog = null;
                        isAppSettingOpenedWithDoNoting = true;
                        shouldShowDeniedPermissions = false;
                    });
            builder.setNegativeButton(
                    NetPerform.getVfgContentManager().getStringByKey("netperform_grant_permission_lightbox_graybutton_title"), (dialog, which) -> {
                        permissionsLightBox = null;

                        // Runs while currentDialog still points at this dialog, so any retry of
                        // the runtime request inside checkOnDevicePermissions is skipped.
                        checkOnDevicePermissions();
                        enablingProgressLayout.setVisibility(View.GONE);
                        isAppSettingOpenedWithDoNoting = true;
                        shouldShowDeniedPermissions = false;
                        dialog.dismiss();
                        currentDialog = null;
                        checkAndShowUsageAccessPermissionDialog();
                        NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                    });
            permissionsLightBox = builder.create();
            NetperformTracking.onPageLoaded("Permission Request", "Network Usage");
            currentDialog = permissionsLightBox;
            permissionsLightBox.show();
        }
    }

    /**
     * From API 23 up there are three states: usage access and opt-in both present give learn more;
     * missing usage access gives a button to its settings; usage access without opt-in gives the
     * settings button. Below 23 only opt-in decides.
     */
    private void setupActionButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.isUsageAccessPermissionGranted() && NetPerform.isOptedIn()) {
                setupActionButtonForNetworkOptimizationRunning();
            } else if (!PermissionsUtil.isUsageAccessPermissionGranted()) {
                networkHeaderActionButton.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_change_via_android_settings"));
                networkHeaderActionButton.setBackgroundResource(R.color.netPerform_colorPrimary);
                // The literal equals OPEN_USAGE_ACCESS_TAG, and the missing-access error event is
                // logged at most once until onPause.
                networkHeaderActionButton.setTag("OpenUsageAccess");
                disclaimerTextView.setText(NetPerform.getVfgContentManager().getStringByKey("netperform_usage_access_disclaimer"));
                if (!isPermissionTracked) {
                    NetperformTracking.onPageLoaded("Network Usage Error", "Network Usage");
                    isPermissionTracked = true;
                }
            } else {
                setupActionBtnForUsageAccessPermissionGrantedNetworkOptimizationNotRunning();
            }
        } else {
            if (NetPerform.isOptedIn()) {
                setupActionButtonForNetworkOptimizationRunning();
            } else {
                setupActionBtnForUsageAccessPermissionGrantedNetworkOptimizationNotRunning();
            }
        }
    }

    /**
     * Receives the learn-more action registered in onResume: it lifts the pause, refreshes the
     * header and tabs, then runs loadScreen so any waiting dialog or permission prompt can appear.
     */
    private final BroadcastReceiver learnMoreDestroyedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isLearnMoreDestroyed = true;
            checkOnDevicePermissions();
            loadScreen();
        }
    };
}
