/*
 * Lists the user's tracked complaints. Each onResume first shows the list, then asks the presenter
 * to load complaints, which answers through showComplaints or one of the error callbacks. The
 * error callbacks switch the container to its empty state, hide the list and open an error dialog
 * whose retry reloads the complaints. Tapping a complaint pushes a details fragment onto the
 * container.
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
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBaseFragment;
import com.ixvoza.android.features.support.prepay.helper.SupportComplaintsAdapter;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.presenter.SupportComplaintsPresenter;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSupportMyComplaints extends SupportBaseFragment implements PrepaySupportInterfaces.SupportComplaintsView, SupportComplaintsAdapter.SupportComplaintsListener {

    private RecyclerView complaintsList;

    public static FragmentSupportMyComplaints newInstanceWithItem(SupportItem item) {
        FragmentSupportMyComplaints result = new FragmentSupportMyComplaints();
        result.setSupportItem(item);
        return result;
    }

    /**
     * No support item is set here. getPageName reads a launch property instead, so it does not
     * need one.
     */
    public static FragmentSupportMyComplaints newInstance() {
        return new FragmentSupportMyComplaints();
    }

    @Override
    public String getPageName() {
        return Utils.getLaunchProperty(LaunchProperties.support247Page, "support247_menu_my_complaints");
    }

    @Override
    public void initViews() {
        presenter = new SupportComplaintsPresenter(this);
        presenter.context = activity;
    }

    @Override
    public void showComplaints(List<ComplaintTrackingItem> items) {
        if(complaintsList != null) {
            // The adapter is rebuilt on every load and holds this fragment only weakly as its
            // click listener.
            SupportComplaintsAdapter adapter = new SupportComplaintsAdapter(activity, items, new WeakReference<SupportComplaintsAdapter.SupportComplaintsListener>(this));
            complaintsList.setLayoutManager(new LinearLayoutManager(activity));
            complaintsList.setAdapter(adapter);
        }
    }

    @Override
    public void showEmptyState() {
        containerFragment.showLoading();
    }

    @Override
    public void showNoComplaints() {
        containerFragment.showContent();
        complaintsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSpinner() {
        containerFragment.hideLoading();
    }

    @Override
    public void showMessage(String message) {
        showErrorState(message);
        // The error callbacks differ only in message and dialog type: full-screen here, timeout
        // for showNoInternet, full-screen for hideContent and network for showContent.
        Dialogs.showDialogErrorWithMessage(activity, message, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showNoInternet() {
        showErrorState(getLocalizedText(LaunchProperties.globalPage, "global_backend_error_message"));
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_TIMEOUT_DISMISS);
    }

    @Override
    public void hideContent() {
        showErrorState(getLocalizedText(LaunchProperties.globalPage, "global_backend_error_message"));
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_FULL_SCREEN_DISMISS);
    }

    @Override
    public void showContent() {
        showErrorState(getLocalizedText(LaunchProperties.globalPage, "global_backend_error_message"));
        Dialogs.showDialogError(activity, createRetryAction(), Dialogs.DialogErrorType.ERROR_TYPE_NETWORK_DISMISS);
    }

    @Override
    public void showSearch() {
        containerFragment.showEmptyState();
        complaintsList.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_complaints, container, false);
        bindViews(view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the list's visibility before loading, so a resume after an earlier error does
        // not keep the empty state.
        showComplaintsList();
        ((SupportComplaintsPresenter)presenter).loadComplaints();
    }

    @Override
    public void onComplaintClick(ComplaintTrackingItem item, int position) {
        // The details page is added on top through the container, so going back returns to this
        // list.
        containerFragment.addFragment(FragmentSupportComplaintsDetails.newInstance(item, false,""));
    }

    private void bindViews(View view) {
        complaintsList = (RecyclerView) view.findViewById(R.id.sup_complaints_list);
    }

    private void showErrorState(String errorMessage) {
        containerFragment.showEmptyState();
        complaintsList.setVisibility(View.GONE);
    }

    private void showComplaintsList() {
        containerFragment.showContent();
        complaintsList.setVisibility(View.VISIBLE);
    }

    /**
     * Each dialog gets a new Runnable. Running it reloads through the same presenter call as
     * onResume.
     */
    private Runnable createRetryAction() {
        return new Runnable() {
            @Override
            public void run() {
                ((SupportComplaintsPresenter)presenter).loadComplaints();
            }
        };
    }
}
