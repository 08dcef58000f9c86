/*
 * Shows the NetPerform network usage view inside this screen. Once the view is created, it builds
 * the library's usage fragment from the user's display name, the cached national number, a profile
 * icon bitmap and a page string resource. It then adds that fragment to the inflated container.
 * Back handling matches the speed test screen: the child gets the press first, otherwise the app
 * goes to home, and the press is always consumed.
 */
package com.ixvoza.android.features.netperform.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrania.commonui.interfaces.VFOnBackPressedInterface;
import com.lorrania.netperform.NetPerform;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

/**
 * Hosts the NetPerform network usage fragment.
 */

public class FragmentNetPerformUsage extends BaseFragment {

    Fragment usageFragment;

    public static FragmentNetPerformUsage newInstance() {
        return new FragmentNetPerformUsage();
    }

    private void initView(View viewGroup) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean consumesBackPress() {
        // Consumes the press when the child implements the back interface and returns false from
        // onBackPressed; any other case falls through to home.
        if (usageFragment != null && usageFragment instanceof VFOnBackPressedInterface && !((VFOnBackPressedInterface) usageFragment).onBackPressed()) {
            return true;
        } else {
            activity.replaceFragment(HomeRNFragment.newInstance());
            return true;
        }
    }

    /**
     * Picks a display label for the user. If a profile name is cached for the cached national
     * number, for example "Home", that name is returned. If the name is blank, the localized
     * "global_my_number" text from the global page is used instead.
     */
    public String getMyNumber() {
        String myNumber;
        if (!Utils.isBlank(CacheManager.getProfileName(Utils.getCachedNationalNumber()))) {
            String cachedNumber = CacheManager.getProfileName(Utils.getCachedNationalNumber());
            if (Utils.isBlank(cachedNumber)) {
                myNumber = resolveString(LaunchProperties.globalPage, "global_my_number");
            } else {
                myNumber = cachedNumber;
            }
        } else {
            myNumber = resolveString(LaunchProperties.globalPage, "global_my_number");
        }
        return myNumber;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Shares the fragment_netperform layout with the speed test screen; only the child
        // fragment placed in it differs.
        View rootView = inflater.inflate(R.layout.fragment_netperform, container, false);
        initView(rootView);
        initViews();
        return rootView;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.netperform_network_usage_title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists so that R.id.fragment_container is present. The profile_icon
        // drawable is decoded into a bitmap each time because the library takes a Bitmap, not a
        // resource id.
        usageFragment = NetPerform.getNetworkUsageSupportFragment(activity, getMyNumber(), Utils.getCachedNationalNumber(), BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.profile_icon), R.string.netPerformUsagePage);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, usageFragment).commit();
    }
}
