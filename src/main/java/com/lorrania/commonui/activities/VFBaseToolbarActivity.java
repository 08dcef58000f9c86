/*
 * Base activity that hosts a back stack of fragments under a toolbar, with a side menu, a nudge
 * message and a first-level background image, and keeps the toolbar, back arrow and logo in step
 * with the back stack and with scrolling. onCreate picks a fixed or scrolling toolbar layout,
 * setupControls finds the views and builds the toolbar, back-arrow and logo presenters, and the
 * first fragment is added only on a fresh start. Deeper pages open through
 * startSecondLevelFragment, which may first scroll the current page to the top, hands the current
 * scroll offset to the toolbar presenter and replaces the fragment on the back stack.
 * onBackStackChanged then reapplies the title, the scroll view and the logo and back-arrow state.
 * The scroll offset of the current fragment's scroll view is kept in mOldScrollY and passed to the
 * toolbar presenter, which hides or shows the toolbar.
 */
package com.lorrania.commonui.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrania.commonui.R;
import com.lorrania.commonui.anim.interpolator.EaseOutSineInterpolator;
import com.lorrania.commonui.config.VFBackgroundConfig;
import com.lorrania.commonui.dialog.VFNudgeMessage;
import com.lorrania.commonui.fragments.v2.VfgPullToRefreshFragment;
import com.lorrania.commonui.interfaces.VFBaseFragmentInterface;
import com.lorrania.commonui.interfaces.VFOnBackPressedInterface;
import com.lorrania.commonui.interfaces.VFOnFragmentCreated;
import com.lorrania.commonui.interfaces.VFOnScrollViewChanged;
import com.lorrania.commonui.model.VFToolbarState;
import com.lorrania.commonui.presenters.VFBackArrowPresenter;
import com.lorrania.commonui.presenters.VFToolbarPresenter;
import com.lorrania.commonui.presenters.VfLogoPresenter;
import com.lorrania.commonui.utils.NotificationBadgeDirection;
import com.lorrania.commonui.widgets.VfgOfflineView;
import com.lorrania.commonui.widgets.VfgRefreshView;
import com.lorrania.commonutils.logger.VFLog;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class VFBaseToolbarActivity extends VFBaseMenuEnabledActivity
        implements FragmentManager.OnBackStackChangedListener,
        VFOnScrollViewChanged,
        VFToolbarPresenter.VFToolbarScrollInitializer, VFOnFragmentCreated {

    /**
     * Bundle key for the back arrow's visibility, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String BACK_ARROW_VISIBLE = "BACK_ARROW_VISIBLE";

    VFToolbarPresenter mToolbarPresenter;
    VFBackArrowPresenter mBackArrowPresenter;
    VfLogoPresenter mLogoPresenter;
    protected VFNudgeMessage.Builder nudgeBuilder;
    private VfgOfflineView offlineView;
    private VfgRefreshView refreshView;

    /**
     * Scroll offset in pixels, read from a dimension resource in setupControls. It is the limit up
     * to which the current page is scrolled to the top before a new fragment opens, and the
     * divisor that scales the scroll-to-top duration.
     */
    private float mScrollToTopMaxValue;
    /**
     * Set at the end of setupControls and cleared on the next onResume, so handleFragmentChange
     * runs once for the fragment added in onCreate.
     */
    private boolean mInitializeFirstFragment;
    /**
     * Read in onCreate to choose the layout, so it must be set through setIsFixedToolBar before
     * this class's onCreate runs. Setting it later does not swap the layout. When true, scroll
     * callbacks stop driving the toolbar.
     */
    private boolean isFixedToolBar = false;

    private View toolbar;
    private LinearLayout toolbarLayoutContainer;
    private LinearLayout lnrToolbarAndContentContainer;
    private FrameLayout toolBarContainer;
    private ImageView backArrowImageView;
    private ImageView logoImageView;
    private TextView mBlackToolbarTitle;
    private FrameLayout flSideMenuBurgerButton;
    private RelativeLayout rvBadge;
    private ImageView menuIcon;
    private TextView mMenuIconBadge;
    private ImageView mMenuIconBadgeBackground;
    private View activityContent;
    private ImageView mFirstLevelBackground;
    /**
     * Last known vertical scroll offset of the current scroll view. For a RecyclerView it is the
     * only record of the offset, because a RecyclerView's own getScrollY does not follow its
     * content.
     */
    private int mOldScrollY;
    /**
     * Held weakly so that a scroll view the activity no longer shows can be collected. It is only
     * set on the pre-M fallback path through registerOnScrollChangedListener.
     */
    private WeakReference<View> mScrollView;

    /**
     * Fallback scroll listener on the view tree observer. It forwards the new and previous offsets
     * to the toolbar presenter and does nothing once the weakly held view has been collected.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mScrollView != null && mScrollView.get() != null) {
                int scrollY = mScrollView.get().getScrollY();

                mToolbarPresenter.onScrollChange(scrollY, mOldScrollY);

                mOldScrollY = scrollY;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fixed-toolbar layout is the only one that provides lnrToolbarAndContentContainer.
        // Without it that field stays null, and the setToolbarAndContentContainerBackground
        // methods do nothing.
        if (isFixedToolBar) {
            setContentView(R.layout.vfg_commonui_vf_base_fixed_toolbar_activity);
            lnrToolbarAndContentContainer = findViewById(R.id.lnrToolbarAndContentContainer);
        } else {
            setContentView(R.layout.vfg_commonui_vf_base_toolbar_activity);
        }

        setupControls();

        // On recreation the fragment manager restores the existing fragments, so the first
        // fragment is added only on a fresh start. It is tagged with its class name.
        if (savedInstanceState == null) {
            Fragment firstFragment = getFirstFragmentToShow();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.vfMainFragmentContainer, firstFragment, firstFragment.getClass().getName())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a restored activity with fragments on the back stack shows the back arrow
        // again, since the presenters are rebuilt in setupControls.
        boolean shouldBeVisible = mBackArrowPresenter.isBackArrowVisible();

        outState.putBoolean(BACK_ARROW_VISIBLE, shouldBeVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Unboxes the value stored under BACK_ARROW_VISIBLE by onSaveInstanceState.
        boolean backArrowShouldBeVisible = (Boolean) savedInstanceState.get(BACK_ARROW_VISIBLE);

        if (backArrowShouldBeVisible) {
            mBackArrowPresenter.showBackArrow();
            // Takes the first-level background from opaque to transparent in 1 ms, matching the
            // hidden state it has while a second-level fragment is showing.
            animateFirstLevelBackgroundAlpha(1, 0, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // An open side menu takes the back press: it closes and nothing else happens.
        if (isSideMenuVisible()) {
            closeSideMenu();
        } else {
            Fragment mainFragment = getMainFragment();

            if (mainFragment instanceof VFOnBackPressedInterface) {
                // The fragment's onBackPressed returning false consumes the press, so no fragment
                // is popped and the activity stays. Returning true lets the default handling
                // continue.
                if (!((VFOnBackPressedInterface) mainFragment).onBackPressed()) {
                    return;
                }
            }

            // With an empty back stack the default handling leaves the activity, so a
            // left-to-right exit transition is applied. Otherwise it only pops the top fragment.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
                overridePendingTransition(R.anim.vfg_commonui_enter_from_left, R.anim.vfg_commonui_exit_to_right);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Fades mFirstLevelBackground between alpha values. setFillAfter keeps the final alpha after
     * the animation ends, because the view's own alpha is not changed.
     */
    private void animateFirstLevelBackgroundAlpha(int from, int to, long duration) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setInterpolator(new EaseOutSineInterpolator());

        mFirstLevelBackground.startAnimation(animation);
    }

    public LinearLayout getToolbarContainerLayout() {
        return this.toolbarLayoutContainer;
    }

    /**
     * Returns the laid-out height, which is 0 before the first layout pass.
     * getToolbarMeasuredHeight is the measured alternative.
     */
    public int getToolbarHeight() {
        return toolbar.getHeight();
    }

    public int getToolbarMeasuredHeight() {
        return toolbar.getMeasuredHeight();
    }

    /**
     * Brings the toolbar back fully through the presenter's show animation, with no follow-up
     * action.
     */
    public void resetToolbar() {
        mToolbarPresenter.startShowToolBarAnimation(null);
    }

    @Override
    public void recreate() {
        // Pops the whole back stack, including the bottom entry, and resets the back arrow and
        // logo to the first-level state before the activity is rebuilt.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mBackArrowPresenter.hideBackArrow();
        mLogoPresenter.showLogo();
        super.recreate();
    }

    /**
     * Hides the nudge only when the builder reports it visible.
     */
    public void hideNudge() {
        boolean isNudgeVisible = nudgeBuilder.isNudgeVisible();

        if (isNudgeVisible) {
            nudgeBuilder.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // With a fixed toolbar the presenter is not told about the back stack here.
        // onBackStackChanged still informs it.
        if (!isFixedToolBar) {
            mToolbarPresenter.onBackStackChanged(backStackEntryCount, null);
        }

        // The logo shows without animation only on the first level and only when no back-stack
        // reset is running. Otherwise it is hidden, since a deeper page is showing or a reset is
        // about to add one.
        if (backStackEntryCount == 0 && !mToolbarPresenter.isBackStackResetInProgress()) {
            mLogoPresenter.showLogo(false);
        } else {
            mLogoPresenter.hideLogo(false);
        }

        // Refreshes the menu badge on every resume, because the unread count may have changed
        // while the activity was in the background.
        refreshUnreadMessagesCount();

        // On the first resume after setup, apply the current fragment's title and scroll view
        if (mInitializeFirstFragment) {
            mInitializeFirstFragment = false;
            handleFragmentChange();
        }
    }

    /**
     * Called when a fragment swaps its scroll view. The new view is tracked first, so the
     * presenter works from the new view's state.
     */
    @Override
    public void onScrollViewChanged(View newScrollView) {
        updateScrollView(newScrollView);

        VFToolbarState toolbarState = mToolbarPresenter.getToolbarState();

        // If the toolbar is hidden, black or partly visible, it is first hidden fully. Then either
        // the new view's scroll offset is replayed, as onScrollChange(offset, 0), so the presenter
        // can settle the toolbar for that position, or the toolbar is shown fully when the view is
        // at the top.
        if (!toolbarState.isVisible() || toolbarState.isBlack() || toolbarState.isPartiallyVisible()) {
            mToolbarPresenter.startHideToolBarAnimation(new Runnable() {
                @Override
                public void run() {
                    int scrollViewY = 0;

                    // For a RecyclerView the tracked mOldScrollY is used instead of getScrollY,
                    // for the reason given on that field.
                    if (newScrollView instanceof RecyclerView) {
                        scrollViewY = mOldScrollY;
                    } else {
                        scrollViewY = newScrollView.getScrollY();
                    }

                    if (scrollViewY > 0) {
                        mToolbarPresenter.onScrollChange(scrollViewY, 0);
                    } else {
                        mToolbarPresenter.startShowToolBarAnimation(null);
                    }
                }
            });
        }
    }

    @Override
    public void notifyFragmentStatus(boolean isVisible) {
        if (isVisible) {
            onBackStackChanged();
        }
    }

    /**
     * Callback from the toolbar presenter, used to restore a tracked scroll offset, for example
     * the one handed over in showSecondLevelFragment when the user comes back to that page.
     */
    @Override
    public void restoreScrollY(int scrollY) {
        mOldScrollY = scrollY;
    }

    @Override
    public void onBackStackChanged() {
        // Back-stack entry count, where 0 means the first fragment is the only page.
        int fragments = getSupportFragmentManager().getBackStackEntryCount();

        // Title and scroll-view tracking are updated before the presenter is told, so the
        // presenter sees the new page's listeners in place.
        handleFragmentChange();

        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.vfMainFragmentContainer);
        View scrollView = null;

        if (mainFragment instanceof VFBaseFragmentInterface) {
            scrollView = ((VFBaseFragmentInterface) mainFragment).getScrollView();
        }

        mToolbarPresenter.onBackStackChanged(fragments, scrollView);

        // A nudge that is not marked to stay from page start is hidden on every page change.
        if (!nudgeBuilder.getShouldDisplayedWithPageStart()) {
            hideNudge();
        }
        // On returning to the first level, outside a reset, the back arrow animates out, the logo
        // returns and the first-level background fades back in. The reverse of what
        // showSecondLevelFragment does when leaving the first level.
        if (fragments == 0 && !mToolbarPresenter.isBackStackResetInProgress()) {
            mBackArrowPresenter.startHideAnimation(null);
            mLogoPresenter.showLogo();
            animateFirstLevelBackgroundAlpha(0, 1, getResources().getInteger(R.integer.commonui_fragmentBackgroundDurationOut));

        } else {
            mLogoPresenter.hideLogo();
        }
    }

    /**
     * Returns the scroll offset of the fragment's scroll view. It uses the tracked value for a
     * RecyclerView and returns 0 when the fragment has no scroll view or does not implement
     * VFBaseFragmentInterface.
     */
    private int getScrollViewY(Fragment fragment) {
        if (fragment instanceof VFBaseFragmentInterface) {
            View scrollView = ((VFBaseFragmentInterface) fragment).getScrollView();

            if (scrollView != null) {
                if (scrollView instanceof RecyclerView) {
                    return mOldScrollY;
                } else {
                    return scrollView.getScrollY();
                }
            }
        }

        return 0;
    }

    /**
     * Applies the current fragment's title and starts tracking its scroll view. A pull-to-refresh
     * fragment is also given the activity's shared refresh and offline views.
     */
    private void handleFragmentChange() {
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.vfMainFragmentContainer);

        if (mainFragment instanceof VFBaseFragmentInterface) {
            VFBaseFragmentInterface baseFragment = ((VFBaseFragmentInterface) mainFragment);

            setTitle(baseFragment.getTitle());
            updateScrollView(baseFragment.getScrollView());
        }

        //Set refresh and offline parent views here
        if (mainFragment instanceof VfgPullToRefreshFragment) {
            VfgPullToRefreshFragment vfgPullToRefreshFragment = ((VfgPullToRefreshFragment) mainFragment);
            vfgPullToRefreshFragment.setPullToRefreshViews(refreshView, offlineView);
        }
    }

    /**
     * The offset is stored before the listener is attached, so the first callback measures
     * movement from the view's current position.
     */
    private void registerOnScrollChangedListener(final View scrollableView) {
        mOldScrollY = scrollableView.getScrollY();
        mScrollView = new WeakReference<>(scrollableView);

        ViewTreeObserver viewTreeObserver = scrollableView.getViewTreeObserver();

        // An observer that is no longer alive would throw on add, so the view is still referenced
        // but gets no listener.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            return;
        }

        viewTreeObserver.addOnScrollChangedListener(mScrollChangedListener);
    }

    /**
     * Detaches the fallback listener from the view tracked last and drops the reference. This runs
     * before every new registration, so at most one view feeds mScrollChangedListener.
     */
    private void unregisterOnScrollChangedListener() {
        if (mScrollView != null && mScrollView.get() != null) {
            ViewTreeObserver vto = mScrollView.get().getViewTreeObserver();

            if (vto != null && vto.isAlive()) {
                vto.removeOnScrollChangedListener(mScrollChangedListener);
            }
        }

        mScrollView = null;
    }

    private void updateScrollView(View scrollView) {
        // Switching scroll views hides a visible nudge unless it is marked to stay with the page.
        if (nudgeBuilder.isNudgeVisible() && !nudgeBuilder.getShouldDisplayedWithPageStart()) {
            nudgeBuilder.hide();
        }

        unregisterOnScrollChangedListener();

        if (scrollView != null) {
            boolean isRecyclerView = scrollView instanceof RecyclerView;
            // Add toolbar height to the first element padding in case of unfixed toolbar
            if (!isRecyclerView && mToolbarPresenter != null && !isFixedToolBar) {
                View firstChild = ((ViewGroup) scrollView).getChildAt(0);

                if (firstChild != null) {
                    // A tag on the child marks the padding as already added. Without it, each page
                    // change would add the toolbar height again: a 16 px padding with a 56 px
                    // toolbar would grow to 72 px, then 128 px, and so on.
                    Boolean isTagSet = (Boolean) firstChild.getTag(R.id.commonui_view_padding_added_key);

                    if (isTagSet == null || !isTagSet.booleanValue()) {
                        int paddingTopToolBar = firstChild.getPaddingTop();
                        // Measuring with 0 specs, which is UNSPECIFIED, gives the toolbar's height
                        // even before it has been laid out.
                        toolbar.measure(0, 0);
                        int heightToolbar = toolbar.getMeasuredHeight();
                        paddingTopToolBar = paddingTopToolBar + heightToolbar;

                        firstChild.setPadding(firstChild.getPaddingLeft(), paddingTopToolBar, firstChild.getPaddingRight(), firstChild.getPaddingBottom());
                        firstChild.setTag(R.id.commonui_view_padding_added_key, true);
                    }
                }
            }

            if (isRecyclerView) {
                RecyclerView rv = (RecyclerView) scrollView;
                // Removes every scroll listener already on the RecyclerView, so only one tracking
                // listener is ever attached, however often this view is set again.
                rv.clearOnScrollListeners();
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (!isFixedToolBar) {
                            int currentScrollY = 0;

                            // Builds the offset from the deltas and clamps it at 0. With an old
                            // offset of 50 and dy 20 it becomes 70. With an old offset of 10 and
                            // dy -15, 10 is not greater than 15, so it becomes 0 instead of -5.
                            if (mOldScrollY > -dy) {
                                currentScrollY = mOldScrollY + dy;
                            }

                            mToolbarPresenter.onScrollChange(currentScrollY, mOldScrollY);

                            mOldScrollY = currentScrollY;
                        }
                    }
                });
            } else if (scrollView instanceof NestedScrollView) {
                NestedScrollView nsv = (NestedScrollView) scrollView;
                // A NestedScrollView reports its own offsets, so they go straight to the
                // presenter. This replaces any earlier listener set through this setter.
                nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (!isFixedToolBar) {
                            mToolbarPresenter.onScrollChange(scrollY, oldScrollY);
                        }
                    }
                });
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (!isFixedToolBar) {
                            mToolbarPresenter.onScrollChange(scrollY, oldScrollY);
                        }
                    }

                });
            } else {
                registerOnScrollChangedListener(scrollView);
            }
        }
    }

    /**
     * Animates the current page's scroll view back to offset 0, then runs runAfter. Without a
     * VFBaseFragmentInterface fragment, runAfter runs at once. Callers only get here with a
     * non-zero offset from getScrollViewY, which needs a scroll view.
     */
    private void scrollToTop(final Runnable runAfter) {
        Fragment mainFragment = getMainFragment();

        if (!(mainFragment instanceof VFBaseFragmentInterface)) {
            if (runAfter != null) {
                runAfter.run();
            }
            return;
        }

        final View scrollView = ((VFBaseFragmentInterface) mainFragment).getScrollView();

        int initialY = 0;

        if (scrollView instanceof RecyclerView) {
            initialY = mOldScrollY;
        } else {
            initialY = scrollView.getScrollY();
        }

        ValueAnimator set = ValueAnimator.ofInt(initialY, 0);
        // Scales the duration by how far the page is scrolled, relative to mScrollToTopMaxValue,
        // using float division. For example, with a maximum of 400 ms and half the maximum offset,
        // the duration is 200 ms. Values below the minimum duration resource are raised to it.
        int duration = (int) (getResources().getInteger(R.integer.commonui_maxScrollDuration) * (initialY / mScrollToTopMaxValue));
        int minScrollDuration = getResources().getInteger(R.integer.commonui_minScrollDuration);

        set.setDuration(duration > minScrollDuration ? duration : minScrollDuration);

        set.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollYFinal = (int) animation.getAnimatedValue();

                if (scrollView instanceof RecyclerView) {
                    // A RecyclerView cannot be scrolled to an absolute offset, so it is moved by
                    // the step between the animated value and the tracked offset. Its onScrolled
                    // listener then updates mOldScrollY, which keeps each later step relative.
                    scrollView.scrollBy(0, scrollYFinal - mOldScrollY);
                } else {
                    scrollView.scrollTo(0, scrollYFinal);
                }
            }
        });

        if (runAfter != null) {
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The follow-up runs only when the animation ends. Cancellation does not run
                    // it.
                    runAfter.run();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        set.start();
    }

    private void setupControls() {
        activityContent = findViewById(R.id.activity_content);
        mFirstLevelBackground = findViewById(R.id.firstLevelBackground);

        // A non-empty file path takes precedence over a bitmap and a resource id. When Glide
        // reports the load ready, the content background is built from the file at that path, and
        // Glide also loads the same path into the first-level image.
        if (getBackgroundPath() != null && !getBackgroundPath().isEmpty()) {
            Glide.with(this)
                    .load(getBackgroundPath())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                Drawable dr = Drawable.createFromPath(new File(getBackgroundPath()).getAbsolutePath());
                                activityContent.setBackground(dr);
                            }
                        }
                    });

            Glide.with(this)
                    .load(getBackgroundPath())
                    .into(mFirstLevelBackground);
        } else {
            // The bitmap is loaded the same way. The resource id below is still applied at once in
            // this branch, and the Glide callbacks run later.
            if (getBackgroundBitmap() != null && !getBackgroundBitmap().toString().isEmpty()) {
                Glide.with(this)
                        .load(getBackgroundBitmap())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    Drawable dr = new BitmapDrawable(getResources(), getBackgroundBitmap());
                                    activityContent.setBackground(dr);
                                }
                            }
                        });

                Glide.with(this)
                        .load(getBackgroundBitmap())
                        .into(mFirstLevelBackground);
            }

            int backgroundResourceId = getBackgroundResourceId();
            try {
                activityContent.setBackgroundResource(backgroundResourceId);
                mFirstLevelBackground.setImageResource(backgroundResourceId);
            } catch (Resources.NotFoundException e) {
                boolean isDay = isDay();

                activityContent.setBackground(VFBackgroundConfig.getCurrentBackground(this, isDay, true));
                mFirstLevelBackground.setImageDrawable(VFBackgroundConfig.getCurrentBackground(this, isDay, false));
            }
        }

        View nudgeFrameLayout = findViewById(R.id.nudgeFrameLayout);
        // The nudge builder is created here, so every method that uses nudgeBuilder relies on
        // onCreate having run.
        nudgeBuilder = new VFNudgeMessage.Builder(this);
        nudgeBuilder.initialise((ViewGroup) nudgeFrameLayout, R.id.baseLinearLayout);

        mScrollToTopMaxValue = getResources().getDimension(R.dimen.commonui_scrollToTopMaxValue);

        toolbar = findViewById(R.id.blackToolbar);
        toolbarLayoutContainer = findViewById(R.id.toolbarLayoutContainer);
        toolBarContainer = findViewById(R.id.toolBarContainer);

        backArrowImageView = findViewById(R.id.backArrow);
        logoImageView = findViewById(R.id.toolbarLogoImageView);
        mBlackToolbarTitle = toolbar.findViewById(R.id.blackToolbarTitle);

        //default update toolbar text to white here
        if (isFixedToolBar) {
            // A fixed toolbar gets white title text by default. Callers can change it later with
            // setToolbarTextColor.
            setToolbarTextColor(R.color.vfg_commonui_white);
        }

        mLogoPresenter = new VfLogoPresenter(logoImageView);
        // The presenters are built only after the toolbar, title and logo views are found, and the
        // toolbar presenter gets the logo presenter so it can work with the logo.
        mToolbarPresenter = new VFToolbarPresenter(this, toolbar, mBlackToolbarTitle, mLogoPresenter, isFixedToolBar, this);
        mBackArrowPresenter = new VFBackArrowPresenter(this, backArrowImageView);

        // The back arrow starts hidden because the activity opens on the first level.
        // onRestoreInstanceState shows it again when needed.
        backArrowImageView.setVisibility(View.GONE);

        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow only pops fragments. With an empty back stack a tap does nothing, so
                // the arrow never leaves the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                }
            }
        });

        menuIcon = findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSideMenuToggleClickedListener != null) {
                    onSideMenuToggleClickedListener.onBurgerButtonClicked();
                }

                openSideMenu();
            }
        });

        mMenuIconBadge = findViewById(R.id.menuIconBadge);
        mMenuIconBadgeBackground = findViewById(R.id.menuIconBadgeBackground);
        flSideMenuBurgerButton = findViewById(R.id.flSideMenuBurgerButton);
        rvBadge = findViewById(R.id.rvBadge);

        // From here on, every back-stack change runs onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // An open drawer hides a visible nudge through hideForSideMenu, which
                // onDrawerClosed checks to show it again.
                boolean hideNudge = nudgeBuilder.isNudgeVisible();

                if (hideNudge) {
                    nudgeBuilder.hideForSideMenu();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // re-open nudge message
                try {
                    if (nudgeBuilder.isNudgeVisibleForSideMenu()) {
                        nudgeBuilder.show();
                    }
                } catch (Exception e) {
                    // Failures while showing the nudge again are only logged, so closing the
                    // drawer is never interrupted.
                    VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(),e.toString());
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        refreshView = findViewById(R.id.refreshView);
        offlineView = findViewById(R.id.offlineView);

        // Makes the next onResume apply the first fragment's title and scroll view.
        mInitializeFirstFragment = true;

        findViewById(R.id.vfSideMenuCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSideMenuToggleClickedListener != null) {
                    onSideMenuToggleClickedListener.onCloseButtonClicked();
                }

                closeSideMenu();
            }
        });

        // setup nav buttons/items
        menuIcon = findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSideMenuToggleClickedListener != null) {
                    onSideMenuToggleClickedListener.onBurgerButtonClicked();
                }

                openSideMenu();
            }
        });

        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                boolean hideNudge = nudgeBuilder.isNudgeVisible();

                if (hideNudge) {
                    nudgeBuilder.hideForSideMenu();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // re-open nudge message
                try {
                    if (nudgeBuilder.isNudgeVisibleForSideMenu()) {
                        nudgeBuilder.show();
                    }
                } catch (Exception e) {
                    VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(),e.toString());
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Resource id for the content background and the first-level image. It is used when no
     * background path is given, and a missing resource falls back to VFBackgroundConfig.
     */
    @DrawableRes
    public abstract int getBackgroundResourceId();

    /**
     * Optional bitmap background, used only when getBackgroundPath returns null or empty.
     */
    public abstract Bitmap getBackgroundBitmap();

    /**
     * Returns null by default, so the bitmap or resource-id background is used unless a subclass
     * supplies a file path.
     */
    public String getBackgroundPath() {
        return null;
    }

    /**
     * Chooses the day or night fallback background in setupControls.
     */
    public abstract boolean isDay();

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setToolbarAndContentContainerBackground(Drawable drawable) {
        if (lnrToolbarAndContentContainer != null) {
            lnrToolbarAndContentContainer.setBackground(drawable);
        }
    }

    public void setToolbarAndContentContainerBackground(@DrawableRes int drawableResId) {
        if (lnrToolbarAndContentContainer != null) {
            lnrToolbarAndContentContainer.setBackgroundResource(drawableResId);
        }
    }

    public void setToolbarAndContentContainerBackgroundColor(@ColorRes int colorResId) {
        if (lnrToolbarAndContentContainer != null) {
            lnrToolbarAndContentContainer.setBackgroundColor(ContextCompat.getColor(this, colorResId));
        }
    }

    public void setBaseContentBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            activityContent.setBackground(drawable);
        }
    }

    /**
     * Must be called before this class's onCreate runs to affect the layout choice. Later calls
     * only change how scroll and back-stack events drive the toolbar.
     */
    public void setIsFixedToolBar(boolean isFixedToolBar) {
        this.isFixedToolBar = isFixedToolBar;
    }

    /**
     * Opens a fragment one level deeper, keeping the current back stack.
     */
    public void startSecondLevelFragment(Fragment fragment, boolean animate) {
        if (!nudgeBuilder.getShouldDisplayedWithPageStart()) {
            hideNudge();
        }
        startSecondLevelFragment(fragment, animate, false);
    }

    public void setToolbarBackgroundColor(@ColorRes int colorResId) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * Replaces the toolbar's layout params with full-width LinearLayout params of the given
     * height, so any earlier margins or weight are dropped.
     */
    public void setToolbarHeight(int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        toolbar.setLayoutParams(lp);
    }

    public void setToolbarTitleMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams paramsTitle = (LinearLayout.LayoutParams) mBlackToolbarTitle.getLayoutParams();
        paramsTitle.setMargins(left, top, right, bottom);
        mBlackToolbarTitle.setLayoutParams(paramsTitle);
    }

    public void setToolbarTitleGravity(int gravity) {
        mBlackToolbarTitle.setGravity(gravity);
    }

    public void setToolbarTitleEllipsize(TextUtils.TruncateAt start) {
        mBlackToolbarTitle.setEllipsize(start);
    }

    public void setToolbarTextColor(@ColorRes int colorResId) {
        mBlackToolbarTitle.setTextColor(ContextCompat.getColor(this, colorResId));
    }

    public void setToolbarTextSize(float textSize) {
        mBlackToolbarTitle.setTextSize(textSize);
    }

    public void setLogoVisibility(int visibility) {
        logoImageView.setVisibility(visibility);
        // Any value other than VISIBLE tells the logo presenter to keep the logo hidden. Passing
        // VISIBLE later does not clear that flag.
        if (visibility != View.VISIBLE) {
            mLogoPresenter.setShouldHideLogo(true);
        }
    }

    public void setMenuIconColor(int colorResId) {
        // MULTIPLY tints the icon's existing colours instead of replacing them.
        menuIcon.setColorFilter(ContextCompat.getColor(this, colorResId), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public void setBackArrowColor(int colorResId) {
        backArrowImageView.setColorFilter(ContextCompat.getColor(this, colorResId), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public void setFirstLevelBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            mFirstLevelBackground.setImageDrawable(drawable);
        }
    }

    /**
     * The badge background and count follow the icon's visibility here. refreshUnreadMessagesCount
     * can override them on the next resume.
     */
    public void setMenuIconVisibility(int visibility) {
        menuIcon.setVisibility(visibility);
        mMenuIconBadgeBackground.setVisibility(visibility);
        mMenuIconBadge.setVisibility(visibility);
    }

    public void setNotificationBadgeDirection(NotificationBadgeDirection direction) {
        // LEFT places the badge at the END of the burger button and any other direction at START.
        // The badge is removed and added back so the new params take effect.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = direction == NotificationBadgeDirection.LEFT ? Gravity.END : Gravity.START;
        flSideMenuBurgerButton.removeView(rvBadge);
        flSideMenuBurgerButton.addView(rvBadge, params);
    }

    @Override
    public void setTitle(CharSequence text) {
        mBlackToolbarTitle.setText(text);
    }

    @Override
    public void setTitle(@StringRes int resourceId) {
        mBlackToolbarTitle.setText(resourceId);
    }

    public void setToolbarTitle(String text) {
        mBlackToolbarTitle.setText(text);
    }

    public void setToolbarTitle(@StringRes int textResId) {
        mBlackToolbarTitle.setText(textResId);
    }

    public void setMenuIconBadgeBackgroundColor(@ColorRes int colorResId) {
        if (mMenuIconBadgeBackground != null) {
            mMenuIconBadgeBackground.setColorFilter(ContextCompat.getColor(this, colorResId));
        }
    }

    /**
     * With resetHistory and a non-empty back stack, the stack is cleared before the new page is
     * shown. Otherwise the page is pushed on top of the current one.
     */
    public void startSecondLevelFragment(Fragment fragment, boolean animate, boolean resetHistory) {
        if (!nudgeBuilder.getShouldDisplayedWithPageStart()) {
            hideNudge();
        }

        if (resetHistory && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mToolbarPresenter.onBackStackReset();
            // The immediate pop runs synchronously, so the stack is empty before the new fragment
            // is added. The reset flag is then cleared, and showSecondLevelFragment is called with
            // isReset set, which keeps the back arrow and background as they are.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // pop all fragments
            mToolbarPresenter.setBackStackResetInProgress(false);
            showSecondLevelFragment(fragment, animate, true);
        } else {
            startNextLevelFragment(fragment, animate);
        }
    }

    private void startNextLevelFragment(final Fragment fragment, final boolean animate) {
        int scrollY = getScrollViewY(getMainFragment());
        // Three cases by current offset. At 0, the fragment opens at once. Above 0 and up to
        // mScrollToTopMaxValue, the page scrolls to the top first and the fragment then opens,
        // always animated. Beyond that, it opens at once and the toolbar is reset.
        boolean scrollToTop = scrollY != 0 && scrollY <= mScrollToTopMaxValue;

        if (scrollY == 0) { // do not scroll to top
            showSecondLevelFragment(fragment, animate, false);
        } else if (scrollToTop) { // do scroll to top
            scrollToTop(new Runnable() {
                @Override
                public void run() {
                    showSecondLevelFragment(fragment, true, false);
                }
            });
        } else { // don't scroll to top, case when scrollY > mScrollToTopMaxValue
            showSecondLevelFragment(fragment, animate, false);

            if (!isFixedToolBar) {
                VFToolbarState state = mToolbarPresenter.getToolbarState();

                // A visible black toolbar is hidden and then shown again. Otherwise it is simply
                // shown, so the new page starts with the toolbar shown.
                if (state.isVisible() && state.isBlack()) {
                    mToolbarPresenter.startHideToolBarAnimation(new Runnable() {
                        @Override
                        public void run() {
                            mToolbarPresenter.startShowToolBarAnimation(null);
                        }
                    });
                } else {
                    mToolbarPresenter.startShowToolBarAnimation(null);
                }
            }
        }
    }


    private void showSecondLevelFragment(Fragment fragment, boolean animate, boolean isReset) {
        // Animation 0 means no transition.
        int transitionAnimation = animate ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : 0;

        if (!isFixedToolBar) {
            // Hands the presenter the current page's offset before it is reset to 0 for the new
            // page, which starts at the top.
            mToolbarPresenter.addToBackStack(mOldScrollY);
        }

        mOldScrollY = 0;

        // Only the step from the first level to the second shows the back arrow and fades out the
        // first-level background. Deeper steps and resets leave them as they are.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !isReset) {
            mBackArrowPresenter.startShowAnimation(null);
            animateFirstLevelBackgroundAlpha(1, 0, getResources().getInteger(R.integer.commonui_fragmentBackgroundDurationIn));
        }

        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(transitionAnimation)
                .replace(R.id.vfMainFragmentContainer, fragment)
                .addToBackStack(getMainFragment() == null ? "" : getMainFragment().getClass().getName())
                .commit();
    }

    /**
     * Shows the badge only for a positive count and also refreshes the side menu items in that
     * case. A count of 9 uses the circle drawable, while 10 or more uses the other badge drawable.
     * Zero or a negative count hides both badge views.
     */
    public void refreshUnreadMessagesCount() {
        int unreadMessagesCount = getUnreadMessagesCount();

        if (unreadMessagesCount > 0) {
            updateSideMenuContent(getSideMenuItems());

            mMenuIconBadge.setVisibility(View.VISIBLE);
            mMenuIconBadge.setText(String.valueOf(unreadMessagesCount));
            mMenuIconBadgeBackground.setVisibility(View.VISIBLE);

            mMenuIconBadgeBackground.setImageResource(unreadMessagesCount < 10 ? R.drawable.vfg_commonui_menu_icon_badge_circle : R.drawable.vfg_commonui_menu_icon_badge);
        } else {
            mMenuIconBadge.setVisibility(View.GONE);
            mMenuIconBadgeBackground.setVisibility(View.GONE);
        }
    }

    public VFNudgeMessage.Builder getNudgeBuilder() {
        return nudgeBuilder;
    }

    /**
     * Fragment added to the main container on a fresh start. It must not be null, since its class
     * name is used as the tag.
     */
    public abstract Fragment getFirstFragmentToShow();

    public abstract int getUnreadMessagesCount();
}
