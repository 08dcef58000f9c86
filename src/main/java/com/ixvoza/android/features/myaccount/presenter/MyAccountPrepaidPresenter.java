/*
 * Presents the prepaid account screen: loadAccountData asks the service for balances, the prepaid
 * account record, active bundles and the network access profile. Each request is answered through
 * a listener callback held by weak reference. Balance and account results fill separate fields of
 * one account kept in the data helper, so the shown account is complete whatever order they arrive
 * in. Errors from the bundles request are ignored, while errors from any other sender are shown
 * through the general view methods.
 */
package com.ixvoza.android.features.myaccount.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.myaccount.MyAccountInterfaces;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.myaccount.helper.PrepayDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.GetBundlesResponse;
import com.ixvoza.android.service.responses.GetNetworkAccessProfileResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

public class MyAccountPrepaidPresenter extends BasePresenter implements MyAccountInterfaces.PrepaidPresenter,
        ServiceListener.BundlesListener,
        ServiceListener.PrepaidAccountListener,
        ServiceListener.GetBalancesListener,
        ServiceListener.NetworkAccessProfileListener {

    private Context context;
    private MyAccountInterfaces.PrepaidView view;
    private PrepayDataHelper dataHelper;
    /**
     * Starts false and is changed only by onBundlesResponse. If the bundles request fails, the
     * view is never told either way.
     */
    private boolean bundlesAvailable;

    public MyAccountPrepaidPresenter(Context context,
                                     MyAccountInterfaces.PrepaidView view) {
        this.context = context;
        this.view = view;
        this.dataHelper = new PrepayDataHelper();
        this.bundlesAvailable = false;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onConnectionError(String sender) {
        // Every sender-keyed error callback filters out the bundles request this way, so a bundles
        // failure never shows a message. A null sender throws here, because equals is called on
        // it.
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showConnectionError();
        }
    }

    @Override
    public void onClientErrorMessage(String sender, String message) {
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showWarning(message);
        }
    }

    @Override
    public void onClientFailure(String sender) {
        // No message text exists for a client failure, so an empty string is passed.
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showWarning("");
        }
    }

    @Override
    public void onGenericError(String sender) {
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showServiceError();
        }
    }

    @Override
    public void onGetBalancesError(ErrorModel error) {
        view.showWarning(error.getMessage());
    }

    @Override
    public void onPrepaidAccountError(ErrorModel error) {
        view.showWarning(error.getMessage());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public void loadAccountData() {
        // The MSISDN is passed twice, followed by the fixed strings msisdn and myaccount, and the
        // answer comes back in onGetBalancesResult.
        Service.getServiceBalances(Utils.getInternationalMsisdn(), Utils.getInternationalMsisdn(), "msisdn", "myaccount", new WeakReference<ServiceListener.GetBalancesListener>(this));
        Service.getPrepaidAccount(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.PrepaidAccountListener>(this), true);
        // Bundles are requested with an empty string and two active strings. Only the length of
        // the answer is used, in onBundlesResponse.
        Service.getBundles(Utils.getInternationalMsisdn(), "", "active", "active", new WeakReference<ServiceListener.BundlesListener>(this));
        Service.getNetworkAccessProfile(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.NetworkAccessProfileListener>(this));
    }

    @Override
    public void onTimeoutError(String sender) {
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showRetry();
        }
    }

    /**
     * Overwrites only the balance (title), its due date (subtitle), the last recharge date
     * (footer, the balance's last activity) and the emergency plan (header, the ETS loan), so a
     * category name set earlier by the prepaid account result survives.
     */
    @Override
    public void onGetBalancesResult(HomeDataModel homeDataModel) {
        dataHelper.getAccount().setLastRechargeDate(homeDataModel.getFooter());
        dataHelper.getAccount().setBalanceDueDate(homeDataModel.getSubtitle());
        dataHelper.getAccount().setBalance(homeDataModel.getTitle());
        dataHelper.getAccount().setEmergencyPlan(homeDataModel.getHeader());
        // Events come only from the balances answer and are shown after the account.
        dataHelper.setEvents(homeDataModel.getPrepayEvents());
        view.showAccount(dataHelper.getAccount());
        view.showEvents(dataHelper.getEvents());

    }

    @Override
    public void onServerFailure(String sender) {
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showServerErrorMessage("");
        }
    }

    @Override
    public void onNetworkAccessProfileError(ErrorModel error) {
        // A failed profile lookup clears the PUK rather than showing an error.
        view.showPuk(null);
    }

    @Override
    public void onPrepaidAccountResult(PrepayAccount prepayAccount) {
        // Writes only the category name, leaving the balance fields from onGetBalancesResult in
        // place.
        dataHelper.getAccount().setCategoryName(prepayAccount.getCategoryName());
        view.showAccount(dataHelper.getAccount());
    }

    @Override
    public void onServerErrorMessage(String sender, String message) {
        if (!sender.equals("SERVICE_BUNDLES")) {
            view.showServerErrorMessage(message);
        }
    }

    @Override
    public void onBundlesResponse(GetBundlesResponse[] response) {
        // Null or empty means no bundles: a null array gives false, an array of length 0 gives
        // false, and an array of length 2 gives true.
        bundlesAvailable = !(response == null) && response.length > 0;
        view.setBundlesAvailable(bundlesAvailable);
    }

    @Override
    public void onNetworkAccessProfileResponse(GetNetworkAccessProfileResponse response) {
        view.showPuk(response.getDetails().getPuk1());
    }

}
