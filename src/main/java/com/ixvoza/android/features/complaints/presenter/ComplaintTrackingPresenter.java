/*
 * Loads the subscriber's complaint list and routes the outcome to a view. loadComplaints shows
 * loading and asks Service for the complaints of the number from Utils.getInternationalMsisdn,
 * passing itself as the listener. The service then calls back either onComplaintTrackingResponse,
 * which maps the array through ComplaintTrackingHelper into ComplaintTrackingData for
 * showComplaints, or one of the error callbacks. Every callback hides loading before showing its
 * result or error, and every view call is skipped when the view is null. openComplaint forwards a
 * chosen item to the view for display.
 */
package com.ixvoza.android.features.complaints.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.complaints.ComplaintTrackingInterfaces;
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;
import com.ixvoza.android.features.complaints.helper.ComplaintTrackingHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ComplaintTrackingPresenter extends BasePresenter
        implements ComplaintTrackingInterfaces.Presenter, ServiceListener.ComplaintTrackingListener {
    /**
     * The view may be null, because the constructor checks only context; every method therefore
     * null-checks the view before using it.
     */
    private final ComplaintTrackingInterfaces.View view;
    private final ComplaintTrackingHelper helper;

    /**
     * Stores context in the inherited field that getContext returns, and creates the helper once
     * for all responses.
     */
    public ComplaintTrackingPresenter(Context context, ComplaintTrackingInterfaces.View view) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.view = view;
        this.context = context;
        this.helper = new ComplaintTrackingHelper();
    }

    public void loadComplaints() {
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.showLoading();
        }
        // The listener is passed inside a WeakReference, which by itself does not keep this
        // presenter reachable. The two numeric arguments are fixed at 0.
        Service.getComplaintTracking(Utils.getInternationalMsisdn(), 0, 0, new WeakReference<ServiceListener.ComplaintTrackingListener>(this));
    }

    @Override
    public Context getContext() {
        return this.context;
    }


    @Override
    public void onComplaintTrackingResponse(ComplaintTrackingResponse[] complaintTrackingResponses) {
        Intrinsics.checkNotNullParameter(complaintTrackingResponses, "complaintTrackingResponses");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        List<ComplaintTrackingData> data = this.helper.mapToComplaintData(complaintTrackingResponses);
        ComplaintTrackingInterfaces.View complaintsView = this.view;
        if (complaintsView != null) {
            complaintsView.showComplaints(data);
        }
    }

    /**
     * No connection, timeout and server error all end in showRetry. Error messages show msg, and
     * a generic error shows the timeout error.
     */
    @Override
    public void onConnectionError(String serviceId) {
        // serviceId is only null-checked here and in the other error callbacks; it never changes
        // which error is shown.
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showRetry();
        }
    }

    @Override
    public void onTimeoutError(String serviceId) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showRetry();
        }
    }

    @Override
    public void onServerFailure(String serviceId) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showRetry();
        }
    }

    @Override
    public void onGenericError(String serviceId) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showTimeoutError();
        }
    }

    /**
     * A client failure shows the network error; nothing here starts a new login.
     */
    @Override
    public void onClientFailure(String serviceId) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showNetworkError();
        }
    }

    /**
     * The service's message reaches showError unchanged. A null msg throws in the parameter check
     * before loading is hidden, as in onServerErrorMessage.
     */
    @Override
    public void onClientErrorMessage(String serviceId, String msg) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showError(msg);
        }
    }

    @Override
    public void onServerErrorMessage(String serviceId, String msg) {
        Intrinsics.checkNotNullParameter(serviceId, "serviceId");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        ComplaintTrackingInterfaces.View errorView = this.view;
        if (errorView != null) {
            errorView.showError(msg);
        }
    }

    /**
     * complaintData is passed on without a null check, so the view receives whatever the caller
     * chose.
     */
    public final void openComplaint(ComplaintTrackingData complaintData) {
        ComplaintTrackingInterfaces.View view = this.view;
        if (view != null) {
            view.showComplaint(complaintData);
        }
    }

    
    /**
     * onStart, onStop and onDestroy do nothing, so nothing here cancels a request still in flight
     * when the screen stops.
     */
    public void onStart() {

    }

    
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
