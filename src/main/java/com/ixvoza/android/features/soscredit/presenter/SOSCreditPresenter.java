/*
 * Drives the SOS credit screen. loadCreditInfo fetches the offered amounts, onSOSCreditInfo stores
 * them in a SOSCreditInfoModel and pushes them to the view, and user actions then update the phone
 * number and chosen amount in that model. sendCredit validates the number and sends a transfer
 * from the device's own number; success records the recipient in the recent-recharge history and
 * resets the form. Service failures arrive through tagged callbacks, where the info tag marks a
 * load failure and any other tag a send failure, each paired with a matching retry.
 */
package com.ixvoza.android.features.soscredit.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;
import com.ixvoza.android.features.recharge.helper.RecentRechargeNumbersHelper;
import com.ixvoza.android.features.soscredit.SOSCreditInterfaces;
import com.ixvoza.android.features.soscredit.business.CreditAmount;
import com.ixvoza.android.features.soscredit.business.SOSCreditInfoModel;
import com.ixvoza.android.features.soscredit.helper.SOSCreditHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.requests.SOSCreditRequest;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.lang.ref.WeakReference;
import java.util.List;

public class SOSCreditPresenter extends BasePresenter implements SOSCreditInterfaces.SOSCreditPresenter,
        ServiceListener.SOSCreditInfoListener, ServiceListener.SOSCreditListener {

    /**
     * Kept only to be returned from getContext.
     */
    private Context context;
    private SOSCreditInterfaces.SOSCreditView view;
    /**
     * Null until the first onSOSCreditInfo. sendCredit, the phone setters,
     * selectCreditAmount and onSOSCreditResult use it without a null check, so they must only run
     * after a load has succeeded.
     */
    private SOSCreditInfoModel infoModel;

    public SOSCreditPresenter(Context context, SOSCreditInterfaces.SOSCreditView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Reads the history afresh through the helper on every call, so the view gets the stored list
     * rather than a cached one.
     */
    private RecentRechargeItemsList getRecentRecharges() {
        return RecentRechargeNumbersHelper.loadRecentNumbers();
    }

    /**
     * Overwrites the stored history under this key with an empty string; callers reload afterwards
     * so the view shows what the helper now reads.
     */
    private void clearRecentHistory() {
        Preferences.putString("RECENT_RECHARGE_MSISDNS_HISTORY", "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Marks the enabled {@link CreditAmount} matching the selected amount as selected and
     * enables the input if one matched; otherwise resets the selected amount and disables the input.
     */
    private void applySelection() {

        // disabled stays true only if no amount is enabled, and selected becomes true only when an
        // enabled amount's text equals the selected number. For example, with 100 selected and
        // enabled "50" and "100", only "100" is marked and the input is enabled; if "100" is
        // disabled, nothing matches, the amount drops to 0 and the input is disabled. An empty
        // list also ends disabled, and the list itself must not be null.
        boolean disabled = true;
        boolean selected = false;

        for (CreditAmount item : infoModel.getCreditAmounts()) {

            if (item.isEnabled()) {

                if (String.valueOf(infoModel.getSelectedAmount()).equals(item.getAmount())) {
                    selected = true;
                    item.setSelected(true);
                    disabled = false;
                } else {
                    item.setSelected(false);
                    disabled = false;
                }
            } else {
                item.setSelected(false);
            }
        }

        // Since disabled implies nothing was selected, this branch runs whenever no enabled amount
        // matched.
        if (disabled || !selected) {
            infoModel.setSelectedAmount(0);
            view.disableInputUIState();

        } else {
            view.enableInputUIState();
        }

        view.refreshCreditAmounts();
    }

    @Override
    public void sendCredit() {
        // Reads the stored number and amount at call time, so a retry runnable that calls this
        // sends whatever the form holds at that moment.
        String phoneNumber = Utils.normalizeMsisdn(infoModel.getPhoneNumber());

        if (isValidNumber(phoneNumber)) {
            // The sender is always the device's own international number.
            sendCreditRequest(Utils.getInternationalMsisdn(), phoneNumber, infoModel.getSelectedAmount());
        } else {
            view.showInvalidNumber();
        }
    }

    @Override
    public void updatePhoneNumber(String phoneNumber) {
        // Stores and echoes the number back to the view, whereas setPhoneNumber below only stores
        // it.
        infoModel.setPhoneNumber(phoneNumber);
        view.setPhoneNumber(infoModel.getPhoneNumber());
    }

    private boolean isValidNumber(String number) {
        ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();

        // Blank numbers fail before the launch-config phone regex is consulted.
        return !Utils.isBlank(number) && Utils.matchesRegex(regex.getPhoneNumber(), number);
    }

    @Override
    public void onSOSCreditError(ErrorModel errorModel) {
        String errorMessage;

        // Falls back to an empty string because showMessage takes a non-null text.
        if (errorModel != null && !Utils.isBlank(errorModel.getMessage())) {
            errorMessage = errorModel.getMessage();
        } else {
            errorMessage = "";
        }

        view.showMessage(errorMessage);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        infoModel.setPhoneNumber(phoneNumber);
    }

    @Override
    public void onSOSCreditInfo(SOSCreditInfoModel model) {

        // fromResponse never fills the phone number or selected amount, so they are copied from
        // the previous model to keep the user's entry across a reload; on the first load they stay
        // null and 0.
        if (infoModel != null) {
            model.setPhoneNumber(infoModel.getPhoneNumber());
            model.setSelectedAmount(infoModel.getSelectedAmount());
        }

        infoModel = model;

        // The tracked page name includes the selected amount, which is 0 on a first load.
        OmnitureTags.trackEvent(121, new KeyValuePair[]{OmnitureTags.createPair(
                "page_name", "SosCredit Activation with " + infoModel.getSelectedAmount() + " Lekë")
        });

        if (infoModel != null
                && !Utils.isBlank(infoModel.getDesc()) && view != null) {
            view.showMessage(infoModel.getDesc());
        }

        // Receives "" when the fee is negative or has no currency.
        view.setAdminFee(infoModel.getFormattedAdjustmentAmount());

        // A null or empty list skips applySelection, which needs a list, and simply resets the
        // amount and disables input.
        if (infoModel.getCreditAmounts() != null && infoModel.getCreditAmounts().size() != 0) {
            applySelection();
        } else {
            infoModel.setSelectedAmount(0);
            view.disableInputUIState();
        }

        view.setCreditAmounts(infoModel.getCreditAmounts());
    }

    @Override
    public void selectCreditAmount(CreditAmount item) {
        // Ignores null, disabled or already selected amounts, so tapping the current choice does
        // nothing. Amount text that fails to parse becomes 0, which matches no item unless one
        // reads "0", leaving the input disabled.
        if (item != null && item.isEnabled() && !item.isSelected()) {
            infoModel.setSelectedAmount(Utils.parseIntOrDefault(item.getAmount(), 0));
            applySelection();
            // applySelection has already refreshed the amounts, so this is a second refresh.
            view.refreshCreditAmounts();
        }
    }

    @Override
    public void selectRecentRecharge(RecentRechargeItem item) {
        infoModel.setPhoneNumber(item.getMsisdn());
        view.setPhoneNumber(infoModel.getPhoneNumber());
    }

    @Override
    public void onServerErrorMessage(String tag, String errorMessage) {
        // The tagged failure callbacks split the same way. The info tag means the credit-info load
        // failed and is retried with loadCreditInfo and fullError false; any other tag is a send
        // failure, retried through sendCredit with fullError true.
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            view.showError(errorMessage, false, run);
        } else {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    sendCredit();
                }
            };

            view.showError(errorMessage, true, run);
        }
    }

    @Override
    public void onClientErrorMessage(String tag, String errorMessage) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            view.showError(errorMessage, false, run);
        } else {
            // Client errors on a send only show a message, with no retry offered.
            view.showMessage(errorMessage == null ? "" : errorMessage);
        }
    }

    @Override
    public void onClientFailure(String tag) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            view.showError(null, false, run);
        } else {
            // A client failure on a send likewise shows an empty message and no retry.
            view.showMessage("");
        }
    }

    @Override
    public void onGenericError(String tag) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            view.showError(null, false, run);
        } else {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    sendCredit();
                }
            };

            view.showError(null, true, run);
        }
    }

    @Override
    public void onServerFailure(String tag) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            view.showError(null, false, run);
        } else {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    sendCredit();
                }
            };

            view.showError(null, true, run);
        }
    }

    @Override
    public void onTimeoutError(String tag) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            // Timeouts go to showNetworkError instead of showError, with the same tag split and
            // retries.
            view.showNetworkError(false, run);
        } else {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    sendCredit();
                }
            };

            view.showNetworkError(true, run);
        }
    }

    /**
     * Also the retry target for every info-tag failure. The presenter is passed by WeakReference,
     * so the pending call does not by itself keep it reachable.
     */
    public void loadCreditInfo() {
        view.showLoading();
        Service.getSOSCreditInfo(Utils.getInternationalMsisdn(), new WeakReference<>(this));
    }

    @Override
    public void onConnectionError(String tag) {
        if ("SERVICE_SOS_CREDIT_INFO".equals(tag)) {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    loadCreditInfo();
                }
            };

            // Connection errors use showConnectionError with the same split.
            view.showConnectionError(false, run);
        } else {

            Runnable run;
            run = new Runnable() {
                @Override
                public void run() {
                    sendCredit();
                }
            };

            view.showConnectionError(true, run);
        }
    }

    @Override
    public void onSOSCreditInfoError(ErrorModel errorModel) {

        String errorMessage;
        if (errorModel != null && !Utils.isBlank(errorModel.getMessage())) {
            errorMessage = errorModel.getMessage();
        } else {
            // Unlike onSOSCreditError, a missing message becomes null here, and the error is shown
            // with an info-load retry.
            errorMessage = null;
        }

        Runnable run;
        run = new Runnable() {
            @Override
            public void run() {
                loadCreditInfo();
            }
        };

        view.showError(errorMessage, false, run);
    }

    @Override
    public void onRefresh() {

        // Before any load, only the default prefix and recent recharges are set; after a load, the
        // selection and phone number are pushed again.
        if (infoModel != null) {
            if (infoModel.getCreditAmounts() != null) {
                applySelection();
            }

            view.setPhoneNumber(infoModel.getPhoneNumber());
        }

        // The default number is "355" followed by the local prefix from Utils.
        view.setDefaultPhoneNumber("355" + Utils.getLocalPrefix());

        view.setRecentRecharges(getRecentRecharges().getItems());
    }

    @Override
    public void onSOSCreditResult(String data) {

        // The recipient is read from the model, so it is recorded with the current time before the
        // phone number is cleared below.
        RecentRechargeNumbersHelper.addRecentNumber(new RecentRechargeItem(infoModel.getPhoneNumber(), System.currentTimeMillis()));

        view.setRecentRecharges(getRecentRecharges().getItems());
        view.showSuccess(data);

        infoModel.setPhoneNumber("");
        view.setPhoneNumber(infoModel.getPhoneNumber());

        // Resetting to 0 makes applySelection deselect every amount and disable the input for the
        // next transfer, unless an amount reads "0".
        infoModel.setSelectedAmount(0);

        applySelection();

    }

    @Override
    public void clearRecentRecharges() {
        clearRecentHistory();
        view.setRecentRecharges(getRecentRecharges().getItems());
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void selectPhoneNumbers(List<String> phone) {
        // A null or empty list is ignored; a single number is applied directly, and several open a
        // picker instead.
        if (phone != null && !phone.isEmpty()) {
            if (phone.size() == 1) {
                infoModel.setPhoneNumber(phone.get(0));
                view.setPhoneNumber(infoModel.getPhoneNumber());
            } else {
                view.showPhoneNumberPicker(phone);
            }
        }
    }

    private void sendCreditRequest(String msisdn, String selectedMsisdn, int selectedAmount) {

        // The result arrives in onSOSCreditResult, onSOSCreditError, or one of the tagged error
        // callbacks with a tag other than the info tag.
        view.showLoading();

        SOSCreditRequest request = SOSCreditHelper.createRequest(msisdn, selectedMsisdn, selectedAmount);

        Service.sendSOSCredit(request, new WeakReference<ServiceListener.SOSCreditListener>(this));
    }

}
