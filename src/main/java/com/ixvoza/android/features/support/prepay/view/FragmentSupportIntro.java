/*
 * Shows a list of support topics and lets the user open one. onCreateView binds the RecyclerView
 * and creates the presenter. Each onResume asks the presenter for the selected intro, which
 * answers through showItems with a fresh adapter. A tap on a row passes its position to
 * SupportViewPrepay.selectPage.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportIntroAdapter;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportIntroPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSupportIntro extends SupportBaseFragment implements PrepaySupportInterfaces.SupportIntroView, SupportIntroAdapter.SupportIntroListener {

    private RecyclerView recyclerView;

    public static FragmentSupportIntro newInstanceWithItem(SupportItem item) {
        FragmentSupportIntro result = new FragmentSupportIntro();
        result.setSupportItem(item);
        return result;
    }

    @Override
    public String getPageName() {
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new SupportIntroPresenter(this);
        // The presenter's context is set right after construction, before onResume asks it for
        // data.
        presenter.context = activity;
    }

    @Override
    public void showItems(List<SupportItem> items) {
        // Skips the update if the presenter answers before the list is bound.
        if(recyclerView != null) {
            // A new adapter and layout manager are made on each call, replacing the previous list.
            SupportIntroAdapter adapter = new SupportIntroAdapter(activity, items, new WeakReference<SupportIntroAdapter.SupportIntroListener>(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_intro, container, false);
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SupportIntroPresenter)presenter).showSelectedIntro();
    }

    @Override
    public void onItemClick(SupportItem item, int position) {
        // The row position is used directly as the page index, so list order must match page
        // order.
        SupportViewPrepay.selectPage(position);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.sup_intro_list);
    }
}
