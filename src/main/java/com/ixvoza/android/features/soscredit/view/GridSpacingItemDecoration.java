/*
 * Adds grid spacing: each item gets a column-based share of the horizontal gap, and items after
 * the first row get the vertical gap above them.
 */
package com.ixvoza.android.features.soscredit.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Vertical spacing comes before horizontal in the arguments.
     */
    public GridSpacingItemDecoration(int spanCount, int verticalSpacingPixels, int horizontalSpacingPixels) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacingPixels;
        this.verticalSpacing = verticalSpacingPixels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // With spanCount 2 and 10 px: column 0 gets left 0 and right 10 - 10/2 = 5, and column 1
        // gets left 10/2 = 5 and right 10 - 20/2 = 0. That gives a 10 px gap between columns and
        // none at the outer edges.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

        if (position >= spanCount)
            outRect.top = verticalSpacing;
    }

}
