/*
 * Declares the contracts between the recharge screens and their presenters: view interfaces
 * receive display calls, and presenter interfaces receive user actions. RechargeHistoryPresenter
 * and RechargePreConfirmationPresenter in the presenter package implement two of these and call
 * back into the matching view, for example showHistory after the balances reply or showSuccess
 * after a recharge reply. Several interfaces declare no methods and serve only as types.
 */
package com.ixvoza.android.features.recharge;

import android.app.Activity;
import android.content.Intent;

import com.ixvoza.android.features.home.business.HomeDataModel;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;
import com.ixvoza.android.features.recharge.business.RechargeValueItem;

import java.util.ArrayList;

public class RechargeInterfaces {

    /**
     * Display calls for the main recharge screen: setMsisdn and setSelectedMsisdn take a number as
     * a plain string, and showRechargeValues takes the amount options with their selection flags.
     */
    public interface RechargeView {
        void showAmountError();
        void showInvalidNumberError();
        void setMsisdn(String msisdn);
        void setSelectedMsisdn(String msisdn);
        void refreshRecentItems();
        void showRechargeValues(ArrayList<RechargeValueItem> values);
        void openPreConfirmation();
    }

    /**
     * showHistory receives the whole balances model, and showError may receive an empty string
     * when the presenter has no message to pass.
     */
    public interface RechargeHistoryView {
        void showHistory(HomeDataModel homeDataModel);
        void showNetworkError();

        void showError(String message);
    }

    public interface RechargeHistoryPresenter {
        void loadHistory();
    }

    /**
     * On a successful recharge the presenter calls showSuccess and then openRechargeWebview with
     * the response's error message, so both run for one request.
     */
    public interface RechargePreConfirmationView {
        void showSuccess(String message);

        void showFailure(String message);
        void showServiceError();
        void showRetry();
        void openRechargeWebview(String url);

        void showError(String errorMessage);

        void showConnectionError();
    }

    public interface RechargePresenter {
        void openTopUpTerms(Activity activity);
        RecentRechargeItemsList getRecentItems();
        void useOwnNumber();
        void selectRecentItem(RecentRechargeItem item);
        void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
    }

    public interface RechargePreConfirmationPresenter {
        void sendRecharge(String msisdn, String amountValue);
    }

    public interface RechargeConfirmationPresenter {
    }

    public interface RechargeConfirmationView {
    }

    public interface RechargeWebviewPresenter {
    }

    public interface RechargeWebviewView {
    }
}
