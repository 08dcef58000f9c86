/*
 * Owns one indeterminate ProgressBar whose scale shows the pull: at 0 this view is gone, and at 1
 * the bar is full size. VfgPullToRefreshView drives it through setPullProgress, startRefreshing
 * and stopRefreshing, and stopping returns it to the idle state.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Indicator shown above the content while it is pulled down and while a refresh runs: it grows
 * with the pull, then spins until the refresh ends.
 */
public class VfgRefreshView extends FrameLayout {

    /** Results passed to {@link #stopRefreshing(int)}. */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    private ProgressBar progressBar;
    private boolean refreshing;
    private int lastResult = -1;

    public VfgRefreshView(Context context) {
        this(context, null);
    }

    public VfgRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The view starts hidden, with the bar at scale 0.
        resetViews();
    }

    /**
     * Back to the idle state: hidden, not refreshing.
     */
    public void resetViews() {
        refreshing = false;
        progressBar.setScaleX(0f);
        progressBar.setScaleY(0f);
        setVisibility(View.GONE);
    }

    /**
     * @param progress how far the pull has got toward the refresh threshold, 0 to 1.
     */
    public void setPullProgress(float progress) {
        // Pull updates are ignored while refreshing, so the spinner stays full size.
        if (refreshing) {
            return;
        }
        // The value is clamped, so 1.25 becomes 1 and a negative value becomes 0; at 0 the view is
        // gone.
        float scale = Math.max(0f, Math.min(1f, progress));
        setVisibility(scale > 0f ? View.VISIBLE : View.GONE);
        progressBar.setScaleX(scale);
        progressBar.setScaleY(scale);
    }

    public void startRefreshing() {
        refreshing = true;
        setVisibility(View.VISIBLE);
        progressBar.setScaleX(1f);
        progressBar.setScaleY(1f);
    }

    /**
     * @param result {@link #RESULT_SUCCESS} or {@link #RESULT_FAIL}
     */
    public void stopRefreshing(int result) {
        // The result is only stored for getLastResult; nothing here shows it, and its value is not
        // checked.
        lastResult = result;
        resetViews();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The result of the last finished refresh, or -1 before any.
     */
    public int getLastResult() {
        return lastResult;
    }
}
