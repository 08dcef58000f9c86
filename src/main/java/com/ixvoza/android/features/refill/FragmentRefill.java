/*
 * Embeds a React Native screen in a native fragment. onCreateView builds a ReactInstanceManager
 * from the packaged JS bundle and starts the app in a ReactRootView, using the fragment arguments
 * as initial props; their "screen" entry names the refill screen. Pause, resume and destroy are
 * forwarded to the manager, and destroy also unmounts the root view. A native back press leads to
 * a new home fragment.
 */
package com.ixvoza.android.features.refill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.react.TokenPackage;
import com.ixvoza.android.utils.Utils;

public class FragmentRefill extends BaseFragment implements DefaultHardwareBackBtnHandler {
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    /**
     * All values are passed as strings, and the fixed "screen" entry picks the JS screen to render
     * from the same props bundle.
     */
    public static FragmentRefill newInstance(String msisdn, String accessToken, String language, String env, String status, String coins, String balance) {
        Bundle args = new Bundle();
        args.putString("msisdn", msisdn);
        args.putString("token", accessToken);
        args.putString("language", language);
        args.putString("env", env);
        args.putString("status", status);
        args.putString("coins", coins);
        args.putString("balance", balance);
        args.putString("screen", "RefillMVA10");
        FragmentRefill fragmentSurvey = new FragmentRefill();
        fragmentSurvey.setArguments(args);
        return fragmentSurvey;
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.reward, "reward_screen_title");
    }

    @Override
    public boolean consumesBackPress() {
        // Back replaces this screen with a new home fragment, and returning true marks the press
        // as handled.
        activity.replaceFragment(HomeRNFragment.newInstance());
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_refill_popup, container, false);
        RelativeLayout reactNativeViewContainer = (RelativeLayout) v.findViewById(R.id.react_view);

        Bundle args = getArguments();
        // A new root view and manager are built on each view creation. Developer support is off,
        // so the JS is loaded from the packaged index.android.bundle asset. The manager starts in
        // the RESUMED state before onResume forwards anything.
        reactRootView = new ReactRootView(activity);
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(new TokenPackage(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // The argument bundle becomes the JS app's initial props, and the name must match the
        // component registered by the bundle.
        reactRootView.startReactApplication(reactInstanceManager, "VodafoneApp", args);
        // The root view fills the container from the inflated layout.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reactRootView.setLayoutParams(params);
        reactNativeViewContainer.addView(reactRootView);

        return v;
    }

    @Override
    public void initViews() {

    }

    /**
     * React Native calls this when the JS side does not consume a back press; the empty body means
     * no default back action runs from that path.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both objects exist only after onCreateView, hence the null checks. The host is destroyed
        // before the root view is unmounted.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(activity);
        }

        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            // Pause is forwarded so the JS side sees the host go to the background.
            reactInstanceManager.onHostPause(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // Passing this as the back handler lets React Native route unhandled back presses to
            // invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(activity, this);
        }
    }

}
