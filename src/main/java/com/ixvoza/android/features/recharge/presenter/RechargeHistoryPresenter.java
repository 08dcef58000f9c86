/*
 * Loads the recharge history by asking the balances service about the user's own number and
 * forwarding the reply to the view. loadHistory clears cached home data and starts the request.
 * The service answers through one of the listener callbacks, which send a result to showHistory,
 * connection and timeout problems to showNetworkError, and all other failures to showError.
 * buildHistoryItems turns the prepay events of a reply into display rows.
 */
package com.ixvoza.android.features.recharge.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.home.helper.HomeDataHelper;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.business.RechargeHistoryItem;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryPresenter extends BasePresenter implements RechargeInterfaces.RechargeHistoryPresenter, ServiceListener.GetBalancesListener {

    private Context context;
    private RechargeInterfaces.RechargeHistoryView view;

    public RechargeHistoryPresenter(Context context, RechargeInterfaces.RechargeHistoryView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The user's own international number is sent as both identifiers, and the listener is wrapped
     * in a WeakReference, so the pending request alone does not keep this presenter alive.
     */
    private void requestHistory() {
        final String internationalMsisdn = Utils.getInternationalMsisdn();
        HomeDataHelper.setHomeData(null);
        Service.getServiceBalances(internationalMsisdn, internationalMsisdn, "msisdn", "onlinerecharge", new WeakReference<ServiceListener.GetBalancesListener>(this));
    }

    @Override
    public void onGetBalancesResult(HomeDataModel homeDataModel) {
        Utils.logPair("DEBUG DATA READY OSB ", ""+homeDataModel.getPrepayHistory().size());
        onHistoryLoaded(homeDataModel);
    }

    /**
     * Each prepay event becomes one row: an event with amount 200 and type T gets the amount text
     * "200 T", its title becomes the transaction id and its category becomes the row title.
     */
    public List<RechargeHistoryItem> buildHistoryItems(HomeDataModel model) {
        List<RechargeHistoryItem> items = new ArrayList<>(model.getPrepayHistory().size());
        for (PrepayEventItem event : model.getPrepayHistory()) {
            RechargeHistoryItem item = new RechargeHistoryItem();

            item.setAmount(event.getAmount() + " " + event.getType());

            item.setTransactionId(event.getTitle());
            item.setTitle(event.getCategory());
            item.setDate(event.getTime());

            items.add(item);
        }

        Utils.logPair("DEBUG DATA READY HI ", ""+items.size());
        return items;
    }

    @Override
    public void loadHistory() {
        requestHistory();
    }

    public void onHistoryLoaded(HomeDataModel homeDataModel) {
        view.showHistory(homeDataModel);
    }

    /**
     * Connection errors and timeouts show the network error dialog.
     */
    @Override
    public void onConnectionError(String data) {
        view.showNetworkError();
    }

    /**
     * Server and client error messages, like balances errors, are shown with their own text.
     */
    @Override
    public void onServerErrorMessage(String errorCode, String errorMessage) {
        view.showError(errorMessage);
    }

    @Override
    public void onClientErrorMessage(String errorCode, String errorMessage) {
        view.showError(errorMessage);
    }

    @Override
    public void onGetBalancesError(ErrorModel errorModel) {
        view.showError(errorModel.getMessage());
    }

    /**
     * Client, server and generic failures ignore their message and show an empty one.
     */
    @Override
    public void onClientFailure(String errorMessage) {
        view.showError("");
    }

    @Override
    public void onServerFailure(String errorMessage) {
        view.showError("");
    }

    @Override
    public void onGenericError(String errorMessage) {
        view.showError("");
    }

    @Override
    public void onTimeoutError(String data) {
        view.showNetworkError();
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
