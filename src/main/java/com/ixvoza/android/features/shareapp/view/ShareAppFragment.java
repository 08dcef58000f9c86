/*
 * Shows a share-app screen whose texts are all looked up by key through resolveString from one
 * LaunchProperties text group. onCreateView inflates fragment_share_app, and bindViews finds the
 * header and body views and fills them through populateTexts. Only after that does initViews
 * create a ShareAppPresenter from this fragment and the inherited activity. The number spinner and
 * confirm button get labels here but no listeners.
 */
package com.ixvoza.android.features.shareapp.view;

import al.myvodafone.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.shareapp.ShareAppInterfaces;
import com.ixvoza.android.features.shareapp.presenter.ShareAppPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;

public class ShareAppFragment extends BaseFragment implements ShareAppInterfaces.view {

    TextView headerText;
    TextView mainText;
    Spinner numberSpinner;
    Button confirmButton;
    TextView contactsButtonText;

    public ShareAppFragment() {
    }

    /**
     * Must run after the views are found, because each line dereferences a field that bindViews
     * assigns; calling it earlier throws a NullPointerException.
     */
    private void populateTexts() {
        headerText.setText(resolveString(LaunchProperties.vodafoneShare, "shareApp_lb_header_text"));
        mainText.setText(resolveString(LaunchProperties.vodafoneShare, "shareApp_lb_main_text"));
        numberSpinner.setPrompt((resolveString(LaunchProperties.vodafoneShare, "shareApp_tx_enter_vf_number")));
        confirmButton.setText(resolveString(LaunchProperties.vodafoneShare, "shareApp_bt_confirm"));
        contactsButtonText.setText(resolveString(LaunchProperties.vodafoneShare, "shareApp_bt_add_number_from_contacts"));
    }

    private void bindViews(View view) {
        // This id comes from the imported R class; the other ids name com.ixvoza.android.R in
        // full.
        TextView headerTitle = view.findViewById(R.id.headerTitle);
        headerTitle.setText(getScreenName());
        headerText = view.findViewById(com.ixvoza.android.R.id.header_txt);
        mainText = view.findViewById(com.ixvoza.android.R.id.main_txt);
        numberSpinner = view.findViewById(com.ixvoza.android.R.id.spinner);
        confirmButton = view.findViewById(com.ixvoza.android.R.id.buttonConfirm);
        contactsButtonText = view.findViewById(com.ixvoza.android.R.id.textView2);

        populateTexts();
    }

    public static ShareAppFragment newInstance() {
        ShareAppFragment fragment = new ShareAppFragment();
        return fragment;
    }

    @Override
    public String getScreenName() {
        // bindViews also uses this as the visible header title, so the screen name and the header
        // always show the same text.
        return resolveString(LaunchProperties.vodafoneShare, "shareApp_lb_page_title");
    }

    @Override
    public void initViews() {
        presenter = new ShareAppPresenter(this, activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class result is discarded; this fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(com.ixvoza.android.R.layout.fragment_share_app, container, false);
        bindViews(view);
        initViews();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
