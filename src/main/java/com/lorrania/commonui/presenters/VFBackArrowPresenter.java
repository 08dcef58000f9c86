/*
 * Shows and hides a back arrow view, either instantly or with view animations whose timings and
 * slide distance are read from resources once in the constructor. The show animation first makes
 * the view visible at full alpha, then plays a delayed slide in from the side together with a fade
 * in. The hide animation fades the view out and sets it GONE when it ends. Both animated paths
 * accept an optional callback that runs once the animation finishes.
 */
package com.lorrania.commonui.presenters;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import com.lorrania.commonui.R;
import com.lorrania.commonui.anim.Interpolators;

public class VFBackArrowPresenter {

    private final Context mContext;

    private final View mBackArrow;
    private final int mBackArrowStartDelay;
    private final int mBackArrowAlphaDuration;
    private final int mBackArrowTranslateDuration;
    private final float mBackArrowTranslateFromXDelta;

    public VFBackArrowPresenter(Context context, View backArrow) {
        mContext = context;
        mBackArrow = backArrow;

        // The integer resources are used directly as animation times in milliseconds, and the
        // dimension resource is the horizontal start offset of the slide in pixels.
        mBackArrowStartDelay = mContext.getResources().getInteger(R.integer.commonui_backArrowStartDelay);
        mBackArrowAlphaDuration = mContext.getResources().getInteger(R.integer.commonui_backArrowAlphaDuration);
        mBackArrowTranslateDuration = mContext.getResources().getInteger(R.integer.commonui_backArrowTranslateDuration);
        mBackArrowTranslateFromXDelta = mContext.getResources().getDimension(R.dimen.commonui_backArrowTranslateFromXDelta);
    }

    private Animation createHideAnimation(@Nullable final Runnable runAfter) {
        AlphaAnimation anim = new AlphaAnimation(1F, 0F);
        anim.setDuration(mBackArrowAlphaDuration);
        // Fill-after keeps the arrow at zero alpha after the fade until the listener below hides
        // it, so it does not flash back to full opacity.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs before the view is set GONE, so isBackArrowVisible() still
                // returns true while the callback runs.
                if (runAfter != null) {
                    runAfter.run();
                }
                mBackArrow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        return anim;
    }

    private AnimationSet createShowAnimation(@Nullable final Runnable runAfter) {
        // Passing false lets each child keep its own interpolator, so only the slide uses OUT_BACK
        // and the fade keeps its default.
        AnimationSet set = new AnimationSet(false);
        Animation anim = new TranslateAnimation(mBackArrowTranslateFromXDelta, 0, 0, 0);
        anim.setDuration(mBackArrowTranslateDuration);
        anim.setInterpolator(Interpolators.OUT_BACK);
        set.addAnimation(anim);

        anim = new AlphaAnimation(0F, 1F);
        anim.setDuration(mBackArrowAlphaDuration);
        anim.setFillAfter(true);
        set.addAnimation(anim);

        // The offset delays both the slide and the fade, so the callback fires after the delay
        // plus the longer of the two durations.
        set.setStartOffset(mBackArrowStartDelay);

        // Without a callback no listener is attached, and the arrow simply stays at its end state.
        if (runAfter != null) {
            set.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    runAfter.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
        }

        return set;
    }

    public void hideBackArrow() {
        mBackArrow.setVisibility(View.GONE);
        // Both visibility and alpha are cleared here; showBackArrow() and startShowAnimation() set
        // alpha back to 1, because the animation's alpha is multiplied with the view's own alpha.
        mBackArrow.setAlpha(0F);
    }

    public boolean isBackArrowVisible() {
        // Only visibility is checked, not alpha and not whether an animation is running.
        return mBackArrow.getVisibility() == View.VISIBLE;
    }

    public void showBackArrow() {
        mBackArrow.setVisibility(View.VISIBLE);
        mBackArrow.setAlpha(1F);
    }

    public void startHideAnimation(Runnable runAfter) {
        Animation anim = createHideAnimation(runAfter);
        mBackArrow.startAnimation(anim);
    }

    public void startShowAnimation(Runnable runAfter) {
        // The view is made visible and opaque before the animation starts, since a view left GONE
        // or at alpha 0 by a hide would not show the animation.
        mBackArrow.setVisibility(View.VISIBLE);
        mBackArrow.setAlpha(1F);
        Animation anim = createShowAnimation(runAfter);
        mBackArrow.startAnimation(anim);
    }
}
