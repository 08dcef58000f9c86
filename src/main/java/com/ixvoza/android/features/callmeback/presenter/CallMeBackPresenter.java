/*
 * Drives a call-me-back screen: it validates a receiver number, checks the user's eligibility,
 * sends the request, and loads the request history, reporting each stage to a view.
 * requestCallMeBack normalizes and validates the number, stores it in msisdn and starts
 * checkEligibility. A successful eligibility response calls submitCallMeBack with that stored
 * number, and a successful submit records the number in the helper's recent list. Service calls
 * reach back through the listener callbacks, which branch on three service ids to choose an error
 * screen and a retry runnable. Every view call goes through getView, so nothing is drawn once the
 * UI is gone.
 */
package com.ixvoza.android.features.callmeback.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryData;
import com.ixvoza.android.features.callmeback.business.CallMeBackHistoryTexts;
import com.ixvoza.android.features.callmeback.business.CallMeBackModel;
import com.ixvoza.android.features.callmeback.helper.CallMeBackHelper;
import com.ixvoza.android.features.callmeback.view.CallMeBackInterfaces;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.responses.CallMeBackHistoryResponse;
import com.ixvoza.android.service.responses.CallMeBackResponse;
import com.ixvoza.android.service.responses.CheckEligibilityResponse;
import com.ixvoza.android.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the view's presenter and as the callback target for the history, eligibility and
 * call-me-back service calls, so all results and errors for the screen arrive here.
 */
public final class CallMeBackPresenter extends BasePresenter implements
        CallMeBackInterfaces.Presenter,
        ServiceListener.CallMeBackHistoryListener,
        ServiceListener.CheckEligibilityListener,
        ServiceListener.CallMeBackListener {

    /**
     * Owns the recent-number store, request building and response mapping; it is created once in
     * the constructor and used for the presenter's whole life.
     */
    private final CallMeBackHelper helper;
    private CallMeBackInterfaces.View view;
    /**
     * Last number that passed validation, in normalized form; it starts empty and only
     * requestCallMeBack sets it. The eligibility response, the submit retry and the success
     * handler all read it, so they act on the same number.
     */
    private String msisdn;

    /**
     * Retry actions handed to the view together with error messages; running one repeats the
     * matching service call from the start.
     */
    private final Runnable historyRetry = new Runnable() {
        @Override
        public final void run() {
            CallMeBackPresenter.this.fetchHistory();
        }
    };
    private final Runnable eligibilityRetry = new Runnable() {
        @Override
        public final void run() {
            CallMeBackPresenter.this.checkEligibility();
        }
    };
    /**
     * Reads msisdn when it runs, not when the error was shown, so a retry sends whatever number
     * requestCallMeBack stored most recently.
     */
    private final Runnable callMeBackRetry = new Runnable() {
        @Override
        public final void run() {
            CallMeBackPresenter.this.submitCallMeBack(CallMeBackPresenter.this.msisdn);
        }
    };

    /**
     * Sets the view and an empty msisdn before any request is made; the two-argument constructor
     * below delegates here and then sets the context.
     */
    public CallMeBackPresenter(CallMeBackInterfaces.View view) {
        this.view = view;
        this.msisdn = "";
        this.context = context;
        this.helper = new CallMeBackHelper();
    }

    /**
     * Showing and hiding the screen trigger no loading or cleanup here.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }

    /**
     * Redraws the recent-number list from the helper's store, with no network call.
     */
    @Override
    public void onRefresh() {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showRecentRecharges(this.helper.loadRecentMsisdns().getItems());
        }
    }

    /**
     * Copies the number from a chosen recent entry into the receiver field; it does not validate
     * it or send a request.
     */
    public void showRechargeItem(RecentRechargeItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            String msisdn = item.getMsisdn();
            Intrinsics.checkExpressionValueIsNotNull(msisdn, "item.msisdn");
            view.showReceiverNumber(msisdn);
        }
    }

    /**
     * Handles the numbers found for one chosen contact.
     */
    public void showNumbers(List<String> phoneNumbers) {
        Intrinsics.checkParameterIsNotNull(phoneNumbers, "phoneNumbers");
        // An empty list leaves the view unchanged.
        if (phoneNumbers.isEmpty()) {
            return;
        }
        // Exactly one number fills the receiver field directly; for example ["0612"] shows "0612"
        // without a picker.
        if (phoneNumbers.size() == 1) {
            CallMeBackInterfaces.View view = getView();
            if (view != null) {
                view.showReceiverNumber(phoneNumbers.get(0));
                return;
            }
            return;
        }
        // Two or more numbers, such as ["0612", "0745"], open a choice dialog and do not fill the
        // field yet.
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showOptions(phoneNumbers);
        }
    }

    /**
     * Fills the receiver field with the given text as it is; validation only happens later in
     * requestCallMeBack.
     */
    public void showPhoneNumber(String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showReceiverNumber(phoneNumber);
        }
    }

    /**
     * Checked with Kotlin Intrinsics, which throws on a null argument. An invalid number leaves
     * the stored msisdn unchanged and only shows showInvalidNumber.
     */
    public void requestCallMeBack(String msisdn) {
        Intrinsics.checkParameterIsNotNull(msisdn, "msisdn");
        // Validation runs on the normalized form, so the number the regex accepts is the same form
        // that gets stored and sent.
        String normalizedMsisdn = Utils.normalizeMsisdn(msisdn);
        Intrinsics.checkExpressionValueIsNotNull(normalizedMsisdn, "Utils.normalizeMsisdn(msisdn)");
        // Eligibility is checked first; the actual request is sent only from
        // onCheckEligibilityResponse, which submits the msisdn stored below.
        if (isValidNumber(normalizedMsisdn)) {
            String normalizedMsisdnValue = Utils.normalizeMsisdn(msisdn);
            Intrinsics.checkExpressionValueIsNotNull(normalizedMsisdnValue, "Utils.normalizeMsisdn(msisdn)");
            this.msisdn = normalizedMsisdnValue;
            checkEligibility();
        } else {
            CallMeBackInterfaces.View view = getView();
            if (view != null) {
                view.showInvalidNumber();
            }
        }
    }

    /**
     * Empties the stored recent list, then reloads it from the helper, so the view shows whatever
     * the store holds after clearing.
     */
    public void resetHistory() {
        this.helper.clearRecentHistory();
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showRecentRecharges(this.helper.loadRecentMsisdns().getItems());
        }
    }

    /**
     * Requests the history for the signed-in user's own international number over the "sms"
     * channel; the result arrives in onCallMeBackHistoryResponse or one of the error callbacks.
     */
    public void fetchHistory() {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showLoading();
        }
        String username = Utils.getInternationalMsisdn();
        String messageChannel = "sms";
        // The service gets only a weak reference, so a pending request does not keep this
        // presenter alive; if the presenter is collected first, no callback reaches it.
        WeakReference<ServiceListener.CallMeBackHistoryListener> listener = new WeakReference<>(this);
        Service.getCallMeBackHistory(username, messageChannel, listener);
    }

    /**
     * Returns false for a blank number without reading the pattern; otherwise the number must
     * match the phone-number regex from the launch configuration.
     */
    private final boolean isValidNumber(String number) {
        LaunchProperties launchProperties = LaunchProperties.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(launchProperties, "LaunchProperties.getInstance()");
        ResponseLPConfig.Regex regex = launchProperties.getRegex();
        if (!Utils.isBlank(number)) {
            Intrinsics.checkExpressionValueIsNotNull(regex, "regex");
            return Utils.matchesRegex(regex.getPhoneNumber(), number);
        }
        return false;
    }

    /**
     * Asks whether the signed-in user may use the "callmeback" service, sending fixed product type
     * and plan id strings; the reply goes to onCheckEligibilityResponse.
     */
    private final void checkEligibility() {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showLoading();
        }
        String login = Utils.getInternationalMsisdn();
        String service = "callmeback";
        String productType = "0";
        String productPlanId = "0";
        WeakReference<ServiceListener.CheckEligibilityListener> listener = new WeakReference<>(this);
        Service.checkEligibility(login, service, productType, productPlanId, listener);
    }

    /**
     * Sends the request from the user's own international number to the receiver, with the body
     * built by the helper. Callers pass msisdn, which requestCallMeBack has already validated.
     */
    public final void submitCallMeBack(String receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.showLoading();
        }
        String username = Utils.getInternationalMsisdn();
        WeakReference<ServiceListener.CallMeBackListener> listener = new WeakReference<>(this);
        Service.requestCallMeBack(helper.buildRequest(username, receiver), listener);
    }

    // Returns the view only while its UI is still alive.
    private final CallMeBackInterfaces.View getView() {
        if (!Utils.isUiAlive(this.view)) {
            return null;
        }
        return this.view;
    }

    /**
     * Hides the spinner, then maps the raw response into the history rows and the texts shown with
     * them.
     */
    @Override
    public void onCallMeBackHistoryResponse(CallMeBackHistoryResponse[] response) {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        CallMeBackHistoryTexts historyTexts = this.helper.toHistoryTexts(response);
        CallMeBackHistoryData[] historyData = this.helper.toHistoryData(response, 0);
        CallMeBackInterfaces.View historyView = getView();
        if (historyView != null) {
            historyView.showHistory(historyData, historyTexts);
        }
    }

    /**
     * Shows a message with a history retry only if the error carries a message; a null error or a
     * null message just hides the spinner.
     */
    @Override
    public void onCallMeBackHistoryError(ErrorModel error) {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        if (error != null && error.getMessage() != null) {
            CallMeBackInterfaces.View errorView = getView();
            if (errorView != null) {
                String message = error.getMessage();
                Intrinsics.checkExpressionValueIsNotNull(message, "error.message");
                errorView.showErrorWithMessage(false, this.historyRetry, message);
            }
        }
    }

    /**
     * Handles a successful submit.
     */
    @Override
    public void onCallMeBackResponse(CallMeBackResponse callMeBackResponse) {
        Intrinsics.checkParameterIsNotNull(callMeBackResponse, "callMeBackResponse");
        CallMeBackInterfaces.View loadingView = getView();
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        // The number is recorded with the current time before the response is checked, so it joins
        // the recent list even when no success text follows.
        RecentRechargeItem item = new RecentRechargeItem(this.msisdn, System.currentTimeMillis());
        this.helper.addRecentItem(item);
        CallMeBackModel callMeBackModel = this.helper.toModel(callMeBackResponse);
        // A success message is shown only when the mapped model exists and has a value; otherwise
        // only the spinner disappears.
        if ((callMeBackModel != null ? callMeBackModel.getValue() : null) != null) {
            CallMeBackInterfaces.View view = getView();
            if (view != null) {
                String value = callMeBackModel.getValue();
                Intrinsics.checkExpressionValueIsNotNull(value, "callMeBackModel.value");
                view.showSuccessMessage(value);
            }
        }
    }

    /**
     * Same pattern as the history error, but a retry resends the stored msisdn through
     * callMeBackRetry.
     */
    @Override
    public void onCallMeBackError(ErrorModel error) {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        if (error != null && error.getMessage() != null) {
            CallMeBackInterfaces.View errorView = getView();
            if (errorView != null) {
                String message = error.getMessage();
                Intrinsics.checkExpressionValueIsNotNull(message, "error.message");
                errorView.showErrorWithMessage(false, this.callMeBackRetry, message);
            }
        }
    }

    /**
     * The eligibility step is the gate before the real request.
     */
    @Override
    public void onCheckEligibilityResponse(CheckEligibilityResponse checkEligibilityResponse) {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        // Only a non-null response whose mapped model has a value leads to the submit. Otherwise
        // the flow stops with the spinner hidden and no message.
        if (checkEligibilityResponse != null
                && this.helper.toEligibilityModel(checkEligibilityResponse).getValue() != null) {
            submitCallMeBack(this.msisdn);
        }
    }

    /**
     * A message with a retry of the eligibility check is shown only when the error has a message.
     */
    @Override
    public void onCheckEligibilityError(ErrorModel error) {
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        if (error != null && error.getMessage() != null) {
            CallMeBackInterfaces.View errorView = getView();
            if (errorView != null) {
                String message = error.getMessage();
                Intrinsics.checkExpressionValueIsNotNull(message, "error.message");
                errorView.showErrorWithMessage(false, this.eligibilityRetry, message);
            }
        }
    }

    /**
     * A server failure shows a service error with the retry runnable that matches the failed call.
     */
    @Override
    public void onServerFailure(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        // Switches on the id's hash first and then confirms it with equals, so each case constant
        // pairs with the string tested inside it. An id matching none of the three cases only
        // hides the spinner.
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(true, this.callMeBackRetry);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(false, this.historyRetry);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(true, this.eligibilityRetry);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Unlike the server variant below, client messages for the submit and eligibility calls are
     * shown with no retry; only the history call offers one.
     */
    @Override
    public void onClientErrorMessage(String serviceId, String msg) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorMessage(msg);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorWithMessage(false, this.historyRetry, msg);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorMessage(msg);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Here every known service gets showErrorWithMessage with its own retry runnable, in contrast
     * to onClientErrorMessage above.
     */
    @Override
    public void onServerErrorMessage(String serviceId, String msg) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        // The flag passed here is true for the submit and eligibility calls and false for history,
        // the same split used by the failure, connection and timeout handlers.
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorWithMessage(true, this.callMeBackRetry, msg);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorWithMessage(false, this.historyRetry, msg);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showErrorWithMessage(true, this.eligibilityRetry, msg);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * A connection error shows the network error screen with the retry runnable that matches the
     * failed call.
     */
    @Override
    public void onConnectionError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showNetworkError(true, this.callMeBackRetry);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showNetworkError(false, this.historyRetry);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showNetworkError(true, this.eligibilityRetry);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * For the submit and eligibility calls a client failure shows a generic error with no retry;
     * only the history call gets a service error with its retry.
     */
    @Override
    public void onClientFailure(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showGenericError();
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(false, this.historyRetry);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showGenericError();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every known service gets the timeout screen with its own retry runnable.
     */
    @Override
    public void onTimeoutError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showTimeoutError(true, this.callMeBackRetry);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showTimeoutError(false, this.historyRetry);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showTimeoutError(true, this.eligibilityRetry);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Exposes the context held by the base class, which the two-argument constructor sets.
     */
    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Any unexpected error is shown as a service error, with the same flags and retries as
     * onServerFailure.
     */
    @Override
    public void onGenericError(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
        CallMeBackInterfaces.View view = getView();
        if (view != null) {
            view.hideLoading();
        }
        CallMeBackInterfaces.View loadingView = getView();
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        // Same id matching as in the other handlers; an unknown id leaves only the spinner hidden.
        switch ((serviceId.hashCode())) {
            case (523335607):
                if (serviceId.equals("SERVICE_CALL_ME_BACK")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(true, this.callMeBackRetry);
                        return;
                    }
                    return;
                }
                return;
            case (724374140):
                if (serviceId.equals("SERVICE_CALLMEBACK_HISTORY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(false, this.historyRetry);
                        return;
                    }
                    return;
                }
                return;
            case (1002358636):
                if (serviceId.equals("SERVICE_CHECK_ELIGIBILITY")) {
                    CallMeBackInterfaces.View errorView = getView();
                    if (errorView != null) {
                        errorView.showServiceError(true, this.eligibilityRetry);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Delegates to the view-only constructor so that msisdn and the helper are initialized, then
     * checks the context for null and stores it.
     */
    public CallMeBackPresenter(Context context, CallMeBackInterfaces.View view) {
        this(view);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.view = view;
        this.context = context;
    }
}
