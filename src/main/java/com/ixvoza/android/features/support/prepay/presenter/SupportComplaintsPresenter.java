/*
 * Loads the complaints tracked for the user's number and tells the view which state to show.
 * loadComplaints puts the view into its empty state and asks the service for tracking data,
 * passing a weak reference back to this presenter. The service then calls
 * onComplaintTrackingResponse or one of the error callbacks. Each of these hides the spinner and
 * shows the list, the search, a message or a no-content state.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SupportComplaintsPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportComplaintsPresenter, ServiceListener.ComplaintTrackingListener {

    /**
     * Replaced on every response with the items converted from it.
     */
    private List<ComplaintTrackingItem> complaints;
    private PrepaySupportInterfaces.SupportComplaintsView view;

    public
    SupportComplaintsPresenter(PrepaySupportInterfaces.SupportComplaintsView view) {
        this.view = view;
    }

    @Override
    public void onComplaintTrackingResponse(ComplaintTrackingResponse[] response) {

        complaints = ComplaintTrackingItem.fromResponses(response);

        // A null result and an empty list both lead to the search view; one or more items show the
        // list.
        if (complaints != null && complaints.size() > 0) {
            view.showNoComplaints();
            view.showComplaints(complaints);
        } else {
            view.showSearch();
        }
        // The spinner is hidden in both branches, after the content has been chosen.
        view.hideSpinner();
    }

    public void loadComplaints() {
        view.showEmptyState();
        // The number comes from Utils in international form; the two zero arguments are passed as
        // they stand.
        Service.getComplaintTracking(
                Utils.getInternationalMsisdn(),
                0,
                0,
                new WeakReference<ServiceListener.ComplaintTrackingListener>(this)
        );
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onClientFailure(String s) {
        view.hideSpinner();
        view.hideContent();
    }

    @Override
    public void onClientErrorMessage(String errorCode, String error) {
        view.hideSpinner();
        view.showMessage(error);
    }

    @Override
    public void onServerFailure(String s) {
        view.hideSpinner();
        view.hideContent();
    }

    @Override
    public void onGenericError(String s) {
        view.hideSpinner();
        view.hideContent();
    }

    @Override
    public void onServerErrorMessage(String errorCode, String error) {
        view.hideSpinner();
        view.showMessage(error);
    }

    @Override
    public void onTimeoutError(String s) {
        view.hideSpinner();
        view.showNoInternet();
    }

    @Override
    public void onConnectionError(String error) {
        view.hideSpinner();
        view.showContent();
    }
}
