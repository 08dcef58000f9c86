/*
 * Compound view that shows a countdown as two-digit hours, minutes and seconds under localized
 * unit labels. Both constructors inflate the layout, set the labels and draw zero time.
 * setRemainingTime stores the clamped value and redraws the digits. The remaining milliseconds are
 * read through a UTC calendar set at epoch plus that duration.
 */
package com.ixvoza.android.features.vodafoneday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.android.R;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.di.LPStrings;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class CountdownTimerView extends ConstraintLayout {
    private long remainingTime;
    /**
     * Localized-string source, resolved once per view from the dependency container.
     */
    private final LPStrings strings = SimpleDependencyInjection.Companion.getLPCreator().create();

    /**
     * Zero-pads to at least two digits but never truncates: 5 becomes "05" and 125 stays "125".
     */
    private final String formatTwoDigits(int value) {
        String format = String.format("%02d", value);
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
    }

    /**
     * Each unit label is looked up under the page key in LaunchProperties, so the labels follow
     * the localized strings rather than the layout.
     */
    private final void setLabels() {
        TextView hoursLabel = findViewById(R.id.hoursLabel);
        Intrinsics.checkExpressionValueIsNotNull(hoursLabel, "hoursLabel");
        String page = LaunchProperties.pageVodafoneDay;
        Intrinsics.checkExpressionValueIsNotNull(page, "pageVodafoneDay");
        hoursLabel.setText(this.strings.localize(page, "vodafone_day_hour"));
        TextView minutesLabel = findViewById(R.id.minutesLabel);
        Intrinsics.checkExpressionValueIsNotNull(minutesLabel, "minutesLabel");
        minutesLabel.setText(this.strings.localize(page, "vodafone_day_min"));
        TextView secondsLabel = findViewById(R.id.secondsLabel);
        Intrinsics.checkExpressionValueIsNotNull(secondsLabel, "secondsLabel");
        secondsLabel.setText(this.strings.localize(page, "vodafone_day_sec"));
    }

    private final void updateDisplay() {
        // UTC keeps the local time-zone offset out of the hour and day fields, so the calendar
        // fields are the pure parts of the duration.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTimeInMillis(this.remainingTime);
        TextView hoursText = findViewById(R.id.hoursText);
        Intrinsics.checkExpressionValueIsNotNull(hoursText, "hoursText");
        // Whole days are folded into the hour count
        hoursText.setText(formatTwoDigits((calendar.get(Calendar.DAY_OF_MONTH) - 1) * 24 + calendar.get(Calendar.HOUR_OF_DAY)));
        TextView minutesText = findViewById(R.id.minutesText);
        Intrinsics.checkExpressionValueIsNotNull(minutesText, "minutesText");
        minutesText.setText(formatTwoDigits(calendar.get(Calendar.MINUTE)));
        TextView secondsText = findViewById(R.id.secondsText);
        Intrinsics.checkExpressionValueIsNotNull(secondsText, "secondsText");
        secondsText.setText(formatTwoDigits(calendar.get(Calendar.SECOND)));
    }

    public CountdownTimerView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(getContext(), R.layout.view_countdowntimer, this);
        setLabels();
        updateDisplay();
    }

    public final void setRemainingTime(long millis) {
        // Negative input is clamped to 0, the epoch itself. That gives day 1, 00:00:00, so the
        // view shows 00 00 00 instead of garbage.
        this.remainingTime = Math.max(millis, 0);
        updateDisplay();
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        View.inflate(getContext(), R.layout.view_countdowntimer, this);
        setLabels();
        updateDisplay();
    }
}
