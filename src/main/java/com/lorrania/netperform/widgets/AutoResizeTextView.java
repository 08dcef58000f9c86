/*
 * Shrinks its text after every layout. onLayout works out the available width, and fitText steps
 * the size down one pixel at a time, from the largest size toward the minimum, until the measured
 * text fits. The largest size is whatever was last set through setTextSize, and the minimum
 * defaults to half of it.
 */
package com.lorrania.netperform.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line TextView that shrinks its text size (down to the minimum text size) until the
 * text fits the view's width.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private float minTextSize;
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize / 2;
    }

    /**
     * @param minTextSize the smallest size in pixels
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the caller's size as the new upper limit. fitText calls the superclass method
        // directly, so its own shrinking never lowers this limit.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width excludes compound padding, which covers both padding and any compound
        // drawables.
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    private void fitText(int width) {
        CharSequence text = getText();
        if (width <= 0 || text == null || text.length() == 0) return;
        TextPaint paint = new TextPaint(getPaint());
        // Starts from the largest size every time, so text that got shorter can grow back.
        float size = maxTextSize;
        paint.setTextSize(size);
        // For example, with a maximum of 40px and a minimum of 20px, text measuring 360px against
        // 300px is tried at 39, 38 and so on. Math.max stops the steps at the minimum even if the
        // text still overflows.
        while (size > minTextSize && paint.measureText(text, 0, text.length()) > width) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        // Setting the size requests another layout, so it happens only on a change; the repeat
        // pass computes the same size and stops here.
        if (size != getPaint().getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
