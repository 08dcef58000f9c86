/*
 * Builds a horizontal slide animator for a fragment transition, moving the target's translationX
 * by one display width with the IN_OUT_QUART curve and a duration read from resources. Opening
 * slides the new content in from the right and the old content out to the left; closing mirrors
 * that.
 */
package com.lorrania.commonui.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.view.Display;

import com.lorrania.commonui.R;

public class VFFragmentAnimator {

    private static final String TRANSLATION_X = "translationX";

    public static Animator onCreateAnimator(int transit, boolean enter,
                                            Activity activity, Object fragment) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        Animator animator = null;

        // Example: with a width of 1080, opening animates an entering target from 1080 to 0 and an
        // exiting one from 0 to -1080.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                animator = ObjectAnimator.ofFloat(fragment, TRANSLATION_X, new float[] {width, 0});
            } else {
                animator = ObjectAnimator.ofFloat(fragment, TRANSLATION_X, new float[] {0, -width});
            }
        } else if  (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                animator = ObjectAnimator.ofFloat(fragment, TRANSLATION_X, new float[] {-width, 0});
            } else {
                animator = ObjectAnimator.ofFloat(fragment, TRANSLATION_X, new float[] {0, width});
            }
        }

        // Any other transit leaves animator null, and null is returned without a curve or
        // duration.
        if (animator != null) {

            animator.setInterpolator(Interpolators.IN_OUT_QUART);
            animator.setDuration(activity.getResources().getInteger(R.integer.commonui_fragmentAnimationDuration));

        }

        return animator;
    }
}
