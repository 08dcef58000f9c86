/*
 * Runs the open and close animations of a profile selector panel on a home fragment, using an
 * overlay copy of the profile icon placed in a top layout. openSelector puts the overlay exactly
 * over the original icon and hides the original. It then nudges the overlay down, springs it to
 * the badge margin, and adds and expands the panel. closeSelector reverses this: it collapses and
 * removes the panel, springs the overlay back over the original, and finally hides the top layout
 * and shows the original again. The panel view and the spring are created in openSelector, so
 * closeSelector needs openSelector to have run first.
 */
package com.ixvoza.android.features.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.ExpandAnimation;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;

public class ProfileSelection {

    /**
     * Pixel Y the overlay icon springs to while the panel is open. It is also the distance of the
     * short down and up nudge animations.
     */
    private int badgeTopMargin;
    private int horizontalMargin;

    ImageView topProfileIcon;
    RelativeLayout selectorView;

    ImageView profileIcon;
    RelativeLayout topLayout;
    NestedScrollView homeScrollView;
    ViewGroup mainLayout;

    Animation expandAnimation;
    Button changeAccountButton;

    private boolean changePending;

    /**
     * Created anew on each open, then shared by springIconToBadge and springIconBack. Its value
     * runs from 0 to 1 and is used as a fraction of the icon's travel.
     */
    Spring spring;
    private BaseFragment fragment;

    /**
     * Views and margins are bound only when the fragment and its view exist. Otherwise the fields
     * stay null and openSelector returns at once.
     */
    public ProfileSelection(BaseFragment fragment) {
        this.fragment = fragment;
        if (fragment != null && fragment.getView() != null) {
            View view = fragment.getView();
            profileIcon = view.findViewById(R.id.profile_icon);
            homeScrollView = view.findViewById(R.id.home_scrollview);
            topLayout = view.findViewById(R.id.layoutTop);
            topProfileIcon = view.findViewById(R.id.profile_icon_top);
            mainLayout = view.findViewById(R.id.layoutMain);

            badgeTopMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.profile_selector_badge_top_margin);
            horizontalMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.home_horizontal_small);


            //this listener consumes all touch events so they don't reach the views underneath the top layout
            topLayout.setOnTouchListener((v, event) -> true);
        }
    }

    /**
     * Runs the padding animation with the hide flag set. When it ends, the top layout is gone and
     * the original icon is visible again.
     */
    private void resetFanOut(boolean animate) {
        animateIconPadding(true, 200);
    }

    /**
     * Computes the original icon's on-screen Y as its own Y plus its parent's Y minus the scroll
     * offset. For example, 10 + 300 - 100 gives 210. The overlay then moves to that Y by start +
     * value * distance as the spring runs.
     */
    private void springIconBack(boolean animate) {
        float startY = topProfileIcon.getY();
        float endy = profileIcon.getY() + ((RelativeLayout) profileIcon.getParent()).getY() - homeScrollView.getScrollY();
        float distance = endy - startY;

        // Removing the badge listener first stops it from calling showSelector again when this
        // spring comes to rest.
        spring.removeAllListeners();
        spring.setCurrentValue(0.0d).setAtRest();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                topProfileIcon.setY(startY + (float) spring.getCurrentValue() * distance);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                resetFanOut(animate);
            }
        });
        spring.setEndValue(1d);
    }

    /**
     * Adds the panel to the main layout on every open; hideSelector removes it again. The margins
     * place the panel just below the overlay icon.
     */
    private void showSelector() {
        mainLayout.addView(selectorView);
        //Shrink profile icon
        animateIconPadding(false, 200);

        //Set the Selector parameters
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(selectorView.getLayoutParams());
        params.setMargins(horizontalMargin, badgeTopMargin + topProfileIcon.getHeight(), horizontalMargin, horizontalMargin);
        selectorView.setLayoutParams(params);

        setAccountLabels(CacheManager.getProfileName(Utils.getCachedNationalNumber()), Utils.getCachedNationalNumber());

        // The panel is measured with its current width and the main layout's height. With an
        // EXACTLY height spec a RelativeLayout reports that spec size, so the panel expands from 0
        // to the main layout's height.
        selectorView.forceLayout();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(selectorView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(mainLayout.getHeight(), View.MeasureSpec.EXACTLY);
        selectorView.measure(widthSpec, heightSpec);
        int measuredHeight = selectorView.getMeasuredHeight();
        expandAnimation = new ExpandAnimation(selectorView, 0, measuredHeight);
        // Fill-after keeps the final height once the animation ends, so the panel does not snap
        // back.
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(350);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible only once growth starts, because the first frame has height 0.
                selectorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The account image view is looked up through the activity, not the panel. It is
                // loaded only after the expansion finishes.
                Utils.loadProfileImage((ImageView) fragment.getActivity().findViewById(R.id.imgAccount), R.drawable.homescreen_mobile_icon, Utils.getCachedNationalNumber(), fragment.getContext());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        selectorView.startAnimation(expandAnimation);
    }

    /**
     * Animates only the right padding, from 0 up to the fan-out padding dimension, over the given
     * duration. Left, top and bottom padding are kept. With a 24 px dimension, the padding goes 0
     * to 24. Canceling runs none of the end actions.
     */
    private void animateIconPadding(final boolean goneOnFinished, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                0f, fragment.getResources().getDimensionPixelOffset(R.dimen.profile_selector_fanout_padding));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation ->
                topProfileIcon.setPadding(topProfileIcon.getPaddingLeft(), topProfileIcon.getPaddingTop(),
                        ((Float) animation.getAnimatedValue()).intValue(), topProfileIcon.getPaddingBottom()));
        if (goneOnFinished) {
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    topLayout.setVisibility(View.GONE);
                    profileIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Animates the right padding from its current value down to 0. The optional end action hides
     * the original icon; both callers pass false.
     */
    private void animateIconPaddingReset(final boolean hideOnFinished, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                topProfileIcon.getPaddingRight(), 0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation ->
                topProfileIcon.setPadding(topProfileIcon.getPaddingLeft(), topProfileIcon.getPaddingTop(),
                        ((Float) animation.getAnimatedValue()).intValue(), topProfileIcon.getPaddingBottom()));
        if (hideOnFinished) {
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    profileIcon.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * The start Y is computed the same way as in springIconBack. Distance equals -(int)(startY -
     * badgeTopMargin), truncated toward zero. For example, with startY 210.7 and margin 40,
     * distance is -170, so the icon ends at 40.7. The freshly created spring starts at 0, and at
     * rest the panel is shown.
     */
    private void springIconToBadge() {
        float startY = profileIcon.getY() + ((RelativeLayout) profileIcon.getParent()).getY() - homeScrollView.getScrollY();
        float distance = -(int) (startY - badgeTopMargin);

        spring.addListener(new SimpleSpringListener() {
                     @Override
                     public void onSpringUpdate(Spring spring) {
                         topProfileIcon.setY(startY + (float) spring.getCurrentValue() * distance);
                     }

                     @Override
                     public void onSpringAtRest(Spring spring) {
                         showSelector();
                     }
                 }
        );
        spring.setEndValue(1d);
    }

    /**
     * Margins copy the original icon's on-screen position, including scroll, so the overlay
     * appears exactly over it before anything moves.
     */
    public void openSelector() {

        // With no fragment or no fragment view the constructor bound no views, so nothing can be animated.
        if (fragment == null || topProfileIcon == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topProfileIcon.getLayoutParams();
        layoutParams.topMargin = (int) (profileIcon.getY() + ((RelativeLayout) profileIcon.getParent()).getY()) - homeScrollView.getScrollY();
        layoutParams.leftMargin = (int) (profileIcon.getX() + ((RelativeLayout) profileIcon.getParent()).getX());
        topProfileIcon.setLayoutParams(layoutParams);

        //Show Top Layout
        topLayout.setVisibility(View.VISIBLE);//showing the top layout
        profileIcon.setVisibility(View.INVISIBLE);//hiding the original icon when other two layouts are shown

        // The panel is inflated only once and kept for later opens. Tapping its header closes it.
        if (selectorView == null) {
            selectorView = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.layout_profile_selector, null);
            selectorView.findViewById(R.id.selectorHeader).setOnClickListener(v -> closeSelector(false));
            ImageView selectIconInner = selectorView.findViewById(R.id.profile_point);
        }

        bindChangeAccountButton(selectorView);

        // Clears any right padding left on the overlay from the previous close.
        animateIconPaddingReset(false, 200);

        spring = SpringSystem.create().createSpring();
        // A short 200 ms downward nudge. When it ends, the spring takes the icon the rest of the
        // way to the badge margin.
        Animation animation = new TranslateAnimation(0, 0, 0, badgeTopMargin);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                springIconToBadge();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        topProfileIcon.startAnimation(animation);
    }

    /**
     * Removes the panel from the main layout first, then nudges the icon up before springing it
     * back.
     */
    private void hideSelector(boolean animateIcon) {
        mainLayout.removeView(selectorView);

        //animate topProfileIcon back to its original location

        Animation animation = new TranslateAnimation(0, 0, 0, -badgeTopMargin);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ProfileSelection.this.springIconBack(animateIcon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        topProfileIcon.startAnimation(animation);
    }

    /**
     * Binds the button and the label text only once, on the first open; the labels come from
     * dashboard launch properties. A click records a page view and opens the login screen, and the
     * cast assumes the hosting activity is a BaseActivity.
     */
    private void bindChangeAccountButton(View selectorView) {
        if (changeAccountButton == null) {
            changeAccountButton = selectorView.findViewById(R.id.btnChangeAccount);
            changeAccountButton.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage,
                    "dashboard_bt_change_account"));
            changeAccountButton.setOnClickListener(v -> {
                OmnitureTags.trackPageView(44);
                changePending = false;
                ((BaseActivity) fragment.getActivity()).launchActivity(LoginActivity.class);
            });
            TextView myServicesLabel = selectorView.findViewById(R.id.profile_selector_label);
            myServicesLabel.setText(Utils.getLaunchProperty(LaunchProperties.dashboardPage, "dashboard_lb_my_services"));
        }
    }

    /**
     * The labels are found through the activity. A blank nickname falls back to the global "my
     * number" text, and the number is always shown.
     */
    private void setAccountLabels(final String nickname, final String msisdn) {
        final Activity activity = fragment.getActivity();
        if (Utils.isBlank(nickname)) {
            ((TextView) activity.findViewById(R.id.txtAccountName)).setText(Utils.getLaunchProperty(LaunchProperties.globalPage,"global_my_number"));
        } else {
            ((TextView) activity.findViewById(R.id.txtAccountName)).setText(nickname);
        }
         ((TextView) activity.findViewById(R.id.txtAccountNum)).setText(msisdn);
    }

    /**
     * Collapses from the panel's current height to 0 over 350 ms, then hides the panel. It needs
     * selectorView, so openSelector must have run first.
     */
    public void closeSelector(boolean animateIcon) {
        animateIconPaddingReset(false, 200);

        expandAnimation = new ExpandAnimation(selectorView, selectorView.getHeight(), 0);
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(350);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideSelector(animateIcon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        selectorView.startAnimation(expandAnimation);
    }
}
