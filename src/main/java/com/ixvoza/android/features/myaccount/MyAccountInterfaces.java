package com.ixvoza.android.features.myaccount;

import com.ixvoza.android.features.myaccount.business.BillItem;
import com.ixvoza.android.features.myaccount.business.PDF;
import com.ixvoza.android.features.myaccount.business.PostpayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayAccount;
import com.ixvoza.android.features.myaccount.business.PrepayEventItem;

import java.util.List;

/**
 * Groups the presenter and view contracts for the prepaid and postpaid account screens, so each
 * screen's implementation depends only on these interfaces.
 */
public class MyAccountInterfaces {

    public interface PrepaidPresenter{

    }
    /**
     * Operations the prepaid account screen exposes: events, account summary, PUK and bundle
     * availability, plus the error dialogs.
     */
    public interface PrepaidView{
        void showEvents(List<PrepayEventItem> eventsList);

        void showPuk(String puk);

        void showServerErrorMessage(String message);

        void showConnectionError();

        void showAccount(PrepayAccount account);

        void showWarning(String message);

        void showRetry();

        void showServiceError();

        void setBundlesAvailable(boolean bundlesAvailable);
    }

    public interface PostpayPresenter{

    }

    /**
     * Operations the postpaid account screen exposes: bills, account summary, PUK and PDF, plus
     * the error dialogs of the account and PDF requests.
     */
    public interface PostpayView {
        void showServerErrorMessage(String message);

        void showPuk(String puk);

        void showErrorMessage(String message);

        void showWarning(String message);

        void showPdfConnectionError();

        void showAccount(PostpayAccount postpayAccount);

        void showConnectionError();

        void showPdfServiceError();

        void showServiceError();

        void showBills(List<BillItem> bills);

        void showRetry();

        void showPdfTimeoutError();

        void showPdfErrorMessage(String message);

        void showPdf(PDF pdf);
    }
}
