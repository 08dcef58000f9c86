/*
 * Builds a horizontal slide for fragment open and close transitions, or returns null to leave the
 * choice to the fragment manager. VFBaseAnimatedFragment calls it from its own onCreateAnimation
 * and adds an end listener.
 */
package com.lorrania.commonui.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentTransaction;

/**
 * View-animation twin of {@link VFFragmentAnimator} for support fragments: on open the entering
 * fragment slides in from the right and the leaving one out to the left; close mirrors this.
 */
public class VFFragmentAnimation {

    /** The same length as the commonui_fragmentAnimationDuration integer resource. */
    private static final long DURATION = 300;

    /**
     * Returns null for other transits, or when the transaction names its own animation
     * (nextAnim), so the fragment manager uses that one.
     */
    public static Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            return null;
        }
        float from;
        float to;
        // Values are fractions of the fragment's own width. On open the entering fragment moves
        // from 1 (one width to the right) to 0 and the leaving one from 0 to -1, so both shift
        // left together; close reverses the signs.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            from = enter ? 1f : 0f;
            to = enter ? 0f : -1f;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            from = enter ? -1f : 0f;
            to = enter ? 0f : 1f;
        } else {
            return null;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(Interpolators.IN_OUT_QUART);
        animation.setDuration(DURATION);
        return animation;
    }
}
