package com.lorrania.netperform.utils;

import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorrania.netperform.R;
import com.lorrania.netperform.common.v2.BaseFragment;

public class FragmentUtils {

    // ****** VIEW RELATED METHODS(ADDING/REPLACEMENT OF VIEWS) ****** //
    public static void addFragment(FragmentManager fm, int viewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(viewId, fragment, fragment.getClass().getName());
        if (tag != null)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * This method replaces a fragment inside fragment container, using the fragment class name as back stack name
     */
    public static void replaceFragment(FragmentManager fm, @IdRes int viewId, Fragment fragment) {
        // The back stack name is the class name, so two entries of the same class share a name.
        replaceFragment(fm, viewId, fragment, fragment.getClass().getName(), -1, -1, true);
    }

    /**
     * This method replaces a fragment inside fragment container, using the fragment class name as back stack name,
     * and allows caller to decide if default animations need to be enabled or not
     */
    public static void replaceFragment(FragmentManager fm, @IdRes int viewId, Fragment fragment, boolean shouldSetAnimations) {
        replaceFragment(fm, viewId, fragment, fragment.getClass().getName(), -1, -1, shouldSetAnimations);
    }

    /**
     * Replaces a fragment with default animations, adding it to the back stack under the given name.
     */
    public static void replaceFragment(FragmentManager fm, @IdRes int viewId, Fragment fragment, String tag) {
        replaceFragment(fm, viewId, fragment, tag, -1, -1, true);
    }

    /**
     * Used for flow specific back stack support.
     * Allows caller to decide if default animations need to be enabled or not.
     */
    public static void replaceFragment(FragmentManager fm, @IdRes int viewId, Fragment fragment, String tag, boolean shouldSetAnimations) {
        replaceFragment(fm, viewId, fragment, tag, -1, -1, shouldSetAnimations);
    }

    /**
     * Extended method for CMs to choose custom animations on their own.
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerId, Fragment fragment, String backstackName, @AnimatorRes int startAnimation, @AnimatorRes int endAnimation) {
        replaceFragment(fragmentManager, containerId, fragment, backstackName, startAnimation, endAnimation, true);
    }

    /**
     * Extended method for CMs.
     */
    public static void replaceFragment(FragmentManager fragmentManager, @IdRes int containerId, Fragment fragment, String backStackName, @AnimatorRes int startAnimation, @AnimatorRes int endAnimation, boolean shouldSetAnimations) {
        // -1 means "no animation given". Custom animations apply only when both are set; otherwise
        // the defaults apply if shouldSetAnimations is true.
        FragmentTransaction tx = fragmentManager.beginTransaction();

        if ((startAnimation != -1 && endAnimation != -1)) {
            // The two-argument form sets only enter and exit animations, with no pop animations.
            tx.setCustomAnimations(startAnimation, endAnimation);

        } else if (shouldSetAnimations) {

            tx.setCustomAnimations(R.animator.vfg_netperform_slide_in_right_to_left,
                    R.animator.vfg_netperform_slide_out_right_to_left,
                    R.animator.vfg_netperform_slide_in_left_to_right,
                    R.animator.vfg_netperform_slide_out_left_to_right);
            // This later call replaces the animator set above, so these anim resources are the
            // ones in effect.
            tx.setCustomAnimations(R.anim.vfg_netperform_slide_in_right_to_left,
                    R.anim.vfg_netperform_slide_out_right_to_left,
                    R.anim.vfg_netperform_slide_in_left_to_right,
                    R.anim.vfg_netperform_slide_out_left_to_right);
        }
        // The fragment tag is the class name whatever backStackName is, so findFragmentByTag must
        // use the class name.
        tx.replace(containerId, fragment, fragment.getClass().getName());
        if (backStackName != null) {
            tx.addToBackStack(backStackName);
        }
        tx.commit();
    }

    /**
     * Climbs parents only while the parent is a BaseFragment. It stops at the first parent that is
     * not one, and returns the given fragment when it has no such parent.
     */
    @NonNull
    public static Fragment getTopFragment(@NonNull Fragment fragment) {
        Fragment top = fragment;
        while (top.getParentFragment() != null && top.getParentFragment() instanceof BaseFragment)
            top = top.getParentFragment();
        return top;
    }
}
