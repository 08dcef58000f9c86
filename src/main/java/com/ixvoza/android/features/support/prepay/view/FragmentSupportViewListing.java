/*
 * Shows a support item's entries as a vertical list with a divider between rows. On each resume it
 * asks SupportListingPresenter to show the selected listing. showItems belongs to the view
 * interface the presenter works with and builds a fresh adapter each time it is called. Tapping a
 * row passes that item to the container fragment.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportListingAdapter;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportListingPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSupportViewListing extends SupportBaseFragment implements PrepaySupportInterfaces.SupportListingView, SupportListingAdapter.SupportListingListener {

    private RecyclerView listView;

    public static FragmentSupportViewListing newInstance(SupportItem item) {
        FragmentSupportViewListing fragment = new FragmentSupportViewListing();
        fragment.setSupportItem(item);
        return fragment;
    }

    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new SupportListingPresenter(this);
        presenter.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support_listing, container, false);
        bindViews(rootView);
        initViews();

        return rootView;
    }

    private void bindViews(View rootView) {
        listView = (RecyclerView) rootView.findViewById(R.id.sup_listing_list);
        // The divider with its custom drawable is added once, when the view is created, so
        // repeated showItems calls don't stack dividers.
        DividerItemDecoration separator = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        separator.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_decorator_247));
        listView.addItemDecoration(separator);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SupportListingPresenter) presenter).showSelectedListing();
    }

    @Override
    public void onListingItemClick(SupportItem item) {
        // Hands the tapped item to the container's pushItem.
        containerFragment.pushItem(item);
    }

    @Override
    public void showItems(List<SupportItem> supportItems) {

        // Skipped while the list isn't bound. Otherwise a new adapter and layout manager replace
        // any earlier ones, and the listener is held weakly.
        if (listView != null) {
            SupportListingAdapter adapter = new SupportListingAdapter(activity, supportItems, new WeakReference<SupportListingAdapter.SupportListingListener>(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);
        }

    }

}
