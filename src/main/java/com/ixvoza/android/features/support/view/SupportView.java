/*
 * Animates a support overlay open and closed over a host screen. openSupport pins a floating copy
 * of the support button over the real one, slides it down, then springs it up near the top, where
 * showSupportContainer adds and expands the container below it. close plays that expansion
 * backwards, removes the container, and springs the button back to the real button's spot;
 * showMainView then hides the overlay. initialize must run before show or openSupport, and
 * subclasses provide the container through inflateContainer, which must set supportContainer.
 */
package com.ixvoza.android.features.support.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.facebook.rebound.SimpleSpringListener;
import com.ixvoza.android.R;
import com.ixvoza.android.features.ExpandAnimation;
import com.ixvoza.android.features.complaints.view.RaiseComplaintFragment;
import com.ixvoza.android.features.complaints.view.view.ComplaintTrackingFragment;
import com.ixvoza.android.features.home.view.HomeActivity;
import com.ixvoza.android.features.support.SupportInterfaces;
import com.ixvoza.android.features.support.helper.SupportHandler;
import com.ixvoza.android.features.support.presenter.SupportPresenter;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.android.utils.smapi.TealiumHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class SupportView implements SupportInterfaces.SupportView {

    public FragmentActivity activity;
    /**
     * A new spring is created on each openSupport; springOpen and springClose both drive it from 0
     * to 1 and map that value onto the top button's Y.
     */
    com.facebook.rebound.Spring spring;
    public ImageView closeButton;
    Animation expandAnimation;
    public RelativeLayout supportContainer;
    ViewGroup mainLayout;
    NestedScrollView scrollView;
    ScrollView topScrollView;
    RelativeLayout topSupportLayout;
    LinearLayout supportButton;
    LinearLayout topSupportButton;
    public SupportDialog dialog;
    public SupportViewType viewType = SupportViewType.SUPPORT_VIEW_TYPE_PREPAID;
    /**
     * Pixel offset used both as the slide distance of the short translate animations and as the
     * final Y of the top button when open.
     */
    private int badgeTopMargin;
    private int horizontalMargin;
    private boolean expanded;


    private boolean showComplaintTracking;
    private boolean showRaiseComplaint;

    public void show() {
        openSupport(0);
    }

    private void springOpen() {
        // startY is the real button's on-screen Y: its Y in its parent, plus the parent's Y, minus
        // how far the scroll view has scrolled.
        final float startY = supportButton.getY() + ((RelativeLayout) supportButton.getParent()).getY() - scrollView.getScrollY();
        // deltaY makes the spring's end value 1 land the button at badgeTopMargin; for example,
        // startY 500 and badgeTopMargin 40 give deltaY -460, so the end Y is 500 - 460 = 40.
        final float deltaY = -(int) (startY - badgeTopMargin);

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                // Move the top button along with the spring's current value.
                float pressValue = (float) spring.getCurrentValue();
                float translationY = startY + (pressValue * deltaY);
                topSupportButton.setY(translationY);
            }

            @Override
            public void onSpringAtRest(com.facebook.rebound.Spring spring) {
                // The container is added only after the button settles, because its top margin is
                // computed from the button's resting place.
                showSupportContainer();
            }

        });
        spring.setEndValue(1);
    }

    private void springClose() {
        final float startY = topSupportButton.getY();
        // deltaY runs from the button's current Y back to the real button's on-screen Y, worked
        // out the same way as in springOpen.
        final float deltaY = (supportButton.getY() + ((RelativeLayout) supportButton.getParent()).getY() - scrollView.getScrollY()) - startY;
        // Clearing the listeners first stops the opening listener from also moving the button and
        // re-adding the container when the spring comes to rest again.
        spring.removeAllListeners();
        // The spring is reset to 0 at rest so the same 0 to 1 run can be reused for the return
        // trip.
        spring.setCurrentValue(0.0).setAtRest();

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                // Move the top button along with the spring's current value.
                float pressValue = (float) spring.getCurrentValue();
                float translationY = startY + (pressValue * deltaY);
                topSupportButton.setY(translationY);
            }

            @Override
            public void onSpringAtRest(com.facebook.rebound.Spring spring) {
                showMainView();
            }

        });
        spring.setEndValue(1);
    }

    private void animateTopOut() {
        // The container leaves the view tree before the button moves, so it does not hang below
        // the button as it returns.
        mainLayout.removeView(supportContainer);

        // This mirrors the downward slide in openSupport, going up by the same badgeTopMargin over
        // 200 ms before the spring takes over.
        Animation startAnimation = new TranslateAnimation(0, 0, 0, -badgeTopMargin);
        startAnimation.setDuration(200);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                springClose();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topSupportButton.startAnimation(startAnimation);
    }

    private void showMainView() {
        topScrollView.setVisibility(View.GONE);
        topSupportLayout.setVisibility(View.GONE);
        // The real button is shown again here, at the very end of the close sequence.
        supportButton.setVisibility(View.VISIBLE);
        // When the support view lives inside a dialog, the dialog is cancelled once the button is
        // back in place.
        if (dialog != null) dialog.getDialog().cancel();
        // The complaint flags are stored only for postpaid views in close. If both are set, the
        // tracking fragment is shown first and the raise-complaint fragment second.
        if (viewType == SupportViewType.SUPPORT_VIEW_TYPE_POSTPAID) {
            if (showComplaintTracking && activity != null && activity instanceof HomeActivity) {
                ((HomeActivity) activity).showFragment(ComplaintTrackingFragment.Companion.newInstance());
            }
            if (showRaiseComplaint && activity != null && activity instanceof HomeActivity) {
                ((HomeActivity) activity).showFragment(RaiseComplaintFragment.Companion.newInstance());
            }
        }
    }

    private void showSupportContainer() {
        mainLayout.addView(supportContainer);
        // Subclasses are told right after addView, so they can attach fragments before the
        // container is measured and animated.
        onContainerShown();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(supportContainer.getLayoutParams());
        // The top margin places the container just under the button, whose Y is badgeTopMargin
        // once the spring has finished.
        params.setMargins(horizontalMargin, topSupportButton.getHeight() + badgeTopMargin, horizontalMargin, horizontalMargin);
        supportContainer.setLayoutParams(params);
        supportContainer.forceLayout();
        // The width is fixed to the container's current width, so only the height is left for the
        // content to decide.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(supportContainer.getWidth(), View.MeasureSpec.EXACTLY);
        // The height spec caps the measured height, and so the expansion target, at the content's
        // height within the space left in mainLayout between the top and bottom margins.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(mainLayout.getHeight() - params.topMargin - params.bottomMargin, View.MeasureSpec.AT_MOST);
        supportContainer.measure(widthSpec, heightSpec);

        // This measured height is the size the expansion grows toward, and close later plays the
        // same animation back toward zero.
        final int targetHeight = supportContainer.getMeasuredHeight();
        expandAnimation = new ExpandAnimation(supportContainer, 0, targetHeight);
        // Fill-after keeps the expanded size once the animation ends, instead of snapping back to
        // the starting height.
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(350);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The container stays hidden until the animation starts, so it never shows at its
                // full height first.
                supportContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expanded = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        LinearLayout selectorHeader = (LinearLayout) supportContainer.findViewById(R.id.selectorHeader);

        closeButton = (ImageView) supportContainer.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with this button passes false for both flags, so no complaint screen
                // follows.
                close(false, false);
            }

        });
        supportContainer.startAnimation(expandAnimation);
    }

    public void initialize(final FragmentActivity activity, final View parent, final SupportDialog dialog, SupportViewType viewType) {
        this.viewType = viewType;
        new SupportPresenter();
        this.activity = activity;
        this.dialog = dialog;

        supportButton = (LinearLayout) parent.findViewById(R.id.btnSupport);

        // The tutorial scroll view takes precedence; the home scroll view is used only when the
        // parent has no tutorial one. The chosen view's scroll offset is subtracted in every
        // position calculation.
        if ((NestedScrollView) parent.findViewById(R.id.tutorial_scrollview) == null)
            scrollView = (NestedScrollView) parent.findViewById(R.id.home_scrollview);
        else scrollView = (NestedScrollView) parent.findViewById(R.id.tutorial_scrollview);

        topScrollView = (ScrollView) parent.findViewById(R.id.tutorial_scrollview_top);

        topSupportLayout = (RelativeLayout) parent.findViewById(R.id.layoutTopSupport);
        topSupportButton = (LinearLayout) parent.findViewById(R.id.btnSupportTop);
        mainLayout = (ViewGroup) parent.findViewById(R.id.layoutMain);
        // Swallow touches so they do not reach the views below the overlay
        topSupportLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        badgeTopMargin = activity.getResources().getDimensionPixelOffset(R.dimen.profile_selector_badge_top_margin);
        horizontalMargin = activity.getResources().getDimensionPixelOffset(R.dimen.home_horizontal_small);

        // Set active here and cleared again in close.
        SupportHandler.setActive(true);
    }

    public void openSupport(int i) {
        OmnitureTags.trackPageView(115);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topSupportButton.getLayoutParams();
        // For example, a button at Y 20 in a parent at Y 600, with the scroll view scrolled 300,
        // gives a top margin of 320, matching where the button shows on screen.
        params.topMargin = (int) (supportButton.getY() + ((RelativeLayout) supportButton.getParent()).getY()) - scrollView.getScrollY();
        params.leftMargin = (int) (supportButton.getX() + ((RelativeLayout) supportButton.getParent()).getX());
        topSupportButton.setLayoutParams(params);
        topSupportLayout.setVisibility(View.VISIBLE);
        topScrollView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the real button's layout slot, so its Y stays valid for
        // springClose to return to.
        supportButton.setVisibility(View.INVISIBLE);
        // The container must exist before springOpen's rest callback calls showSupportContainer.
        inflateContainer();
        spring = com.facebook.rebound.SpringSystem.create().createSpring();
        // The button dips down by badgeTopMargin for 200 ms before the spring lifts it up toward
        // the top.
        Animation startAnimation = new TranslateAnimation(0, 0, 0, badgeTopMargin);
        startAnimation.setDuration(200);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                springOpen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topSupportButton.startAnimation(startAnimation);
    }

    public void close(boolean showComplaintTracking, boolean showRaiseComplaint) {
        // The flags are kept only for postpaid views; for prepaid, earlier values stay untouched
        // and showMainView ignores them anyway.
        if (viewType == SupportViewType.SUPPORT_VIEW_TYPE_POSTPAID) {
            this.showComplaintTracking = showComplaintTracking;
            this.showRaiseComplaint = showRaiseComplaint;
        }

        // Send TNPS Event on Tealium
        String event = "TNPS Core Suvrey – AL– HelpandSupportApp";
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event_name", event);
        eventMap.put("screen_name", event);
        eventMap.put("app_language", Utils.getLanguage());
        // The same event name and map are sent as both a view and an event.
        TealiumHelper.trackView(event, eventMap);
        TealiumHelper.trackEvent(event, eventMap);
        Utils.logPair("TEALIUM_COM", "Event sent for Qualtrics");

        onOpening();
        // close relies on showSupportContainer having already run, since it reuses that
        // expandAnimation and supportContainer.
        expandAnimation.setDuration(350);
        // The reverse interpolator plays the expansion backward, so the container shrinks from its
        // measured height.
        expandAnimation.setInterpolator(new SupportView.ReverseInterpolator());
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button is sent back only after the container has fully collapsed.
                animateTopOut();
                onClosed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        supportContainer.startAnimation(expandAnimation);
        // The active flag and the broadcast below take effect right away, without waiting for the
        // collapse animation.
        SupportHandler.setActive(false);

        sendLoadHomeBroadcast();
    }

    private void sendLoadHomeBroadcast() {
        // The broadcast has an action but no target component, so any receiver registered for that
        // action string gets it.
        Intent i = new Intent();
        i.setAction("ACTION_SUPPORT_RECEIVER_LAOD_HOME_DATA");
        activity.sendBroadcast(i);
    }

    public abstract void onOpening();

    /**
     * Implementations must leave supportContainer set to a RelativeLayout, since later steps add,
     * measure and animate it without checking for null.
     */
    public abstract void inflateContainer();

    public abstract void onClosed();

    /** Called once the container is in the overlay's view tree (it can host fragments from then on). */
    public void onContainerShown() {
    }

    // Runs an animation backwards
    private class ReverseInterpolator implements Interpolator {
        /**
         * Maps each animation fraction t to |t - 1|; for example, 0 becomes 1, 0.25 becomes 0.75,
         * and 1 becomes 0.
         */
        public float getInterpolation(float paramFloat) {
            return Math.abs(paramFloat - 1f);
        }
    }

    /**
     * Only POSTPAID lets close store complaint flags that showMainView acts on. PREPAID is the
     * default until initialize sets the type.
     */
    public enum SupportViewType {
        SUPPORT_VIEW_TYPE_PREPAID,
        SUPPORT_VIEW_TYPE_POSTPAID
    }
}
