package com.ixvoza.android.features.lovebox.base;

import android.content.Context;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.splash.business.LaunchProperties;

import java.util.HashMap;

public class LoveBoxBaseFragment extends BaseFragment{
    @Override
    public void initViews() {

    }

    @Override
    public String getScreenName() {
        return resolveString(LaunchProperties.pageLoveBox, "love_box_title");
    }

    @Override
    public boolean consumesBackPress() {
        // Back press always reopens the home screen (when hosted by the app's activity) and reports
        // itself handled, so the default back behaviour never runs here.
        if (activity != null) {
            activity.replaceFragment(HomeRNFragment.newInstance());
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // Set before calling super.onAttach so the flag is already in place while the base class
        // attaches.
        allowNonActivityHost = true;
        super.onAttach(context);
    }

    /**
     * Clear the cache
     */
    public void clearCache() {
        // pageCache is never assigned in this class, so it can still be null here.
        if (pageCache != null) {
            pageCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();

    }

    private HashMap pageCache;
}
