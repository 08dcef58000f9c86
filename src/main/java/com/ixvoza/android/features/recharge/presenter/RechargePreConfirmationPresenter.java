/*
 * Sends a recharge for a target number and, on success, records that number in the recent-numbers
 * history. sendRecharge builds the nested request with the user's own number as sender, keeps the
 * target in a static field and calls the service; the listener callbacks then decide what the view
 * shows. Only onRechargeResponse saves the number, first stripping the prefix that sendRecharge
 * added, so the history holds the shorter form.
 */
package com.ixvoza.android.features.recharge.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.helper.RecentRechargeNumbersHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.RechargeDetails;
import com.ixvoza.android.service.model.RechargeId;
import com.ixvoza.android.service.model.RechargeParts;
import com.ixvoza.android.service.model.RechargeQuantity;
import com.ixvoza.android.service.model.RechargeReceiver;
import com.ixvoza.android.service.model.RechargeRoles;
import com.ixvoza.android.service.model.RechargeSender;
import com.ixvoza.android.service.requests.RechargeRequest;
import com.ixvoza.android.service.responses.RechargeResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class RechargePreConfirmationPresenter extends BasePresenter implements RechargeInterfaces.RechargePreConfirmationPresenter, ServiceListener.RechargeListener {

    private RechargeInterfaces.RechargePreConfirmationView view;
    private Context context;
    /**
     * Static, so every instance shares it: sendRecharge sets it and the success callback reads it
     * back, clearing it after saving. A failed request leaves it set until the next sendRecharge
     * overwrites it.
     */
    private static String pendingMsisdn;

    public RechargePreConfirmationPresenter(Context context, RechargeInterfaces.RechargePreConfirmationView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Nothing is saved when the pending number is blank. A leading "355" is removed first and then
     * one leading "0": "3550123" becomes "0123" and then "123".
     */
    private void saveRecentNumber() {
        if(!Utils.isBlank(pendingMsisdn)) {
            // sanitize input
            if(pendingMsisdn.startsWith("355")) {
                pendingMsisdn = pendingMsisdn.replaceFirst("355", "");
            }
            if(pendingMsisdn.startsWith("0")) {
                pendingMsisdn = pendingMsisdn.replaceFirst("0", "");
            }

            // save in history
            RecentRechargeNumbersHelper.addRecentNumber(new RecentRechargeItem(pendingMsisdn, System.currentTimeMillis()));
            pendingMsisdn = "";
        }
    }

    @Override
    public void sendRecharge(String msisdn, String amountValue) {
        // The prefix is added only when missing: "0123" is sent as "3550123", and "3550123" is
        // sent unchanged.
        msisdn = msisdn.startsWith("355") ? msisdn : "355" + msisdn;
        RechargeReceiver rechargeReceiver = new RechargeReceiver(Collections.singletonList(new RechargeId(msisdn)));
        RechargeSender rechargeSender = new RechargeSender(Collections.singletonList(new RechargeId(Utils.getInternationalMsisdn())));

        // The request carries an empty parts object and a quantity holding the amount text and two
        // empty fields.
        RechargeParts rechargeParts = new RechargeParts();
        RechargeRoles rechargeRoles = new RechargeRoles(rechargeSender, rechargeReceiver, rechargeParts);
        RechargeQuantity quantity = new RechargeQuantity(amountValue, "", "");
        RechargeDetails rechargeDetails = new RechargeDetails(quantity);

        RechargeRequest request = new RechargeRequest(rechargeDetails, rechargeRoles);

        // The number is stored before the call so the success callback can find it.
        pendingMsisdn = msisdn;
        Service.recharge(request, new WeakReference<ServiceListener.RechargeListener>(this));
    }

    @Override
    public void onRechargeResponse(RechargeResponse response) {
        Utils.logPair("RechargeService", "Response: Success");
        // Only this success path saves the number; every error callback leaves the history
        // untouched.
        saveRecentNumber();

        //success
        view.showSuccess(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_success_description"));

        view.openRechargeWebview(response.getErrorMessage());
    }

    @Override
    public void onConnectionError(String data) {
        Utils.logPair("RechargeService", "Id: " + data);
        // A connection error shows the network dialog, and the number is not saved.
        view.showConnectionError();
    }

    /**
     * Server error messages and server failures both go to showFailure, while the client ones go
     * to showError; both failure variants replace the incoming text with the configured
     * recharge-failure description.
     */
    @Override
    public void onServerErrorMessage(String errorCode, String errorMessage) {
        //fail
        view.showFailure(errorMessage);
    }

    @Override
    public void onClientErrorMessage(String errorCode, String errorMessage) {
        view.showError(errorMessage);
    }

    @Override
    public void onClientFailure(String errorMessage) {
        view.showError(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_fail_description"));
    }

    @Override
    public void onServerFailure(String errorMessage) {
        //fail
        view.showFailure(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_confirmation_tx_fail_description"));
    }

    @Override
    public void onGenericError(String errorMessage) {
        // Generic errors show the service dialog, while timeouts show the timeout dialog.
        view.showServiceError();
    }

    @Override
    public void onTimeoutError(String data) {
        view.showRetry();
    }

    @Override
    public Context getContext() {
        return context;
    }

    
    public void onStart() {}

    
    public void onStop() {}

    @Override
    public void onDestroy() {}
}
