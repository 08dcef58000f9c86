/*
 * Shows the NetPerform speed checker inside this screen. It inflates a layout with a child
 * container, then in onViewCreated asks the NetPerform library for the speed checker fragment and
 * adds it as a child. Back presses are offered to that child first; when it does not handle them,
 * the app returns to the home screen. Because both branches of consumesBackPress return true, the
 * host never handles back itself.
 */
package com.ixvoza.android.features.netperform.view;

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

/**
 * Hosts the NetPerform speed checker fragment.
 */

public class FragmentNetPerformSpeedtest extends BaseFragment {

    /**
     * Null until onViewCreated runs, so a back press before then goes straight to the home branch.
     */
    Fragment speedCheckerFragment;

    public static FragmentNetPerformSpeedtest newInstance() {
        return new FragmentNetPerformSpeedtest();
    }

    private void initView(View viewGroup) {

    }

    @Override
    public boolean consumesBackPress() {
        // Consumes the press when the child implements the back interface and its onBackPressed
        // returns false.
        if (speedCheckerFragment != null && speedCheckerFragment instanceof VFOnBackPressedInterface && !((VFOnBackPressedInterface) speedCheckerFragment).onBackPressed()) {
            return true;
        } else {
            // Fallback for a missing child, a child without the interface, or a child that
            // returned true: swap this screen for the home fragment.
            activity.replaceFragment(HomeRNFragment.newInstance());
            return true;
        }
    }

    @Override
    public void initViews() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_netperform, container, false);
        initView(rootView);
        initViews();
        return rootView;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.netperform_speed_checker);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is created here, after the view exists, because R.id.fragment_container must
        // already be inflated when the transaction commits.
        speedCheckerFragment = NetPerform.getSpeedCheckerSupportFragment(activity, R.string.netPerformSpeedCheckerPage, null);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, speedCheckerFragment).commit();
    }
}
