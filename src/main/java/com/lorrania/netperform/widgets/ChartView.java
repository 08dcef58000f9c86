/*
 * Draws per-day values as vertical bars, or an empty-state message when there is nothing to plot.
 * Callers set data, unit and dates, then call displayChart, which clears old bars, takes the
 * y-axis top as the ceiling of the largest value and chooses the empty or the data state. Bars are
 * built from a one-shot global layout listener once the view has a nonzero size, because their
 * gaps and heights come from the measured bar container. Each bar either gets its height at once
 * or grows through a ValueAnimator.
 */
package com.lorrania.netperform.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;

public class ChartView extends FrameLayout {
    private static final int ANIMATION_DURATION = 1000;
    private static final int ANIMATION_DELAY = 250;
    private String yAxisUnit;
    /**
     * Each row must hold at least two entries; only index 1 is read, as that day's bar value.
     */
    private float[][] monthData;
    /**
     * Top of the y axis, set by displayChart; a bar's height is its value divided by this, times
     * the usable height.
     */
    private int yAxisValue;
    private Context context;

    public ChartView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Animates from 0 to the ChartView's full height rather than to the bar's target, so every bar
     * grows at the same rate and shorter bars stop sooner. Each frame sets the bar height while
     * the value is at most dayViewHeight; the first frame above it cancels, so the bar keeps the
     * last value not above its target.
     */
    private void animateView(final View dayView, final float dayViewHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getHeight());
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setStartDelay(ANIMATION_DELAY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();

                if (height <= dayViewHeight) {
                    ViewGroup.LayoutParams layoutParams = dayView.getLayoutParams();
                    layoutParams.height = height;
                    dayView.setLayoutParams(layoutParams);
                    return;
                }
                animation.cancel();
            }
        });

        valueAnimator.start();
    }

    /**
     * Switches to the data state at once but defers building bars to the next layout pass with a
     * nonzero size.
     */
    private void displayDataOnChart(final boolean shouldAnimate) {
        findViewById(R.id.y_axis_relative_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.chart_empty_text_view).setVisibility(View.GONE);
        findViewById(R.id.center_horizontal_line).setVisibility(View.VISIBLE);
        findViewById(R.id.start_date_text_view).setVisibility(View.VISIBLE);
        findViewById(R.id.end_date_text_view).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.y_axis_value_text_view)).setText(String.valueOf(yAxisValue));
        ((TextView) findViewById(R.id.y_axis_unit_text_view)).setText("(" + yAxisUnit + ")");

        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before layout the sizes are 0 and the gap and height maths would be meaningless,
                // so the listener stays registered for a later pass.
                if (getHeight() <= 0 || getWidth() <= 0) {
                    return;
                }

                // Removed once sizes are known, so bars are built once per displayDataOnChart
                // call.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (monthData != null) {
                    LinearLayout monthDaysLinearLayout = findViewById(R.id.month_days_linear_layout);
                    // A listener from an earlier call may already have added bars in this pass.
                    monthDaysLinearLayout.removeAllViews();

                    // Vertical space for bars: container height minus its top padding.
                    final float chartUsableHeight = monthDaysLinearLayout.getHeight() -
                            monthDaysLinearLayout.getPaddingTop();
                    // Spreads the leftover width evenly between bars: a 300 px container with 10
                    // bars of 12 px gives (300 - 120) / 9 = 20 px, used as the start margin of
                    // every bar except the first.
                    final float itemMarginStart = ((float) monthDaysLinearLayout.getWidth() -
                            (monthData.length * getResources().getDimensionPixelOffset(R.dimen.netPerform_chart_item_width))) /
                            (monthData.length - 1);

                    for (int i = 0; i < monthData.length; i++) {
                        ImageView dayView = new ImageView(context);
                        dayView.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.netPerform_chart_item_width));
                        dayView.setBackgroundResource(R.drawable.vfg_netperform_chart_day_bg);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelOffset(R.dimen.netPerform_chart_item_width), 0);
                        layoutParams.weight = 1;
                        if (i != 0) {
                            layoutParams.setMarginStart((int) itemMarginStart);
                        }
                        dayView.setLayoutParams(layoutParams);
                        monthDaysLinearLayout.addView(dayView);

                        // Example: value 3.5 with yAxisValue 7 and 200 px usable height gives 0.5
                        // * 200 = 100 px; the int cast drops any fraction.
                        float dayViewHeight = (int) ((monthData[i][1] / yAxisValue) * chartUsableHeight);
                        if (dayViewHeight > chartUsableHeight) {
                            dayViewHeight = chartUsableHeight;
                        }

                        if (shouldAnimate) {
                            animateView(dayView, dayViewHeight);
                        } else {
                            layoutParams.height = (int) dayViewHeight;
                            dayView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the ceiling of the largest index-1 value, so a maximum of 6.2 gives 7. Returns 0 for
     * null or empty data, or when no value is above 0, since the running maximum starts at 0.
     */
    private int getYAxisValue() {
        float biggestValue = 0;

        if (monthData == null) {
            return 0;
        }

        for (float[] aMonthData : monthData) {
            if (aMonthData[1] > biggestValue) {
                biggestValue = aMonthData[1];
            }
        }

        return (int) Math.ceil(biggestValue);
    }

    /**
     * Inflates the chart layout into this view, sets the empty-state text and clears the bar
     * container; every constructor calls it.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_chart_view, this);
        ((TextView) findViewById(R.id.chart_empty_text_view)).
                setText(NetPerform.getVfgContentManager().getStringByKey("netperform_chart_empty_string"));
        resetView();
    }

    private void resetView() {
        LinearLayout monthDaysLinearLayout = findViewById(R.id.month_days_linear_layout);
        monthDaysLinearLayout.removeAllViews();
    }

    /**
     * Old bars are cleared first; a yAxisValue of 0 selects the empty state, anything else the
     * data state.
     */
    public void displayChart(boolean shouldAnimate) {
        resetView();

        yAxisValue = getYAxisValue();

        if (yAxisValue == 0) {
            displayEmptyChart();
        } else {
            displayDataOnChart(shouldAnimate);
        }
    }

    /**
     * Hides the axis, center line and dates and shows the empty message; displayDataOnChart
     * reverses exactly these five views.
     */
    public void displayEmptyChart() {
        findViewById(R.id.y_axis_relative_layout).setVisibility(View.GONE);
        findViewById(R.id.chart_empty_text_view).setVisibility(View.VISIBLE);
        findViewById(R.id.center_horizontal_line).setVisibility(View.GONE);
        findViewById(R.id.start_date_text_view).setVisibility(View.GONE);
        findViewById(R.id.end_date_text_view).setVisibility(View.GONE);
    }

    /**
     * A null date is ignored and the previous text stays.
     */
    public void setEndDate(String endDate) {
        if (endDate != null) {
            ((TextView) findViewById(R.id.end_date_text_view)).setText(endDate);
        }
    }

    public void setMonthData(float[][] monthData) {
        this.monthData = monthData;
    }

    public void setStartDate(String startDate) {
        if (startDate != null) {
            ((TextView) findViewById(R.id.start_date_text_view)).setText(startDate);
        }
    }

    /**
     * Shown in parentheses beside the y-axis value on the next data display.
     */
    public void setYAxisUnit(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
    }

    public ChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }
}
