/*
 * Drives the home app bar from nested scrolls of a content view. Near the top it fades the bar out
 * and brings back a header view; once the content scrolls away, it shows the bar with a statement
 * title whose fade and background follow the scroll offset. Every scroll callback, and a delayed
 * re-check after a fling, ends in handleScroll, which compares the current offset with lastScrollY
 * to choose showHeader or updateHeader. The end time of a fling is estimated with scroll-friction
 * physics, so the re-check runs once the content has stopped.
 */
package com.ixvoza.android.features.home.helper;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvoza.android.R;
import com.ixvoza.android.features.home.HomeInterfaces;
import com.ixvoza.android.utils.Utils;

public class HeaderBehavior extends AppBarLayout.Behavior {

    private HomeInterfaces.HeaderAnimationContext animationContext;
    private View secondaryView;
    private TextView titleText;
    /**
     * The scroll offset seen by the previous handleScroll call, used to tell whether the offset
     * has dropped since then.
     */
    private int lastScrollY;
    /**
     * True while the app bar fade-out runs, so showHeader does not start another fade on top of
     * it.
     */
    private boolean animating = false;
    private final float dpi;
    private float flingCoefficient;
    /**
     * Exponent of the fling decay model, about 2.36. getFlingDuration and getFlingDistance both
     * divide by rate - 1.
     */
    private float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
    private float scrollFriction = ViewConfiguration.getScrollFriction();
    /**
     * A single reusable runnable, so updateHeader can cancel a pending fling re-check with
     * removeCallbacks.
     */
    private DelayedAction delayedAction = new DelayedAction();
    /**
     * Set once the title fade has started, so further scrolls below the title height do not
     * restart it.
     */
    private boolean titleFaded = false;

    public HeaderBehavior(Context context, HomeInterfaces.HeaderAnimationContext animationContext, View headerView, View statementView, TextView textView) {
        super();
        this.secondaryView = headerView;
        this.titleText = textView;
        this.animationContext = animationContext;
        // Density times 160 gives pixels per inch, the factor scaleByPhysics multiplies by.
        dpi = context.getResources().getDisplayMetrics().density * 160.0f;
        flingCoefficient = scaleByPhysics(0.84f);
        // Elevation and outline providers exist from API 21; clearing both removes the bar's
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            animationContext.getAppBarLayout().setElevation(0.0f);
            animationContext.getAppBarLayout().setOutlineProvider(null);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        handleScroll(target, false);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        handleScroll(target, false);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Only negative dy is handled here. It is flagged fromUser, which forces isUp to false, so
        // the header branch runs only at offset 0 or when no statement is available.
        if (dy < 0) {
            handleScroll(target, true);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (velocityY != 0.0f) {
            // Re-evaluate the header once the fling is expected to have ended
            long duration = getFlingDuration(velocityY);
            double distance = getFlingDistance(velocityY);
            double signum = Math.signum(velocityY);
            long y = (long) (distance * signum);
            long scryY = target.getScrollY();
            // If the fling would carry the content past the top, the delay is cut to the share of
            // the distance needed to reach it. For example, scrollY 100, y -400 and 800 ms give
            // 100 / 400 * 800 = 200 ms.
            if (scryY + y <= 0L) {
                duration = (long) (target.getScrollY() / Math.abs((float) y) * duration);
            }
            delayedAction.setView(target);
            target.postDelayed(delayedAction, duration);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    private void handleScroll(View view, boolean fromUser) {
        boolean isUp;
        int scrollY = view.getScrollY();
        // isUp holds when the offset has not dropped since the last call and the scroll did not
        // come from onNestedPreScroll.
        isUp = Math.abs(scrollY) >= lastScrollY && !fromUser;
        // The header branch also runs when there is no fragment or statement, because updateHeader
        // needs the statement. The branch is skipped while a fade-out is animating.
        if (isUp || scrollY == 0 || animationContext.getFragment() == null || animationContext.getFragment().getStatement() == null) {
            if (!animating) {
                showHeader(view);
            }
        } else {
            updateHeader(view);
        }
        lastScrollY = scrollY;
    }

    // Logarithm of the fling deceleration, shared by the duration and distance estimates
    private double getDeceleration(float velocity) {
        return Math.log(Math.abs(velocity) * 0.35f / (scrollFriction * flingCoefficient));
    }

    // Gravity in inches per second squared, converted to pixels and scaled by the given friction
    private float scaleByPhysics(float f) {
        return dpi * 386.0878f * f;
    }

    private void updateHeader(View view) {
        // Cancels any pending fling re-check, so it cannot fade the bar out after the content has
        // moved on.
        view.removeCallbacks(delayedAction);
        String statement = animationContext.getFragment().getStatement();
        if (animationContext.getAppBarLayout().getAlpha() != 1.0f) {
            animationContext.getAppBarLayout().setExpanded(true);
        }
        if (!Utils.isBlank(statement)) {
            titleText.setText(statement);
        } else {
            titleText.setText("");
        }
        View headerView = animationContext.getHeaderView();
        // With a header view present, the secondary view is shown and the header is hidden by
        // alpha. Without one, the secondary view is hidden.
        if (headerView != null) {
            secondaryView.setVisibility(View.VISIBLE);
            headerView.setAlpha(0.0f);
        } else {
            secondaryView.setVisibility(View.INVISIBLE);
        }
        fadeTitle(view);
        // Visibility and alpha are reset here because fadeOutAndHide leaves the bar invisible at
        // alpha 0.
        animationContext.getAppBarLayout().setVisibility(View.VISIBLE);
        animationContext.getAppBarLayout().setAlpha(1.0f);
    }

    private int getFlingDuration(float velocity) {
        double deceleration = getDeceleration(velocity);
        double rate = decelerationRate;
        return (int) (Math.exp(deceleration / (rate - 1.0d)) * 1000.0d);
    }

    private double getFlingDistance(float velocity) {
        double deceleration = getDeceleration(velocity);
        double rate = decelerationRate;
        double distanceScale = scrollFriction * flingCoefficient;
        return distanceScale * Math.exp((rate / (rate - 1.0d)) * deceleration);
    }

    private void fadeTitle(final View view) {
        int headerViewHeight = titleText.getHeight();
        // Below the title's height, the title and the bar background fade once. Past that height,
        // both are restored at once and titleFaded is cleared, so the fade can run again.
        if (view.getScrollY() < headerViewHeight) {
            if (!titleFaded) {
                titleFaded = true;
                titleText.animate().alpha(0).setDuration(300);
                animateBackground(animationContext.getContext(), animationContext.getAppBarLayout().getChildAt(0));
            }
        } else {
            titleText.setAlpha(1);
            animationContext.getAppBarLayout().getChildAt(0).setBackgroundColor(ContextCompat.getColor(animationContext.getContext(), R.color.black_transparent_medium));
            titleFaded = false;
        }
    }

    private void animateBackground(Context context, final View view) {
        int fromColor = ContextCompat.getColor(context, R.color.black_transparent_medium);
        int toColor = ContextCompat.getColor(context, R.color.transparent);
        // ArgbEvaluator blends each colour channel, moving the background from the medium black
        // tint to transparent over 300 ms.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
        });
        anim.start();
    }

    private void showHeader(View view) {
        // Nothing happens unless the offset is exactly 0.
        if (view.getScrollY() == 0) {
            fadeOutAndHide(animationContext.getAppBarLayout(), new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                }
            });
            View headerView = animationContext.getHeaderView();
            if (headerView != null) {
                // Fades the header view back in over 200 ms, undoing the alpha 0 set in
                // updateHeader.
                headerView.animate().alpha(1).setDuration(200);
            }
        }
    }

    private static void fadeOutAndHide(final AppBarLayout appBarLayout, final Animator.AnimatorListener listener) {
        appBarLayout.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // The wrapped listener is told first, and then the bar is made invisible once the
                // fade ends.
                appBarLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    /**
     * Holds the view of the latest fling; onNestedFling calls setView before posting it.
     */
    private class DelayedAction implements Runnable {
        View view;

        DelayedAction() {
        }

        void setView(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            handleScroll(view, false);
        }
    }

}
