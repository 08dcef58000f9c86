/*
 * Declares the contract between the SOS credit screen and its presenter. The presenter pushes
 * amounts, phone numbers, fees, recent recharges and error or success states into the view, and
 * the view passes user actions back: picking an amount, a number or a recent recharge, and
 * sending.
 */
package com.ixvoza.android.features.soscredit;

import androidx.annotation.NonNull;

import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.soscredit.business.CreditAmount;

import java.util.List;

public class SOSCreditInterfaces {

    public interface SOSCreditView {

        void refreshCreditAmounts();

        void showMessage(@NonNull String desc);

        void setDefaultPhoneNumber(String defaultPhoneNumber);

        void setAdminFee(String adminFee);

        void setPhoneNumber(String phoneNumber);

        void setCreditAmounts(List<CreditAmount> list);

        /**
         * The presenter passes fullError false when the credit-info load failed and true when a
         * send failed, and retry re-runs the call that failed.
         */
        void showError(String spinnerError, boolean fullError, Runnable retry);

        void showNetworkError(boolean networkError, Runnable retry);

        void showConnectionError(boolean fullError, Runnable retry);

        void showPhoneNumberPicker(List<String> phoneNumbers);

        void showInvalidNumber();

        void showSuccess(String responseSuccess);

        void showLoading();

        void enableInputUIState();

        void disableInputUIState();

        void setRecentRecharges(List<RecentRechargeItem> recentRechargesList);
    }

    public interface SOSCreditPresenter {

        /**
         * Stores the number and echoes it back to the view, whereas setPhoneNumber below only
         * stores it.
         */
        void updatePhoneNumber(String phoneNumber);

        void setPhoneNumber(String phoneNumber);

        void sendCredit();

        void selectCreditAmount(CreditAmount amount);

        void selectRecentRecharge(RecentRechargeItem item);

        void clearRecentRecharges();

        void selectPhoneNumbers(List<String> phoneNumbers);
    }
}
