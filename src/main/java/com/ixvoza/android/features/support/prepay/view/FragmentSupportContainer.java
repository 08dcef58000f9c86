/*
 * Hosts the support screens as child fragments in a single frame and switches between them.
 * showFragment clears the child back stack before replacing the shown screen. addFragment replaces
 * it and records a back stack entry, so goBack can return to the previous screen. currentFragment
 * tracks the screen on display, is read by goBack and showSnackBar, and is reassigned on every
 * show, add and pop. The frame and an empty-state text swap visibility, and loading uses a shared
 * progress dialog.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportTransitionManager;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;

public class FragmentSupportContainer extends Fragment {

    private FrameLayout supportFrame;
    /**
     * Set by each show or add, and re-read from the frame after a pop.
     */
    SupportBaseFragment currentFragment;
    /**
     * Created in bindViews, so pushItem and replaceWithItem do nothing before the view exists.
     */
    private SupportTransitionManager transitionManager;
    private TextView noComplaintsText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_support_container, container, false);
        bindViews(v);

        return v;
    }

    private void bindViews(View v) {
        PercentRelativeLayout progressContainer = v.findViewById(R.id.progressContainer);
        this.supportFrame = v.findViewById(R.id.support_frame);
        noComplaintsText = v.findViewById(al.myvodafone.android.R.id.txtNoComplaints);
        noComplaintsText.setText(Utils.getLaunchProperty(LaunchProperties.COMPLAINT_TRACKING, "complaint_tracking_no_complaints"));
        transitionManager = new SupportTransitionManager();
    }

    public void goBack() {
        if (currentFragment != null) {
            // The shown screen gets the first chance to handle back; the top back stack entry is
            // popped only if it returns false.
            boolean consumed = currentFragment.onBackPressed();
            if (!consumed)
                this.restoreCurrentFragment();
        }
    }

    public void addFragment(SupportBaseFragment screen) {
        // checkLayout is false, so no custom animations are set. force is true, so a screen of the
        // same class as the one shown still replaces it.
        this.addFragmentWithAnimation(screen, false, true, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    public boolean hasChildFragments() {
        // Counts only entries pushed by addFragment; showFragment resets the count to zero.
        return this.getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    public void showContent() {
        // Both visibility toggles do nothing until bindViews has set the empty-state text.
        if (this.noComplaintsText != null) {
            this.noComplaintsText.setVisibility(View.GONE);
            this.supportFrame.setVisibility(View.VISIBLE);
        }
    }

    public void showFragment(SupportBaseFragment screen) {

        this.replaceFragmentWithAnimation(screen, false, true, R.anim.enter_from_right, R.anim.exit_to_left);
    }


    public void showEmptyState() {
        if (this.noComplaintsText != null) {
            this.noComplaintsText.setVisibility(View.VISIBLE);
            this.supportFrame.setVisibility(View.GONE);
        }

    }

    public void pushItem(SupportItem item) {
        if (transitionManager != null)
            addFragment(transitionManager.createFragment(item));
    }

    public void replaceWithItem(SupportItem item) {
        if (transitionManager != null) {
            showFragment(transitionManager.createFragment(item));
        }
    }

    private void replaceFragmentWithAnimation(SupportBaseFragment supportBaseFragment,
                                              boolean checkLayout, boolean force, @AnimRes int enter, @AnimRes int exit) {

        if (supportBaseFragment == null)
            return;

        // Clearing the stack first makes the new screen the root, leaving nothing below it for
        // restoreCurrentFragment to pop.
        this.popAllChildFragments();

        // With force false, a screen of the same class as the one already in the frame is not
        // shown again.
        Fragment newFragment = getChildFragmentManager().findFragmentById(R.id.support_frame);
        if (newFragment != null) {
            if (supportBaseFragment.getClass().equals(newFragment.getClass()) && !force)
                return;
        }

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        if (checkLayout) {
            transaction.setCustomAnimations(enter, exit, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        transaction.replace(R.id.support_frame, supportBaseFragment)
                .commit();

        currentFragment = supportBaseFragment;
    }


    public void addFragmentWithAnimation(SupportBaseFragment supportBaseFragment,
                                                boolean checkLayout, boolean force, @AnimRes int enter, @AnimRes int exit) {

        if (supportBaseFragment == null)
            return;


        Fragment newFragment = this.getChildFragmentManager().findFragmentById(R.id.support_frame);
        if (newFragment != null) {
            if (supportBaseFragment.getClass().equals(newFragment.getClass()) && !force)
                return;
        }

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        if (checkLayout) {
            transaction.setCustomAnimations(enter, exit, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        transaction.replace(R.id.support_frame, supportBaseFragment)
                .addToBackStack(supportBaseFragment.getTag())
                .commit();

        currentFragment = supportBaseFragment;
    }



    public void showLoading() {
        Dialogs.showProgress(getActivity());
    }

    public void hideLoading() {
        Dialogs.dismissProgressDialog();
    }


    private void popAllChildFragments() {

        FragmentManager fm = this.getChildFragmentManager();
        while (fm.getBackStackEntryCount() > 0) {
            // popBackStackImmediate runs each pop at once, so the count drops on every pass and
            // the loop ends.
            fm.popBackStackImmediate();
        }
    }

    public void restoreCurrentFragment() {

        if (getChildFragmentManager().getBackStackEntryCount() > 0)
            getChildFragmentManager().popBackStackImmediate(); //pops the current fragment

        // Because the pop ran immediately, the frame already holds the previous screen; with an
        // empty stack this just re-reads the current one.
        currentFragment = (SupportBaseFragment) getChildFragmentManager().findFragmentById(R.id.support_frame); //current fragment is now one before popped fragment
    }

    public CustomSnackBar showSnackBar(String text) {

        // Returns null when no screen has been shown, so callers must check before calling show().
        if (this.currentFragment != null) {
            return this.currentFragment.showSnackBar(text);
        }

        return null;
    }

}
