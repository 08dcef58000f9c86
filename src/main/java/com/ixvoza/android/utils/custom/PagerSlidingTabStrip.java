/*
 * The strip keeps currentPosition and currentPositionOffset in step with the pager through a page
 * change listener. refreshTabs uses the position to mark the selected tab, and onDraw uses both
 * values to place the indicator. setViewPager must come first, because notifyDataSetChanged reads
 * the pager's adapter to rebuild the tabs, and each style setter stores its value and reapplies it
 * through refreshTabs.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tap on a tab
 * selects its page, and a line under the current tab follows the pager. Its only child is the tab
 * container; each tab is a RelativeLayout holding a TextView.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * The index of the page the indicator starts from; during a swipe this is the left of the two
     * visible pages.
     */
    private int currentPosition;
    /**
     * The fraction, from 0 to 1, of the way toward the next tab; it is reset to 0 when a page is
     * selected.
     */
    private float currentPositionOffset;
    private boolean shouldExpand;
    /**
     * Held in pixels and applied with COMPLEX_UNIT_PX, so the text is not scaled a second time.
     */
    private int textSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to the strip's width when the tabs are narrower, which gives
        // expanded tabs and container gravity room to work.
        setFillViewport(true);
        // Lets onDraw run for this container so that the indicator is painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // 12 sp converted to pixels: at a display density of 2 with the default font scale, this
        // is 24 px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFFE60000);
    }

    /**
     * Binds the strip to the pager (which must have its adapter) and builds one tab per page.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager needs its adapter before this call; without one this throws
        // IllegalStateException.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the indicator moves here, redrawn on every scroll frame, while the selected
                // tab stays as it is.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Resets the offset and moves the selected state to the new tab.
                setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Read before the rebuild so that refreshTabs marks the pager's current page as selected.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter's current pages.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Needs setViewPager to have run first; while pager is still null this throws
        // NullPointerException.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab instead of a crash.
            addTab(i, title != null ? title.toString() : "");
        }
        // New tabs start with default text styling, so size, typeface and selection are applied
        // once all the tabs are added.
        refreshTabs();
    }

    private void addTab(final int position, String title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(false);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(text, textParams);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Changing the pager's item fires onPageSelected, which moves the selection,
                    // so the click itself leaves the strip's state alone.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Expanded tabs have zero width and weight 1, so n tabs split the width equally: 3 tabs in
        // 900 px get 300 px each. Otherwise each tab is as wide as its text, and the strip scrolls
        // when the tabs overflow.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * Applies the text size, typeface and selection state to every tab.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Both the tab and its text get the selected state, so a state list on either one can
            // react.
            tab.setSelected(i == currentPosition);
            if (tab instanceof RelativeLayout && ((RelativeLayout) tab).getChildAt(0) instanceof TextView) {
                TextView text = (TextView) ((RelativeLayout) tab).getChildAt(0);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTypeface(typeface, typefaceStyle);
                text.setSelected(i == currentPosition);
            }
        }
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        currentPositionOffset = 0f;
        refreshTabs();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * With true, tabs share the width equally; takes effect on the tabs built after it.
     */
    public void setShouldExpand(boolean shouldExpand) {
        // Existing tabs change only if this is called before setViewPager or is followed by
        // notifyDataSetChanged.
        this.shouldExpand = shouldExpand;
    }

    public void setTabsContainerGravity(int gravity) {
        tabsContainer.setGravity(gravity);
    }

    /**
     * The tab text size in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        refreshTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        refreshTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without tabs, and a position past the last tab, as after the adapter
        // shrinks before a rebuild, is skipped instead of being read out of range.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While swiping, both edges slide linearly toward the next tab: with the current tab at 0
        // to 200, the next at 200 to 500 and an offset of 0.25, left is 50 and right is 275.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // The bar is drawn along the strip's bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
