/*
 * Takes over a downward drag when its first child cannot scroll up. It then moves all children
 * down by half the drag and scales the VfgRefreshView by pull progress. Listeners hear each move
 * distance and the start of a refresh. After a release past the threshold the content stays offset
 * until the host calls setRefreshing(false, result), which hides the indicator and moves the
 * content back.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lorrania.commonui.interfaces.VfgPullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that turns a downward drag of its content, while the content is scrolled to the top,
 * into a pull-to-refresh: listeners get the pulled distance, and a release past the threshold
 * starts a refresh.
 */
public class VfgPullToRefreshView extends FrameLayout {

    /** Pull distance, in dp, that starts a refresh on release. */
    private static final float REFRESH_THRESHOLD_DP = 80f;

    private final List<VfgPullToRefreshListener> listeners = new ArrayList<>();
    private VfgRefreshView refreshView;
    private final int touchSlop;
    private final float refreshThreshold;
    /**
     * The Y of the last ACTION_DOWN seen while intercepting; drag distance is measured from it.
     */
    private float downY;
    /**
     * Set once the drag passes the touch slop downward; from then on, events go to onTouchEvent
     * until release or cancel.
     */
    private boolean pulling;
    private boolean refreshing;

    public VfgPullToRefreshView(Context context) {
        this(context, null);
    }

    public VfgPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, 80 dp at density 2 gives a 160-pixel threshold.
        refreshThreshold = REFRESH_THRESHOLD_DP * getResources().getDisplayMetrics().density;
    }

    public void addOnViewOverScrolledListener(VfgPullToRefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setVfgRefreshView(VfgRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * @param refreshing true shows the running refresh; false ends it
     * @param result     on end, {@link VfgRefreshView#RESULT_SUCCESS} or {@link VfgRefreshView#RESULT_FAIL}
     */
    public void setRefreshing(boolean refreshing, int result) {
        // The result matters only when ending; a refresh started by a drag passes 0.
        this.refreshing = refreshing;
        if (refreshView != null) {
            if (refreshing) {
                refreshView.startRefreshing();
            } else {
                refreshView.stopRefreshing(result);
            }
        }
        // Ending always puts the content back, with or without an indicator.
        if (!refreshing) {
            setContentOffset(0f);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean canContentScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull starts while refreshing or while the content can still scroll toward its top; in
        // those cases the child keeps the events.
        if (refreshing || canContentScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; an upward drag never sets pulling.
                if (ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which then receives ACTION_CANCEL.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        // Movement above the start point clamps to 0. A 200-pixel drag moves the content 100
        // pixels and gives progress 200 / 160 = 1.25, which VfgRefreshView clamps to 1.
        float distance = Math.max(0f, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setContentOffset(distance / 2f);
                if (refreshView != null) {
                    refreshView.setPullProgress(distance / refreshThreshold);
                }
                // Loops over a copy, so a listener may register another during the call.
                for (VfgPullToRefreshListener listener : new ArrayList<>(listeners)) {
                    listener.onViewOverScrolled(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Only an ACTION_UP at or past the threshold starts a refresh; a cancel always
                // springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= refreshThreshold) {
                    // The content keeps its offset here until the refresh is ended.
                    setRefreshing(true, 0);
                    for (VfgPullToRefreshListener listener : new ArrayList<>(listeners)) {
                        listener.setRefreshing(true);
                    }
                } else {
                    setContentOffset(0f);
                    if (refreshView != null) {
                        refreshView.resetViews();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
