/*
 * Lays out a support item's entries as a three-column grid whose cell width is a third of the
 * fragment's measured width. That width is zero until layout, so a one-shot global layout listener
 * computes it first and then asks SupportGridPresenter to show the selected item. showItems
 * ignores any call made before then. Tapping a cell hands a FragmentSupportViewListing for that
 * item to the container fragment.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportGridAdapter;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportGridPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSupportViewGrid extends SupportBaseFragment implements PrepaySupportInterfaces.SupportGridView, SupportGridAdapter.SupportGridListener {

    private RecyclerView gridView;

    /**
     * Stays zero until the first layout pass, and showItems refuses to build the grid while it is
     * zero.
     */
    private int columnWidth = 0;
    private View rootView;

    /**
     * Puts the same gap on the left, right and bottom of every cell and none on top.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    public static FragmentSupportViewGrid newInstance(SupportItem item) {
        FragmentSupportViewGrid fragment = new FragmentSupportViewGrid();
        fragment.setSupportItem(item);
        return fragment;
    }

    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new SupportGridPresenter(this);
        presenter.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_support_grid, container, false);
        bindViews(rootView);
        initViews();

        return rootView;
    }

    private void bindViews(View rootView) {
        // Uses the rootView field, which onCreateView assigns before calling bindViews. The
        // listener fires only after layout, and by then initViews has created the presenter.
        setupLayoutListener();
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.container_view);
        gridView = (RecyclerView) rootView.findViewById(R.id.support_grid);
    }

    private void setupLayoutListener() {
        // The column width is only known once the root view has been laid out
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredWidth = rootView.getWidth();
                // A 1080 px wide root gives 360 px columns. Integer division drops the remainder,
                // so 1000 px gives 333.
                columnWidth = measuredWidth / 3;
                ((SupportGridPresenter) presenter).showSelectedItem();
                // Removed after the first call, so later layout passes neither recompute the width
                // nor show the items again.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void showItems(List<SupportItem> items) {

        // Calls made before the first layout pass, or before the grid is bound, are dropped.
        if (gridView == null || columnWidth == 0)
            return;

        SupportGridAdapter adapter = new SupportGridAdapter(activity, items, new WeakReference<SupportGridAdapter.SupportGridListener>(FragmentSupportViewGrid.this), columnWidth);
        // The column count of 3 matches the divisor used for columnWidth.
        gridView.setLayoutManager(new GridLayoutManager(activity, 3));
        // A space of 0 adds no gap between cells.
        gridView.addItemDecoration(new SpacesItemDecoration(0));

        gridView.setAdapter(adapter);
    }

    @Override
    public void onGridItemClick(SupportItem item) {
        // Opens a listing fragment for the tapped item through the container's addFragment.
        containerFragment.addFragment(FragmentSupportViewListing.newInstance(item));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
