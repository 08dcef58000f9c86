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
     * Operations the prepaid account screen exposes: events, account summary, title and subtitle,
     * plus the loading, retry, warning and empty states.
     */
    public interface PrepaidView{
        void showEvents(List<PrepayEventItem> eventsList);

        void showSubtitle(String string);

        void showTitle(String string);

        void showNoEvents();

        void showAccount(PrepayAccount account);

        void showWarning(String message);

        void showRetry();

        void showLoading();

        void setRefreshing(boolean isRefreshing);
    }

    public interface PostpayPresenter{

    }

    /**
     * Operations the postpaid account screen exposes: bills, account summary and PDF, plus the
     * loading, retry, error, info and empty states.
     */
    public interface PostpayView {
        void showTitle(String string);

        void showSubtitle(String string);

        void showErrorMessage(String message);

        void showWarning(String message);

        void hideContent();

        void showAccount(PostpayAccount postpayAccount);

        void showEmptyState();

        void hideLoading();

        void showLoading();

        void showBills(List<BillItem> bills);

        void showRetry();

        void showNoBills();

        void showInfoMessage(String message);

        void showPdf(PDF pdf);
    }
}
