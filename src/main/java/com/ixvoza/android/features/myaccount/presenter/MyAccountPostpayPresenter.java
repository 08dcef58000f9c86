/*
 * Presents the postpaid account screen: loadAccountData asks the service for the prepaid account
 * record, the customer bill and the network access profile, and loadLastBill asks for the last
 * bill as a PDF. Each answer comes back through the listener callbacks below. These are passed to
 * the service as weak references, so pending requests do not keep the presenter reachable. Bill
 * and prepaid results are merged into the single account held by the data helper before being
 * shown. Failures are routed to the view by the sender name of the request that failed.
 */
package com.ixvoza.android.features.myaccount.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.myaccount.MyAccountInterfaces;
import com.ixvoza.android.features.myaccount.business.PDF;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.myaccount.helper.PostpayDataHelper;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.responses.GetNetworkAccessProfileResponse;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Postpay presenter implementation for view interaction.
 */
public class MyAccountPostpayPresenter extends BasePresenter implements MyAccountInterfaces.PostpayPresenter,
        ServiceListener.PostPayAccountPDFListener,
        ServiceListener.GetCustomerBillListener,
        ServiceListener.PrepaidAccountListener,
        ServiceListener.NetworkAccessProfileListener {

    /**
     * Kept as a strong reference and handed out by getContext.
     */
    private Context context;
    private MyAccountInterfaces.PostpayView view;
    /**
     * Holds the merged account and the bill list. It is created once per presenter, so fields set
     * by one callback are still there for the next.
     */
    private PostpayDataHelper dataHelper;

    public MyAccountPostpayPresenter(Context context,
                                     MyAccountInterfaces.PostpayView view) {
        this.context = context;
        this.view = view;
        this.dataHelper = new PostpayDataHelper();
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onPostPayAccountPDFError(ErrorModel error) {
        view.showPdfErrorMessage(error.getMessage());
    }

    /**
     * All sender-keyed error callbacks here route the same way: prepaid-account and bill failures
     * go to the general view methods, and PDF failures go to the PDF-specific ones, except server
     * failures, which use showErrorMessage. Any other sender produces no view call. A null sender
     * throws, because a switch on a null String fails.
     */
    @Override
    public void onConnectionError(String sender) {
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showConnectionError();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showConnectionError();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showPdfConnectionError();
                break;
        }
    }

    @Override
    public void onClientErrorMessage(String sender, String message) {
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showWarning(message);
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showWarning(message);
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showPdfErrorMessage(message);
                break;
        }
    }

    @Override
    public void onClientFailure(String sender) {
        // No message text is available for a client failure, so an empty string is passed to the
        // view.
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showWarning("");
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showWarning("");
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showPdfErrorMessage("");
                break;
        }
    }

    @Override
    public void onGenericError(String sender) {
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showServiceError();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showServiceError();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showPdfServiceError();
                break;
        }
    }

    @Override
    public void onTimeoutError(String sender) {
        // A timeout on account or bill data offers a retry, while a PDF timeout gets its own
        // message.
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showRetry();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showRetry();
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showPdfTimeoutError();
                break;
        }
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

    /**
     * Starts three independent requests, each for the current international MSISDN, which is read
     * anew for every call. Each answer arrives through its own callback, and the fields the bill
     * and prepaid results write into the helper's account do not overlap.
     */
    public void loadAccountData() {
        Service.getPrepaidAccount(Utils.getInternationalMsisdn(),
                new WeakReference<ServiceListener.PrepaidAccountListener>(this), true);
        Service.getCustomerBill(Utils.getInternationalMsisdn(),
                new WeakReference<ServiceListener.GetCustomerBillListener>(this));
        Service.getNetworkAccessProfile(Utils.getInternationalMsisdn(), new WeakReference<ServiceListener.NetworkAccessProfileListener>(this));
    }

    /**
     * Requests the PDF under the fixed key lastBill, and the result goes to
     * onPostPayAccountPDFResult. Failures reported with the PDF sender are shown through the
     * PDF-specific branches of the routing above.
     */
    public void loadLastBill() {
        Service.getPostpayAccountPDF(Utils.getInternationalMsisdn(), "lastBill",
                new WeakReference<ServiceListener.PostPayAccountPDFListener>(this), true);
    }

    @Override
    public void onPostPayAccountPDFResult(PDF postPayAccountPDF) {
        view.showPdf(postPayAccountPDF);
    }

    @Override
    public void onServerFailure(String sender) {
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showServerErrorMessage("");
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showServerErrorMessage("");
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showErrorMessage("");
                break;
        }
    }

    @Override
    public void onCustomerBillError(ErrorModel error) {
        view.showWarning(error.getMessage());
    }

    @Override
    public void onCustomerBillResult(PostpayAccount account) {
        // Copies the bill fields into the helper's account, so that a later prepaid result, which
        // shows that account, displays them too. The view itself is given the incoming account
        // here.
        dataHelper.getAccount().setLastOverdueAmount(account.getLastOverdueAmount());
        dataHelper.getAccount().setFromDate(account.getFromDate());
        dataHelper.getAccount().setToDate(account.getToDate());
        dataHelper.getAccount().setOverdue(account.isOverdue());
        dataHelper.getAccount().setBills(account.getBills());
        // The bill list is kept both on the account and on the helper.
        dataHelper.setBills(account.getBills());
        view.showAccount(account);
        view.showBills(account.getBills());
    }

    @Override
    public void onNetworkAccessProfileError(ErrorModel error) {
        // A failed profile lookup clears the PUK by passing null rather than showing an error.
        view.showPuk(null);
    }

    @Override
    public void onPrepaidAccountResult(PrepayAccount prepayAccount) {
        // Only these two fields are written, so bill fields stored earlier are kept in the account
        // that is shown.
        dataHelper.getAccount().setAccountNumber(prepayAccount.getCategoryName());
        dataHelper.getAccount().setDescription(prepayAccount.getRelatedAccountId());
        view.showAccount(dataHelper.getAccount());
    }

    @Override
    public void onServerErrorMessage(String sender, String message) {
        switch (sender) {
            case "SERVICE_GET_PREPAY_ACCOUNT":
                view.showServerErrorMessage(message);
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_BILL":
                view.showServerErrorMessage(message);
                break;
            case "SERVICE_GET_POSTPAY_ACCOUNT_PDF":
                view.showErrorMessage(message);
                break;
        }
    }

    @Override
    public void onNetworkAccessProfileResponse(GetNetworkAccessProfileResponse response) {
        // Only the first PUK value from the profile details is shown.
        view.showPuk(response.getDetails().getPuk1());
    }
}
