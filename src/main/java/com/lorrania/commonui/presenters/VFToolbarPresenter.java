/*
 * Drives a toolbar view that slides out of the window as content scrolls down and slides back in
 * on scroll up. As the scroll offset moves between the min and max visibility dimensions, its
 * background fades from transparent to the configured black alpha and its title fades to white.
 * onScrollChange derives position, colors and a VFToolbarState from the scroll values, while the
 * two animation methods move the whole toolbar and pin its final Y when they end. A stack holding
 * one (state, scrollY) item per back stack entry lets onBackStackChanged restore the earlier
 * state, and the scroll position through VFToolbarScrollInitializer, when entries are popped.
 * onBackStackReset starts a reset mode that skips pushes, scroll handling and pop handling until
 * the back stack count next grows, and the VfLogoPresenter logo is hidden or shown along with the
 * toolbar.
 */
package com.lorrania.commonui.presenters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrania.commonui.R;
import com.lorrania.commonui.model.VFToolbarState;

import java.util.EmptyStackException;
import java.util.Stack;

import static com.lorrania.commonui.model.VFToolbarState.BLACK;
import static com.lorrania.commonui.model.VFToolbarState.BLACK_SCROLLED;
import static com.lorrania.commonui.model.VFToolbarState.OUT_OF_WINDOW;
import static com.lorrania.commonui.model.VFToolbarState.TRANSPARENT;
import static com.lorrania.commonui.model.VFToolbarState.TRANSPARENT_SCROLLED;

public class VFToolbarPresenter
{

    /**
     * Sentinel meaning not yet measured or not yet set, used for mToolbarHeight and
     * mBlackToolbarStartPosition.
     */
    private static final int INIT_VALUE = -1;


    private final Context mContext;
    private final View mToolbar;
    private final TextView mBlackToolbarTitle;
    private final VfLogoPresenter mLogoPresenter;
    private boolean isFixedToolBar = false;
    private VFToolbarState mToolbarState = TRANSPARENT;
    private int mToolbarHeight = INIT_VALUE;
    /**
     * Scroll offset used as the slide reference: toolbar Y is (this - deltaY) - height, so a
     * difference equal to the height means fully shown and a difference of 0 means fully above the
     * window.
     */
    private int mBlackToolbarStartPosition = INIT_VALUE;
    /**
     * Alpha of the black toolbar color resource; the scroll-up fade scales this value, not 255,
     * for the background.
     */
    private final int mBlackToolbarColorAlpha;
    /**
     * Scroll offsets that bound the fade: at or below the min the colors are fully transparent,
     * and at or above the max they reach full strength.
     */
    private final float mMinToolbarVisibility;
    private final float mMaxToolbarVisibility;
    /**
     * Holds one item per back stack entry; addToBackStack pushes and onBackStackChanged pops until
     * the size matches the entry count.
     */
    private Stack<VFToolbarStackItem> mToolbarStack = new Stack<>();
    /**
     * While true, pushes, scroll handling and pop handling are skipped; it is set by
     * onBackStackReset or setBackStackResetInProgress and cleared when the back stack count next
     * grows.
     */
    private boolean mIsBackStackResetInProgress = false;
    private final VFToolbarScrollInitializer mScrollInitializerListener;
    /**
     * Entry count from the previous onBackStackChanged call; a drop means a pop, and depth 0 is
     * the only depth at which onScrollChange may show the logo.
     */
    private int mLastBackStackEntryCount;

    /**
     * Reads the black alpha and the two visibility dimensions from resources once; the toolbar
     * height is read later, on the first scroll event that finds it unset or zero.
     */
    public VFToolbarPresenter(final Context context, final View toolbar, final TextView blackToolbarTitle,
                              final VfLogoPresenter logoPresenter, boolean isFixedToolBar,
                              final VFToolbarScrollInitializer scrollInitializerListener)
    {
        mContext = context;
        mToolbar = toolbar;
        mBlackToolbarTitle = blackToolbarTitle;
        mLogoPresenter = logoPresenter;
        this.isFixedToolBar = isFixedToolBar;
        mBlackToolbarColorAlpha = Color.alpha(ContextCompat.getColor(context, R.color.commonui_blackToolbar));
        mMinToolbarVisibility = context.getResources().getDimension(R.dimen.commonui_toolbarMinVisibility);
        mMaxToolbarVisibility = context.getResources().getDimension(R.dimen.commonui_toolbarMaxVisibility);
        mScrollInitializerListener = scrollInitializerListener;
    }


    private void setToolbarBackgroundColor(int color)
    {
        mToolbar.setBackgroundColor(color);
    }

    private void setToolbarState(final VFToolbarState state)
    {
        if (state != getToolbarState())
        {
            mToolbarState = state;
        }
    }

    private void setToolbarTitleColor(int color)
    {
        mBlackToolbarTitle.setTextColor(color);
    }

    private void setToolbarY(final float y)
    {
        mToolbar.setY(y);
    }

    /**
     * Snapshots the current toolbar state together with the given scroll offset so a later pop can
     * restore both; ignored during a reset.
     */
    public void addToBackStack(int scrollY)
    {
        if (!mIsBackStackResetInProgress)
        {
            mToolbarStack.push(new VFToolbarStackItem(getToolbarState(), scrollY));
        }
    }

    public VFToolbarState getToolbarState()
    {
        return mToolbarState;
    }

    public boolean isBackStackResetInProgress()
    {
        return mIsBackStackResetInProgress;
    }

    /**
     * Only count changes matter: a lower count pops the snapshot stack and restores from it, a
     * higher count ends reset mode, and the new count is stored in either case.
     */
    public void onBackStackChanged(final int backStackEntryCount, @Nullable final View currentScrollableView)
    {
        if (backStackEntryCount != mLastBackStackEntryCount)
        {
            if (backStackEntryCount < mLastBackStackEntryCount)
            {
                if (!mIsBackStackResetInProgress)
                {

                    try
                    {
                        final VFToolbarState oldState = getToolbarState();

                        // pop down to the current back stack depth
                        VFToolbarStackItem item;
                        // The do-while pops at least one item and stops once the size equals the
                        // new count; for example, size 3 and count 1 pops two items and restores
                        // the second one pushed. If the stack empties first, pop throws and the
                        // catch skips the whole restore.
                        do
                        {
                            item = mToolbarStack.pop();
                        }
                        while (mToolbarStack.size() > backStackEntryCount);

                        final VFToolbarState newState = item.state;

                        // restore current scrollView position
                        mScrollInitializerListener.restoreScrollY(item.lastScrollY);
                        // Reset so the next scroll event derives the slide reference again from
                        // the restored offset.
                        mBlackToolbarStartPosition = INIT_VALUE;

                        // if:
                        //    - old and new states coincide;
                        //    - old state is "invisible";
                        // then:
                        //    - do not animate, just "return" to that state

                        if ((newState != TRANSPARENT || oldState != newState) && oldState.isVisible())
                        {
                            startHideToolBarAnimation(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (newState == TRANSPARENT || (currentScrollableView != null && currentScrollableView.getScrollY() == 0))
                                    {
                                        startShowToolBarAnimation(null);
                                    }
                                }
                            });
                        }
                        else
                        {
                            // Toolbar already hidden and the restored screen had it transparent:
                            // slide it straight back in. Any other combination leaves the toolbar
                            // as it is.
                            if (oldState == OUT_OF_WINDOW && newState == TRANSPARENT)
                            {
                                startShowToolBarAnimation(null);
                            }
                        }
                    }
                    catch (final EmptyStackException e)
                    {
                        // do nothing
                    }
                }
            }

            else if (backStackEntryCount > mLastBackStackEntryCount && mIsBackStackResetInProgress)
            {
                // the time to return back to normal mode
                mIsBackStackResetInProgress = false;
            }
            // Updated even when the stack ran empty, so the next comparison uses the current
            // depth.
            mLastBackStackEntryCount = backStackEntryCount;
        }
    }

    /**
     * Returns the toolbar at once to fully shown and transparent, trims the snapshot stack to its
     * bottom item and records depth 1, then blocks further handling until the count grows past 1.
     */
    public void onBackStackReset()
    {
        mToolbarState = TRANSPARENT;
        mBlackToolbarStartPosition = INIT_VALUE;
        setToolbarY(0);
        setToolbarBackgroundColor(0);
        setToolbarTitleColor(0);
        mIsBackStackResetInProgress = true;
        while (mToolbarStack.size() > 1)
        {
            mToolbarStack.pop();
        }
        mLastBackStackEntryCount = 1;
    }


    /**
     * A deltaY larger than scrollY is handled as scrolling down and anything else as scrolling up;
     * all positions and colors are derived from deltaY.
     */
    public void onScrollChange(int deltaY, int scrollY)
    {
        if (mIsBackStackResetInProgress)
        {
            // not scrolling if stack reset in progress
            return;
        }

        // Read on the first event where the view reports a positive measured height.
        if (mToolbarHeight <= 0)
        {
            mToolbarHeight = mToolbar.getMeasuredHeight();
        }

        if (mBlackToolbarStartPosition == INIT_VALUE)
        {
            // initial showing
            mBlackToolbarStartPosition = deltaY;
            if (mBlackToolbarStartPosition < mMinToolbarVisibility)
            {
                // we use that value in order to keep toolbar out of window
                // presented if we show toolbar first time
                mBlackToolbarStartPosition = mToolbarHeight;
            }
        }

        if (mToolbar.getAnimation() != null && !mToolbar.getAnimation().hasEnded())
        {
            // if animation is in effect, we should not perform any changes here;
            // an exact state of toolbar will be set after animation complete
            return;
        }

        if (deltaY > scrollY)
        {
            // scrolling down
            if (getToolbarState().isVisible())
            {
                // toolbar is in visible zone (or partially visible)
                int distance = mBlackToolbarStartPosition - deltaY;
                // Outside [0, height) the toolbar goes fully above the window. For example, height
                // 100, reference 150 and deltaY 120 give distance 30, so the else branch sets Y to
                // -70.
                if (distance < 0 || distance >= mToolbarHeight)
                {
                    // toolbar should go outside the window
                    setToolbarY(-mToolbarHeight);
                    setToolbarBackgroundColor(0);
                    setToolbarTitleColor(0);
                    setToolbarState(OUT_OF_WINDOW);

                    if (mLogoPresenter.isLogoVisible() && !getToolbarState().isPartiallyVisible())
                    {
                        mLogoPresenter.hideLogo(false);
                    }
                }
                else
                {
                    setToolbarY((float) distance - mToolbarHeight);
                    setToolbarState(getToolbarState().isTransparent() ? TRANSPARENT_SCROLLED : BLACK_SCROLLED);
                }
            }
            else
            {
                // toolbar is out of window;
                // keeping in sync with scrollView position
                mBlackToolbarStartPosition = deltaY;
            }
        }
        else
        {
            // scrolling up
            boolean isBlackScreen = deltaY > mMinToolbarVisibility;
            // Linear ramp between the two dimensions: min 100, max 300 and deltaY 200 give 0.5, so
            // the background alpha is half the black alpha and the title alpha is 127.
            final float factor;
            if (deltaY < mMinToolbarVisibility)
            {
                factor = 0;
            }
            else if (deltaY < mMaxToolbarVisibility)
            {
                factor = (deltaY - mMinToolbarVisibility) / (mMaxToolbarVisibility - mMinToolbarVisibility);
            }
            else
            {
                factor = 1;
            }
            final int color = Color.argb((int) (mBlackToolbarColorAlpha * factor), 0, 0, 0);
            final int textColor = Color.argb((int) (255 * factor), 255, 255, 255);
            setToolbarBackgroundColor(color);
            setToolbarTitleColor(textColor);

            int distance = mBlackToolbarStartPosition - deltaY;
            // Out of range here means fully shown. The toolbar is pinned at Y 0 and the reference
            // moves to deltaY plus the height, so the distance equals the height and a later
            // scroll down slides it from fully shown.
            if (distance < 0 || distance >= mToolbarHeight)
            {
                setToolbarY(0);
                mBlackToolbarStartPosition = deltaY + mToolbarHeight;
                // BLACK only when deltaY exceeds the min dimension with a non-zero factor; at or
                // below the min the toolbar is TRANSPARENT.
                if (isBlackScreen && factor != 0)
                {
                    setToolbarState(BLACK);
                }
                else
                {
                    setToolbarState(TRANSPARENT);

                    // The logo reappears only at back stack depth 0, and showLogo(false) still
                    // refuses while the shouldHideLogo flag is set.
                    if (mLastBackStackEntryCount == 0 && !mLogoPresenter.isLogoVisible() && !getToolbarState().isPartiallyVisible())
                    {
                        mLogoPresenter.showLogo(false);
                    }
                }
            }
            else
            {
                setToolbarY((float) distance - mToolbarHeight);
                setToolbarState(isBlackScreen && factor != 0 ? BLACK_SCROLLED : TRANSPARENT_SCROLLED);
            }
        }
    }

    /**
     * Enters or leaves reset mode directly, without the toolbar and stack changes that
     * onBackStackReset makes.
     */
    public void setBackStackResetInProgress(boolean backStackResetInProgress)
    {
        this.mIsBackStackResetInProgress = backStackResetInProgress;
    }

    /**
     * Slides the toolbar up by whatever part is still shown; height 100 and Y -30 give a -70
     * translation. On end it pins Y at -height, clears the animation so onScrollChange resumes,
     * marks the state OUT_OF_WINDOW and runs runAfter if given.
     */
    public void startHideToolBarAnimation(final Runnable runAfter)
    {
        float endY = -(mToolbarHeight - Math.abs(mToolbar.getY()));
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, endY);
        anim.setDuration(mContext.getResources().getInteger(R.integer.commonui_hideToolbarDuration));
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setToolbarY(-mToolbarHeight);
                mToolbar.clearAnimation();
                setToolbarState(OUT_OF_WINDOW);
                if (runAfter != null)
                {
                    runAfter.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        mToolbar.startAnimation(anim);

    }

    /**
     * Does nothing for a fixed toolbar, and then never runs runAfter. Otherwise it sets the solid
     * background, a transparent title, TRANSPARENT state and a fresh slide reference, animates
     * down by |Y|, and pins Y at 0 on end.
     */
    public void startShowToolBarAnimation(final Runnable runAfter)
    {
        if (isFixedToolBar)
        {
            return;
        }
        setToolbarBackgroundColor(ContextCompat.getColor(mContext, R.color.commonui_toolbarBackgroundColor));
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.commonui_transparent));
        mBlackToolbarStartPosition = INIT_VALUE;
        setToolbarState(TRANSPARENT);
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, Math.abs(mToolbar.getY()));
        anim.setDuration(mContext.getResources().getInteger(R.integer.commonui_showToolbarDuration));
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                setToolbarY(0);
                mToolbar.clearAnimation();
                if (runAfter != null)
                {
                    runAfter.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        mToolbar.startAnimation(anim);
    }


    /**
     * Snapshot of the toolbar state and scroll offset taken when a back stack entry was added.
     */
    private static class VFToolbarStackItem
    {
        private VFToolbarState state;
        private int lastScrollY;

        private VFToolbarStackItem(final VFToolbarState state, int lastScrollY)
        {
            this.state = state;
            this.lastScrollY = lastScrollY;
        }
    }


    /**
     * Implemented by the host to scroll its content back to a saved offset when an entry is
     * popped.
     */
    public interface VFToolbarScrollInitializer
    {
        void restoreScrollY(int scrollY);
    }
}
