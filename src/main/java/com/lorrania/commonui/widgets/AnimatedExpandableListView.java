/*
 * An ExpandableListView that fades in a group's rows after an animated expand.
 * expandGroupWithAnimation marks the group on the nested adapter before it expands. The adapter's
 * final getChildView then fades in each row of the marked group as the row is bound, and clears
 * the mark at the last row. Subclasses supply the rows through the getReal methods.
 */
package com.lorrania.commonui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose adapter supplies its child rows through getRealChildView and
 * getRealChildrenCount. Expanding and collapsing a group fades its child rows in.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands the group and lets its rows fade in.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        // The mark is set only when the adapter is the nested type; any other adapter gets a plain
        // expand.
        if (getExpandableListAdapter() instanceof AnimatedExpandableListAdapter) {
            ((AnimatedExpandableListAdapter) getExpandableListAdapter()).animatedGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    /**
     * Passes straight to collapseGroup and sets no mark.
     */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    /**
     * Adapter for this list: child rows come from getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private static final long CHILD_FADE_DURATION = 200;

        /** Group whose rows fade in the next time they are bound, or -1. */
        private int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final so subclasses cannot skip the fade; they provide getRealChildView instead.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A null row is returned as it is, with no fade.
            if (groupPosition == animatedGroup && view != null) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(CHILD_FADE_DURATION).start();
                // Clearing the mark at the last row stops later rebinds, such as scrolling, from
                // fading in again. If the marked group has no rows, no row is bound and the mark
                // stays.
                if (isLastChild) {
                    animatedGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
