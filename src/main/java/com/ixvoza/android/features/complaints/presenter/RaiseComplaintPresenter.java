/*
 * Checks and sends a new complaint. onInputChanged enables sending only when both the description
 * and the email are filled in. submitComplaint then tests the email against the email rule from
 * the LaunchProperties singleton. On a match it shows loading and sends the request built by
 * RaiseComplaintHelper, using the number from Utils.getInternationalMsisdn as party ID. Replies
 * come back through the listener callbacks, each of which maps a result or an error onto a view
 * message.
 */
package com.ixvoza.android.features.complaints.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.complaints.RaiseComplaintInterfaces;
import com.ixvoza.android.features.complaints.helper.RaiseComplaintHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.responses.RaiseComplaintResponse;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class RaiseComplaintPresenter extends BasePresenter implements RaiseComplaintInterfaces.RaiseComplaintPresenter, ServiceListener.RaiseComplaintListener {
  private final RaiseComplaintInterfaces.RaiseComplaintView view;
  private final RaiseComplaintHelper helper;

  public RaiseComplaintPresenter(Context context, RaiseComplaintInterfaces.RaiseComplaintView view) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
    this.context = context;
    this.helper = new RaiseComplaintHelper();
  }

  /**
   * Both fields are required: if either is empty sending is disabled, otherwise enabled.
   */
  public void onInputChanged(String description, String email) {
    if (Utils.isBlank(description) || Utils.isBlank(email)) {
      this.view.disableSend();
    } else {
      this.view.enableSend();
    }
  }

  public void submitComplaint(String description, String email) {
    LaunchProperties launchProperties = LaunchProperties.getInstance();
    Intrinsics.checkNotNullExpressionValue(launchProperties, "LaunchProperties.getInstance()");
    ResponseLPConfig.Regex regex = launchProperties.getRegex();
    // Uses the configured email rule as text when it exists and is not blank, and an empty pattern
    // otherwise. Whether the email then matches is decided by Utils.matchesRegex.
    String pattern = regex != null && !Utils.isBlank(regex.getEmailRule()) ? regex
        .getEmailRule().toString()
        : "";
    // only send the complaint when the email matches the configured rule
    if (Utils.matchesRegex(pattern, email)) {
      // Loading shows only for a valid email, before the request goes out.
      this.view.showLoading();
      // The third argument becomes the customer account's party ID in the built request.
      Service.raiseComplaint(this.helper.buildRequest(description, email, Utils.getInternationalMsisdn()), new WeakReference<ServiceListener.RaiseComplaintListener>(this));
    } else {
      this.view.showInvalidEmail();
    }
  }

  @Override
  public Context getContext() {
    Context context = this.context;
    Intrinsics.checkNotNullExpressionValue(context, "this.context");
    return context;
  }

  @Override
  public void onServerErrorMessage(String serviceId, String msg) {
    RaiseComplaintInterfaces.RaiseComplaintView raiseComplaintView = this.view;
    if (raiseComplaintView != null)
      raiseComplaintView.showError(msg);
  }

  /**
   * Connection errors and server failures both show the full-screen error.
   */
  @Override
  public void onConnectionError(String serviceId) {
    RaiseComplaintInterfaces.RaiseComplaintView raiseComplaintView = this.view;
    if (raiseComplaintView != null)
      raiseComplaintView.showFullScreenError();
  }

  /**
   * Client error messages and raise-complaint errors both appear through showDescriptionError.
   */
  @Override
  public void onClientErrorMessage(String serviceId, String msg) {
    this.view.showDescriptionError(msg);
  }

  @Override
  public void onClientFailure(String serviceId) {
    this.view.showNetworkError();
  }

  @Override
  public void onRaiseComplaintResponse(RaiseComplaintResponse response) {
    // A null response shows the submitted state with a null description.
    this.view.showSubmitted((response != null) ? response.getDesc() : null);
  }

  @Override
  public void onRaiseComplaintError(ErrorModel error) {
    // A null error passes a null message to the view.
    this.view.showDescriptionError((error != null) ? error.getMessage() : null);
  }

  @Override
  public void onServerFailure(String serviceId) {
    RaiseComplaintInterfaces.RaiseComplaintView raiseComplaintView = this.view;
    if (raiseComplaintView != null)
      raiseComplaintView.showFullScreenError();
  }

  /**
   * A timeout shows the backend error, while a generic error shows the timeout error.
   */
  @Override
  public void onTimeoutError(String serviceId) {
    this.view.showBackendError();
  }

  @Override
  public void onGenericError(String serviceId) {
    this.view.showTimeoutError();
  }

  
  /**
   * The lifecycle methods do nothing.
   */
  public void onStart() {}

  
  public void onStop() {}

  @Override
  public void onDestroy() {}
}
