/*
 * Shows the details screen for enabling diverts by inflating its layout and attaching an
 * EnableDivertsDetailsPresenter with the activity as context. The page name comes from the
 * description of the presenter's item.
 */
package com.ixvoza.android.features.support.prepay.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.presenter.EnableDivertsDetailsPresenter;

public class FragmentsEnableDivertsDetails extends SupportBaseFragment implements PrepaySupportInterfaces.SupportEnableDivertsDetailsView {


    @Override
    public String getPageName() {
        // Needs the presenter, so it only works after onCreateView has run initViews.
        return presenter.getItem().getDescription();
    }

    @Override
    public void initViews() {
        presenter = new EnableDivertsDetailsPresenter(this);
        presenter.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sup_divert_details, container, false);
        bindViews(rootView);
        initViews();

        return rootView;
    }

    private void bindViews(View rootView) {

    }

}
