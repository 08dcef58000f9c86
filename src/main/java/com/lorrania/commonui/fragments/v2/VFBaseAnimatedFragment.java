/*
 * Takes its slide from VFFragmentAnimation and reports visibility to the host activity. It reports
 * visible when the entering slide ends, and visible or hidden on every change through
 * onHiddenChanged.
 */
package com.lorrania.commonui.fragments.v2;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.lorrania.commonui.anim.VFFragmentAnimation;
import com.lorrania.commonui.interfaces.VFOnFragmentCreated;

/**
 * Fragment that slides in and out with the library's transition and tells a host implementing
 * {@link VFOnFragmentCreated} when it has become visible or hidden.
 */
public class VFBaseAnimatedFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation = VFFragmentAnimation.onCreateAnimation(transit, enter, nextAnim);
        // Only entering slides get the listener; when no animation is built, this path sends no
        // visible report.
        if (animation != null && enter) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    notifyHost(true);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        return animation;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notifyHost(!hidden);
    }

    private void notifyHost(boolean isVisible) {
        // No report is sent once the fragment is detached, or when the activity does not implement
        // the callback.
        if (isAdded() && getActivity() instanceof VFOnFragmentCreated) {
            ((VFOnFragmentCreated) getActivity()).notifyFragmentStatus(isVisible);
        }
    }
}
