/*
 * Hosts a React Native screen inside a fragment. newInstance packs the caller's session values
 * into the arguments bundle. onCreateView builds a fresh ReactInstanceManager and starts the
 * bundled JS app with that bundle as its initial props, and onDestroyView tears both down again.
 * The manager exists only between onCreateView and onDestroyView, so onActivityResult relies on
 * the view having been created. Back presses are consumed here and send the user to the screen
 * this fragment was opened from, chosen by initFrom.
 */
package com.ixvoza.android.features.reward;

import android.content.Context;
import android.content.Intent;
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
import com.ixvoza.android.features.vodafoneday.main.VodafoneDayFragment;
import com.ixvoza.android.react.TokenPackage;
import com.ixvoza.android.utils.Utils;

public class FragmentReward extends BaseFragment implements DefaultHardwareBackBtnHandler
{
    /**
     * Records where the screen was opened from; consumesBackPress uses it to pick where back
     * navigation goes.
     */
    public enum InitFrom {
        INIT_FROM_NORMAL,
        INIT_FROM_VF_DAY
    }

    /**
     * Set through setInitFrom rather than through the arguments bundle, so a fragment rebuilt
     * through the no-arg constructor falls back to INIT_FROM_NORMAL.
     */
    private InitFrom initFrom;

    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;

    public static FragmentReward newInstance(String msisdn, String token, String language, String env, String launchResult, String currentCoins, InitFrom initFrom)
    {
        Bundle bundle = new Bundle();
        bundle.putString("msisdn", msisdn);
        bundle.putString("token", token);
        bundle.putString("language", language);
        bundle.putString("env", env);
        // Stored under the key status, not the parameter name, because these keys become the JS
        // app's initial props as they are.
        bundle.putString("status", launchResult);
        bundle.putString("coins", currentCoins);
        // A fixed value, the same for every instance, unlike the caller-supplied entries above.
        bundle.putString("screen", "More");

        FragmentReward instance = new FragmentReward();
        instance.setInitFrom(initFrom);
        instance.setArguments(bundle);
        return instance;
    }

    public FragmentReward() {
        initFrom = InitFrom.INIT_FROM_NORMAL;
    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.reward, "reward_screen_title");
    }

    @Override
    public boolean consumesBackPress() {

        // An INIT_FROM_VF_DAY origin returns to the day screen, and every other origin returns to
        // the home screen.
        if (initFrom == InitFrom.INIT_FROM_VF_DAY)
        {
            activity.showFragment(VodafoneDayFragment.newInstance());
        }
        else
        {
            activity.showFragment(HomeRNFragment.newInstance());
        }

        // Reports the press as handled in both branches.
        return true;
    }

	@Override
	public void initViews() {

	}

    public void setInitFrom(InitFrom initFrom) {
        this.initFrom = initFrom;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to React so its native modules receive them; reactInstanceManager stays
        // null until onCreateView has run.
        this.reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view;
        view = inflater.inflate(R.layout.fragment_reward, container, false);

        RelativeLayout reactContainer = view.findViewById(R.id.react_view);

        Bundle bundle = this.getArguments();

        // A new root view and a new manager are built each time the view is created, and
        // onDestroyView disposes of both.
        this.rootView = new ReactRootView(this.activity);
        // Loads JS from the packaged index.android.bundle asset with developer support off and
        // starts the instance already in the RESUMED lifecycle state.
        this.reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(this.activity.getApplication())
                .setCurrentActivity(this.activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.getReactPackages())
                .addPackage(new TokenPackage(this.activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // The arguments bundle from newInstance becomes the app's initial props.
        this.rootView.startReactApplication(this.reactInstanceManager, "VodafoneApp", bundle);

        // Makes the React view fill the react_view container, with white painted behind the JS
        // content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.rootView.setLayoutParams(params);
        this.rootView.setBackgroundColor(getResources().getColor(android.R.color.white));

        reactContainer.addView(this.rootView);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unmounts the app first, then destroys the manager that ran it, before the fragment's
        // view goes away.
        this.rootView.unmountReactApplication();
        this.reactInstanceManager.destroy();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty, so a React request for default back handling has no effect here; back navigation
     * goes through consumesBackPress.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
    }
}
