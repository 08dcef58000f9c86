/*
 * Swaps the parent's height limit for a very large AT_MOST limit before ListView's own measuring
 * runs. As a result, the list reports the height of all its current rows rather than a scrolling
 * window, and the width spec passes through unchanged.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures to the full height of its groups and children, so it can
 * sit inside a ScrollView with wrap_content height.
 */
public class WrapContentExpandableListView extends ExpandableListView {

    public WrapContentExpandableListView(Context context) {
        super(context);
    }

    public WrapContentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size below the two top bits where MeasureSpec stores the
        // mode, so the spec stays a valid AT_MOST size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
