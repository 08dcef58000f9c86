/*
 * Sends a customer's extra description for a complaint that has already been chosen, and shows the
 * result. The caller must first hand over the complaint through setComplaintData.
 * submitDescription then shows loading, writes the new text into that complaint's response object,
 * and passes that object to Service with this presenter as a weakly referenced listener. A success
 * callback shows the stored complaint with the description from the reply. Each error callback
 * hides loading and then shows an error, retry or network message. onDescriptionChanged separately
 * enables or disables sending as the text changes.
 */
package com.ixvoza.android.features.complaints.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.complaints.ComplaintTrackingInterfaces;
import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.CustomerComplaintResponse;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class CustomerComplaintPresenter extends BasePresenter implements ComplaintTrackingInterfaces.CustomerComplaintPresenter, ServiceListener.CustomerComplaintListener {

  private final ComplaintTrackingInterfaces.CustomerComplaintView view;
  /**
   * Null until setComplaintData runs. submitDescription changes its response object in place, so
   * anyone holding the same complaint sees the new description.
   */
  private ComplaintTrackingData complaintData;

  public CustomerComplaintPresenter(Context context, ComplaintTrackingInterfaces.CustomerComplaintView view) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
    this.context = context;
  }

  /**
   * Does nothing; the stored complaint and the send state are left as they are.
   */
  public void reset() {

  }

  /**
   * An empty description disables sending, and any other text enables it.
   */
  public void onDescriptionChanged(String description) {
    if (Utils.isBlank(description)) {
      view.disableSend();
    } else {
      view.enableSend();

    }
  }

  /**
   * With no stored complaint, or no response inside it, nothing is written and null is passed as
   * the request. A null description is stored as an empty string.
   */
  public void submitDescription(String description) {
    view.showLoading();
    if (complaintData != null && complaintData.getResponse() != null) {
      complaintData.getResponse().desc = description == null ? "" : description;
    }
    Service.sendCustomerComplaint(complaintData != null ? complaintData.getResponse() : null, new WeakReference<ServiceListener.CustomerComplaintListener>(this));
  }

  /**
   * None of the error callbacks here null-check serviceId or msg, so a null msg reaches showError
   * unchanged.
   */
  @Override
  public void onClientFailure(String serviceId) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showNetworkError();
    }
  }


  /**
   * Connection, timeout and server failures all end in showRetry after loading is hidden.
   */
  @Override
  public void onConnectionError(String serviceId) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showRetry();
    }
  }

  @Override
  public void onTimeoutError(String serviceId) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showRetry();
    }

  }

  @Override
  public void onServerFailure(String serviceId) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showRetry();
    }
  }

  /**
   * A generic error shows the timeout error rather than a retry.
   */
  @Override
  public void onGenericError(String serviceId) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showTimeoutError();
    }
  }

  @Override
  public void onServerErrorMessage(String serviceId, String msg) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showError(msg);
    }
  }

  
  public void onStart() {

  }

  
  public void onStop() {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public Context getContext() {
    Context context = this.context;
    // Throws if the inherited context field is null.
    Intrinsics.checkNotNullExpressionValue(context, "this.context");
    return context;
  }

  public final ComplaintTrackingData getComplaintData() {
    return complaintData;
  }

  public final void setComplaintData(ComplaintTrackingData complaintData) {
    this.complaintData = complaintData;
  }

  @Override
  public void onCustomerComplaintResponse(CustomerComplaintResponse customerComplaintResponse) {
    // Passes the stored complaint, which already carries the description set in submitDescription.
    // A null reply gives a null description.
    view.showComplaintDetails(complaintData, customerComplaintResponse != null ? customerComplaintResponse.getDesc() : null);
  }

  @Override
  public void onClientErrorMessage(String serviceId, String msg) {
    ComplaintTrackingInterfaces.CustomerComplaintView view = this.view;
    if (view != null) {
      view.hideLoading();
    }
    ComplaintTrackingInterfaces.CustomerComplaintView errorView = this.view;
    if (errorView != null) {
      errorView.showError(msg);
    }
  }
}
