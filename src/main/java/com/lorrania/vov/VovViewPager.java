/*
 * Extends ViewPager so its height follows its pages: onMeasure measures the current page and,
 * during a scroll, also the page being approached, found by the position tags that VovPagerAdapter
 * sets. A page-change listener infers drag direction from successive offsets, sets nextPageIndex
 * and requests layout. It forwards dot updates and item removal to a VovScrollListener, which is
 * called without a null check and so must be set before scroll events arrive. The internal
 * scroller is replaced by reflection with one whose duration can be scaled, and touch handling can
 * be switched off.
 */
package com.lorrania.vov;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class VovViewPager extends ViewPager {
	private VovScrollListener vovScrollListener;
	/**
	 * Position of the page the pager is heading to; onMeasure pairs it with the current item to
	 * size the pager.
	 */
	private int nextPageIndex = 0;
	/**
	 * True from a counted scroll callback until the next page selection; while true, the height is
	 * the larger of the two pages.
	 */
	private boolean isScrolling = false;
	private boolean isFakeDragging = false;
	/**
	 * When true, onMeasure keeps the last measured height instead of measuring pages.
	 */
	private boolean isMaintainHeight = false;
	private boolean isScrollingEnabled = true;
	/**
	 * Set by the listener; while the pager settles, scroll offsets are ignored.
	 */
	private boolean isSettling = false;
	private ScrollerCustomDuration mScroller = null;

	public VovViewPager(Context context) {
		this(context, null);
	}


	public VovViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPageChangeListener();
		initPagerScroller();
	}

	private void initPageChangeListener() {
		this.addOnPageChangeListener(new SimpleOnPageChangeListener() {
			private boolean isDragging = false;
			private int scroll = 0;
			private int currentPage = 0;
			private int currentOffset = 0;
			private float currentScale = 0f;

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case SCROLL_STATE_DRAGGING:
						isDragging = true;
						break;
					case SCROLL_STATE_SETTLING:
						isDragging = false;
						isSettling = true;
						vovScrollListener.setDotsVisibility(View.VISIBLE);
						break;
					case SCROLL_STATE_IDLE:
						isDragging = false;
						isSettling = false;
						// At rest, the host may remove the current item. If it reports no removal,
						// onPageSelected is rerun for the current item to reset tracking and
						// resize.
						if (!vovScrollListener.removeCurrentItem()) {
							onPageSelected(getCurrentItem());
						}
						isFakeDragging = false;
						vovScrollListener.setDotsVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Float.compare gives a positive result above 0.9 and a negative one below 0.1.
				// E.g. an offset of 0.95 while dragging is skipped, but 0.5 is processed.
				int comparedToUpperBound = Float.compare(positionOffset, 0.9f);
				int comparedToLowerBound = Float.compare(positionOffset, 0.1f);
				// while dragging, only offsets between 0.1 and 0.9 are taken into account
				if (isSettling || (isDragging && (comparedToUpperBound > 0 || comparedToLowerBound < 0)) || positionOffset == 0f || positionOffsetPixels <= 10)
					return;
				// Backward: the pixel offset and the fraction both fell since the last callback,
				// and the left visible page sits just before currentPage. E.g. currentPage 2,
				// position 1, offset 0.7 after 0.8 gives nextPageIndex = current item - 1.
				if (currentOffset > positionOffsetPixels && currentScale > positionOffset && (position + 1) == currentPage) {
					// scroll remembers the direction already applied, so layout is requested once
					// per direction change, not on every callback.
					if (scroll != -1) {
						scroll = -1;
						nextPageIndex = getCurrentItem() - 1;
						requestLayout();
					}
				} else if (currentOffset < positionOffsetPixels && currentScale < positionOffset && position == currentPage) {
					if (scroll != 1) {
						scroll = 1;
						nextPageIndex = getCurrentItem() + 1;
						requestLayout();
					}
				}
				currentOffset = positionOffsetPixels;
				currentScale = positionOffset;
				isScrolling = true;
			}

			@Override
			public void onPageSelected(int position) {
				// Resets all tracking so the next drag on the new page starts from zero offset.
				currentPage = position;
				currentScale = 0f;
				currentOffset = 0;
				scroll = 0;
				nextPageIndex = position;
				isScrolling = false;
				if (getAdapter() != null && position < getAdapter().getCount()) {
					if (!isFakeDragging && !isScrolling) {
						vovScrollListener.scrollToDot(position);
					}
				}
				requestLayout();
			}
		});
	}

	// replaces the pager's scroller so that the scroll duration can be scaled
	private void initPagerScroller() {
		try {
			// Reads ViewPager's private scroller field and static interpolator field by name. If a
			// lookup fails, the exception is swallowed, mScroller stays null and
			// setScrollDurationFactor does nothing.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			// Reuses ViewPager's own interpolator, so only the duration changes.
			mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (Exception e) {
		}
	}

	@Override
	public void endFakeDrag() {
		// ViewPager throws when ending a fake drag that is not in progress, so such calls are
		// dropped here.
		if (isFakeDragging()) {
			super.endFakeDrag();
		}
	}

	@Override
	public void fakeDragBy(float xOffset) {
		isFakeDragging = true;
		// This is ViewPager's own check that beginFakeDrag was called; the field set just above
		// only stops onPageSelected from scrolling the dots.
		if (isFakeDragging()) {
			super.fakeDragBy(xOffset);
			// A negative offset moves toward the next page, so that page is included in the next
			// measure.
			if (xOffset < 0) {
				nextPageIndex = getCurrentItem() + 1;
				requestLayout();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With scrolling disabled, touches are neither intercepted nor consumed, so children still
		// receive them but swipes do nothing.
		return isScrollingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isMaintainHeight) {
			View currentView = findViewWithTag(String.valueOf(getCurrentItem()));
			View nextView = findViewWithTag(String.valueOf(nextPageIndex));

			if (currentView != null && nextView != null) {
				// UNSPECIFIED lets each page report its natural height. E.g. current 300 px and
				// next 450 px: while scrolling the pager is exactly 450 px, otherwise 300 px.
				currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				nextView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int currentHeight = isScrolling ? Math.max(currentView.getMeasuredHeight(), nextView.getMeasuredHeight()) : currentView.getMeasuredHeight();
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight <= 0 ? 0 : currentHeight, MeasureSpec.EXACTLY);
			} else if (currentView != null) {
				currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int currentHeight = currentView.getMeasuredHeight();
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight <= 0 ? 0 : currentHeight, MeasureSpec.EXACTLY);
			}
		} else {
			// Freezes the height at the previous measurement until maintain-height is turned off.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		}
		// If the current page is not found, the caller's height spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isScrollingEnabled && super.onTouchEvent(event);
	}

	public void setMaintainHeight(boolean maintainHeight) {
		isMaintainHeight = maintainHeight;
		if (!isMaintainHeight) {
			// Aligns the target page with the current one, so the next measure compares the
			// current page with itself.
			nextPageIndex = getCurrentItem();
		}

		requestLayout();
	}

	public void setScrollDurationFactor(double scrollFactor) {
		if (mScroller != null) {
			mScroller.setScrollDurationFactor(scrollFactor);
		}
	}

	public void setScrollingEnabled(boolean scrollingEnabled) {
		this.isScrollingEnabled = scrollingEnabled;
	}

	public void setVovScrollListener(VovScrollListener vovScrollListener) {
		this.vovScrollListener = vovScrollListener;
	}

	/**
	 * Callbacks from the pager to its host; this class calls only scrollToDot, removeCurrentItem
	 * and setDotsVisibility.
	 */
	public interface VovScrollListener {
		void scrollToDot(int position);

		boolean removeCurrentItem();

		void animateMessageEntrance(int currentItem, int lastMessageIndex, boolean isLastMessageRemoved);

		void setDotsVisibility(int visibility);

		void setPagerAccessible(boolean permit);
	}

	private class ScrollerCustomDuration extends Scroller {
		/**
		 * The default of 1 keeps ViewPager's own durations.
		 */
		private double mScrollFactor = 1;

		public ScrollerCustomDuration(Context context) {
			super(context);
		}

		public ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// E.g. a 600 ms scroll with factor 2.0 runs for 1200 ms; the product is truncated to
			// int.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}
}
