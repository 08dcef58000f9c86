/*
 * Lists the user's past top-ups and their count, fetched through a history presenter each time the
 * screen resumes. onResume shows a progress dialog and asks the presenter to load; the presenter
 * then calls showHistory with the loaded data, or showNetworkError or showError. Both error
 * dialogs are given retryAction, which shows progress and loads again. Back press returns to the
 * main recharge screen.
 */
package com.ixvoza.android.features.recharge.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseFragment;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.helper.RechargeHistoryAdapter;
import com.ixvoza.android.features.recharge.presenter.RechargeHistoryPresenter;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.WrapContentListView;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.List;

public class FragmentRechargeHistory extends BaseFragment implements RechargeInterfaces.RechargeHistoryView {


    /**
     * Shared by both error dialogs; it repeats the onResume load step, progress included.
     */
    Runnable retryAction = new Runnable() {
        @Override
        public void run() {
            Dialogs.showProgress(activity);
            ((RechargeInterfaces.RechargeHistoryPresenter) presenter).loadHistory();
        }
    };
    /**
     * Bound in bindViews; showHistory toggles its visibility against emptyListText.
     */
    private WrapContentListView historyList;
    private TextView topUpsText;
    private TextView emptyListText;
    private TextView descriptionText;

    public static FragmentRechargeHistory newInstance() {
        return new FragmentRechargeHistory();
    }

    @Override
    public String getScreenName() {
        // Comes from a string resource, while the visible header is set from launch properties in
        // onResume.
        return getString(R.string.fragment_recharge_header);
    }

    @Override
    public boolean consumesBackPress() {
        // Back always goes to a new recharge fragment and is reported as handled.
        activity.replaceFragment(FragmentRecharge.newInstance());
        return true;
    }

    @Override
    public void initViews() {
        presenter = new RechargeHistoryPresenter(activity, this);
    }

    @Override
    public void showHistory(HomeDataModel homeDataModel) {
        // The presenter turns the raw home data into list rows; the adapter and the count both use
        // this list.
        List historyItemList = ((RechargeHistoryPresenter) presenter).buildHistoryItems(homeDataModel);
        RechargeHistoryAdapter historyAdapter = new RechargeHistoryAdapter(getContext(), historyItemList);
        historyList.setAdapter(historyAdapter);
        // The count is written even when zero, for example "0  " followed by the configured top-up
        // label.
        topUpsText.setText(historyItemList.size() + "  " + resolveString(LaunchProperties.myAccountPage, "myaccount_prepay_lb_topup_count"));
        Utils.logPair("DEBUG DATA READY ", historyItemList.size() + "");
        // An empty result hides the list and shows the configured empty message, and a non-empty
        // one does the reverse, so state from an earlier load is undone.
        if(historyItemList.size() == 0) {
            emptyListText.setVisibility(View.VISIBLE);
            emptyListText.setText(resolveString(LaunchProperties.rechargePage, "recharge_tx_history_empty"));
            historyList.setVisibility(View.GONE);
        } else {
            emptyListText.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkError() {
        // Network failures and other errors use different dialog types, but both retry with
        // retryAction.
        Dialogs.showDialogError(activity, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_HOME);
    }

    @Override
    public void showError(String errorMessage) {
        Dialogs.showDialogErrorWithMessage(activity, errorMessage, retryAction, Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_HOME);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        bindViews(view);
        // The presenter is created only after the views are bound, because its callbacks write to
        // them.
        initViews();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the history screen tracking event on every resume.
        OmnitureTags.trackEvent(18);
        ((TextView) getView().findViewById(al.myvodafone.android.R.id.headerTitle)).setText(resolveString(LaunchProperties.rechargePage, "recharge_tx_history_title"));
        descriptionText.setText(resolveString(LaunchProperties.rechargePage, "recharge_tx_history_description"));
        // Every resume starts a fresh load behind a progress dialog, so returning to the screen
        // refreshes the list.
        Dialogs.showProgress(activity);
        ((RechargeInterfaces.RechargeHistoryPresenter) presenter).loadHistory();
    }

    private void bindViews(View rootView) {
        // The list is a WrapContentListView, so it must be declared with that type in the layout,
        // or the cast fails.
        historyList = (WrapContentListView) rootView.findViewById(R.id.listview);
        topUpsText = (TextView) rootView.findViewById(R.id.txtTopUps);
        descriptionText = (TextView) rootView.findViewById(R.id.txtTopDescription);
        emptyListText = (TextView) rootView.findViewById(R.id.txtEmptyRechargeList);
    }
}
