/*
 * Hides and shows a logo view either instantly, through its visibility, or by sliding it
 * vertically by its own measured height over 500 ms with an ease-in-out-quart curve. Each slide
 * first cancels a running opposite slide. A shouldHideLogo flag blocks both public showing paths
 * but never blocks hiding.
 */
package com.lorrania.commonui.presenters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.lorrania.commonui.anim.interpolator.EaseInOutQuartInterpolator;

public class VfLogoPresenter
{

    private final int LOGO_TRANSITION_DURATION = 500;
    /**
     * Negative measured logo height: the translationY where the hide slide ends and the show slide
     * starts.
     */
    private final int LOGO_Y_TRANSITION_DELTA;

    private final View logoView;
    private boolean shouldHideLogo = false;

    private ObjectAnimator moveUpTranslateAnimation;
    private ObjectAnimator moveDownTranslateAnimation;

    public VfLogoPresenter(final View logoView)
    {
        this.logoView = logoView;
        // measure(0, 0) passes UNSPECIFIED specs, so a height is available before layout.
        this.logoView.measure(0, 0);
        this.LOGO_Y_TRANSITION_DELTA = logoView.getMeasuredHeight() * -1;
    }

    /**
     * Hide slide runs from translationY 0 to the negative height and sets the logo to GONE when it
     * ends.
     */
    private void runHideAnimation()
    {
        if (moveUpTranslateAnimation != null && moveUpTranslateAnimation.isRunning())
        {
            moveUpTranslateAnimation.cancel();
        }
        moveDownTranslateAnimation = ObjectAnimator.ofFloat(logoView, "translationY", 0, LOGO_Y_TRANSITION_DELTA);
        moveDownTranslateAnimation.setDuration(LOGO_TRANSITION_DURATION);
        moveDownTranslateAnimation.setInterpolator(new EaseInOutQuartInterpolator());
        moveDownTranslateAnimation.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animator)
            {
            }

            @Override
            public void onAnimationEnd(final Animator animator)
            {
                // Animator calls onAnimationEnd on cancel as well, so a hide slide cancelled by
                // runShowAnimation also sets GONE here.
                logoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(final Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(final Animator animator)
            {
            }
        });
        moveDownTranslateAnimation.start();
    }

    private void runShowAnimation()
    {
        if (moveDownTranslateAnimation != null && moveDownTranslateAnimation.isRunning())
        {
            moveDownTranslateAnimation.cancel();
        }
        // Must come after the cancel above, because cancelling the hide slide runs its end
        // listener, which sets GONE.
        logoView.setVisibility(View.VISIBLE);
        moveUpTranslateAnimation = ObjectAnimator.ofFloat(logoView, "translationY", LOGO_Y_TRANSITION_DELTA, 0);
        moveUpTranslateAnimation.setDuration(LOGO_TRANSITION_DURATION);
        moveUpTranslateAnimation.setInterpolator(new EaseInOutQuartInterpolator());
        moveUpTranslateAnimation.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(final Animator animator)
            {
            }

            @Override
            public void onAnimationEnd(final Animator animator)
            {
            }

            @Override
            public void onAnimationCancel(final Animator animator)
            {
            }

            @Override
            public void onAnimationRepeat(final Animator animator)
            {
            }
        });
        moveUpTranslateAnimation.start();
    }

    /**
     * Always animates and ignores shouldHideLogo, unlike the show methods.
     */
    public void hideLogo()
    {
        runHideAnimation();
    }

    /**
     * True only when the view is VISIBLE and the shouldHideLogo flag is clear.
     */
    public boolean isLogoVisible()
    {
        return logoView.getVisibility() == View.VISIBLE && !shouldHideLogo();
    }

    public void setShouldHideLogo(boolean shouldHideLogo)
    {
        this.shouldHideLogo = shouldHideLogo;
    }

    public boolean shouldHideLogo()
    {
        return shouldHideLogo;
    }

    /**
     * Animates in whenever shouldHideLogo is clear, even if the logo is already visible.
     */
    public void showLogo()
    {
        if (!shouldHideLogo())
        {
            runShowAnimation();
        }
    }

    /**
     * Without animation the logo becomes GONE at once; the toolbar presenter uses this form when
     * the toolbar scrolls out.
     */
    public void hideLogo(final boolean shouldAnimate)
    {
        if (shouldAnimate)
        {
            runHideAnimation();
        }
        else
        {
            logoView.setVisibility(View.GONE);
        }
    }

    public void showLogo(final boolean shouldAnimate)
    {
        // Does nothing while the logo is visible or the shouldHideLogo flag is set.
        if (!isLogoVisible() && !shouldHideLogo())
        {
            if (shouldAnimate)
            {
                runShowAnimation();
            }
            else
            {
                logoView.setVisibility(View.VISIBLE);
            }
        }
    }
}
