/*
 * Applies the same measuring as WrapContentExpandableListView to a plain ListView: the parent's
 * height limit is replaced, so the measured height adds up every row the adapter supplies, while
 * the width spec is kept.
 */
package com.ixvoza.android.utils.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, so it can sit inside a ScrollView
 * with wrap_content height.
 */
public class WrapContentListView extends ListView {

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming heightMeasureSpec is not used at all, so an EXACTLY or UNSPECIFIED height
        // from the parent has no effect on the result.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
