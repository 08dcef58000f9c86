/*
 * Lets the user edit and submit the description of one tracked complaint, then reports each
 * service outcome to the view. setComplaint must be called before saveDescription, because the
 * request is sent only when a complaint is present. Every callback hides the loading indicator
 * before changing the view, so each outcome clears the indicator that saveDescription showed.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import android.content.Context;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;

import java.lang.ref.WeakReference;

public class SupportComplaintFormPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportComplaintsFormPresenter, ServiceListener.CustomerComplaintListener {

    /**
     * Package-private and set only through setComplaint; its response is what gets edited and
     * sent.
     */
    ComplaintTrackingItem complaint;
    private PrepaySupportInterfaces.SupportComplaintsFormView view;

    public
    SupportComplaintFormPresenter(PrepaySupportInterfaces.SupportComplaintsFormView view) {
        this.view = view;
    }

    public void setComplaint(ComplaintTrackingItem complaint) {
        this.complaint = complaint;
    }

    public ComplaintTrackingItem getComplaint() {
        return complaint;
    }

    @Override
    public void onClientFailure(String s) {
        view.hideLoading();
        view.showSuccess();
    }

    @Override
    public void onGenericError(String s) {
        view.hideLoading();
        view.showSuccess();
    }

    @Override
    public void onTimeoutError(String s) {
        view.hideLoading();
        view.clearForm();
    }

    public void saveDescription(String desc) {
        view.showLoading();
        if (complaint != null) {
            // The new description is written onto the response before it is sent, so the request
            // carries the edited text.
            complaint.getResponse().setDesc(desc);
            // The service gets a weak reference, so a pending request does not keep this presenter
            // alive.
            Service.sendCustomerComplaint(
                    complaint.getResponse(),
                    new WeakReference<ServiceListener.CustomerComplaintListener>(this)
            );
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onCustomerComplaintResponse(CustomerComplaintResponse complaintResponse) {
        view.hideLoading();
        view.showTrackingItem(complaint, complaintResponse.getDesc());
    }

    @Override
    public void onClientErrorMessage(String errorCode, String error) {
        view.hideLoading();
        view.showError(error);
    }

    @Override
    public void onConnectionError(String error) {
        view.hideLoading();
        view.showSubmitButton();
    }

    @Override
    public void onServerFailure(String s) {
        view.hideLoading();
        view.showSuccess();
    }

    @Override
    public void onServerErrorMessage(String errorCode, String error) {
        view.hideLoading();
        view.showError(error);
    }
}
