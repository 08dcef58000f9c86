/*
 * Runs a screen that sends a chosen amount to a recipient number. requestSharingInfo fetches the
 * amounts, and onVFSharingInfo receives them. The list of amounts, the single selected amount and
 * the recipient are all held in the shared data helper. loadData sends the transfer only when the
 * recipient matches the configured phone pattern and an amount is selected. Both service calls
 * pass this presenter as a weakly referenced listener. Each error callback checks the service name
 * to decide whether the retry reruns requestSharingInfo or loadData. The previous recipients that
 * were shared with are shown from a history that refreshRecentNumbers can wipe.
 */
package com.ixvoza.android.features.sharing.presenter;

import android.content.Context;

import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.ErrorModel;
import com.ixvoza.android.features.sharing.SharingInterfaces;
import com.ixvoza.android.features.sharing.business.RecentShareItemsList;
import com.ixvoza.android.features.sharing.business.RecentSharedItem;
import com.ixvoza.android.features.sharing.business.SharingAmount;
import com.ixvoza.android.features.sharing.business.VFSharingModel;
import com.ixvoza.android.features.sharing.helper.RecentSharedNumbersHelper;
import com.ixvoza.android.features.sharing.helper.VFSHaringDataHelper;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.Service;
import com.ixvoza.android.service.ServiceListener;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VFSharingPresenter extends BasePresenter implements SharingInterfaces.VFSharingPresenter,
        ServiceListener.VFSharingInfoListener, ServiceListener.VFSharingListener {

    /**
     * Every piece of UI output goes through this view, and no call checks it for null, so it must
     * stay set for the presenter's whole life.
     */
    private SharingInterfaces.VFSharingView view;
    /**
     * Holds the state shared between the info fetch, the user's choices and the submission: the
     * amounts, the selection and the recipient number.
     */
    private VFSHaringDataHelper dataHelper;

    public VFSharingPresenter(Context context, SharingInterfaces.VFSharingView view) {
        this.view = view;
        this.context = context;
        dataHelper = new VFSHaringDataHelper();
    }

    /**
     * Overwrites the stored history key with an empty string; refreshRecentNumbers calls this
     * before reloading the list.
     */
    private void clearRecentHistory() {
        Preferences.putString("RECENT_SHARED_MSISDNS_HISTORY", "");
    }

    /**
     * Loads the history from the helper on every call; the presenter keeps no copy of its own.
     */
    private RecentShareItemsList getRecentItems() {
        return RecentSharedNumbersHelper.loadHistory();
    }

    /**
     * The lifecycle hooks are empty, so loading happens only when outside code calls
     * requestSharingInfo or restoreState.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {

    }

    // Deselects disabled amounts and clears the selection when no enabled amount is selected.
    private void updateSelection() {
        // A null list is treated as empty, so nothing counts as selected and the selection is
        // cleared.
        List<SharingAmount> amounts = dataHelper.getAmounts() != null ? dataHelper.getAmounts() : new ArrayList<SharingAmount>();
        boolean noneSelected = true;
        boolean someSelected = false;

        for (SharingAmount amount : amounts) {
            if (amount.isEnabled()) {
                if (amount.isSelected()) {
                    someSelected = true;
                    noneSelected = false;
                }
            } else {
                amount.setSelected(false);
            }
        }

        // Example: enabled A is selected and disabled B is selected. B is deselected, A keeps
        // someSelected true, and the view gets showEmptyState. If only B had been selected, the
        // selection is cleared and showRetry is shown.
        if (noneSelected || !someSelected) {
            dataHelper.clearSelection();
            view.showRetry();
        } else {
            view.showEmptyState();
        }
        view.dismissDialog();
    }

    @Override
    public void onVFSharingError(ErrorModel errorModel) {
        // A failed submission reports its message through showSuccess, or an empty string when the
        // error or its message is missing.
        view.showSuccess(errorModel != null && !Utils.isBlank(errorModel.getMessage()) ? errorModel.getMessage() : "");
    }

    /**
     * Ignores null and disabled amounts. Call this only after amounts are loaded, because the list
     * is looped over without a null check.
     */
    public void selectAmount(SharingAmount sharingAmount) {
        if (sharingAmount == null || !sharingAmount.isEnabled()) {
            return;
        }

        List<SharingAmount> amounts = dataHelper.getAmounts();
        // Uses equals to pick the item, so at most the matching items stay selected; if none
        // match, everything is cleared and updateSelection then shows showRetry.
        for (SharingAmount amount : amounts) {
            if (!amount.equals(sharingAmount)) {
                amount.setSelected(false);
            } else {
                amount.setSelected(true);
            }
        }

        updateSelection();
        view.dismissDialog();
    }

    @Override
    public void onClientErrorMessage(final String serviceName, String errorMessage) {

        // For the info fetch, the retry reruns requestSharingInfo with the flag false; other
        // services only show the message, with no retry.
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showConfirmation(errorMessage, false, retry);
        } else {
            view.showSuccess(errorMessage == null ? "" : errorMessage);
        }
    }

    @Override
    public void onClientFailure(String serviceName) {
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                @Override
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showConfirmation(null, false, retry);
        } else {
            view.showSuccess("");
        }
    }

    @Override
    public void onGenericError(String serviceName) {

        // For services other than the info fetch, the retry calls loadData, which checks the
        // number again and submits again, with the flag true.
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showConfirmation(null, false, retry);
        } else {
            final Runnable retry = new Runnable() {
                public void run() {
                    loadData();
                }
            };
            view.showConfirmation(null, true, retry);
        }
    }

    @Override
    public void onTimeoutError(String serviceName) {
        // A timeout uses showProgress in place of showConfirmation but keeps the same pairing of
        // flag and retry.
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showProgress(false, retry);
        } else {
            final Runnable retry = new Runnable() {
                public void run() {
                    loadData();
                }
            };
            view.showProgress(true, retry);
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Stores the number without calling showTitle, unlike updateRecipient and selectRecentItem.
     */
    public void setSelectedNumber(String selectedNumber) {
        dataHelper.setNumber(selectedNumber);
    }

    @Override
    public void onVFSharingResult(String successMessage) {
        // The page name contains the selected amount's name, or nothing if no amount is selected.
        OmnitureTags.trackEvent(122, new KeyValuePair[]{OmnitureTags.createPair("page_name", "Vodafone Sharing Activation with " + (dataHelper.getSelectedAmount() != null ? dataHelper.getSelectedAmount().getName() : "") + " option")});

        RecentSharedNumbersHelper.addRecent(new RecentSharedItem(dataHelper.getNumber(), System.currentTimeMillis()));
        view.showRecentItems(getRecentItems().getItems());
        view.showInfo(successMessage);
        // Clearing the number and the selection means a second transfer needs fresh input;
        // updateSelection then finds nothing selected and shows showRetry.
        dataHelper.setNumber("");
        view.showTitle(dataHelper.getNumber());
        dataHelper.clearSelection();
        updateSelection();
    }

    @Override
    public void loadData() {

        // Only a normalized copy is checked and sent; the stored number is left as it was.
        String number = Utils.normalizeMsisdn(dataHelper.getNumber());

        // A blank or non-matching number only hides loading and sends no request.
        if (!isValidNumber(number)) {
            view.hideLoading();
        } else {
            requestActivation(Utils.getInternationalMsisdn(), number, dataHelper.getSelectedAmount());
        }

    }

    private void requestActivation(String internationalMsisdn, String normalizedNumber, SharingAmount selectedAmount) {

        // With no selected amount, nothing is sent and the fields stay as they are.
        if (selectedAmount != null) {
            view.clearFields();
            // Because of the WeakReference, the service holds no strong reference to this
            // presenter while the call is running.
            Service.submitVFSharing(VFSHaringDataHelper.buildRequest(internationalMsisdn, normalizedNumber, selectedAmount), new WeakReference<ServiceListener.VFSharingListener>(this));
        }
    }

    public void updateRecipient(String number) {
        dataHelper.setNumber(number);
        view.showTitle(dataHelper.getNumber());
    }

    @Override
    public void onServerFailure(String serviceName) {
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showConfirmation(null, false, retry);
        } else {
            final Runnable retry = new Runnable() {
                public void run() {
                    loadData();
                }
            };
            view.showConfirmation(null, true, retry);
        }
    }

    @Override
    public void onServerErrorMessage(final String serviceName, String errorMessage) {

        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showConfirmation(errorMessage, false, retry);
        } else {
            final Runnable retry = new Runnable() {
                public void run() {
                    loadData();
                }
            };
            view.showConfirmation(errorMessage, true, retry);
        }
    }

    public void selectRecentItem(RecentSharedItem recentItem) {
        dataHelper.setNumber(recentItem.getNumber());
        view.showTitle(dataHelper.getNumber());
    }

    private boolean isValidNumber(String number) {
        // Depends on the launch properties and their regex being non-null.
        ResponseLPConfig.Regex regex = LaunchProperties.getInstance().getRegex();
        // The blank check runs first, so matchesRegex is never given a blank number.
        return !Utils.isBlank(number) && Utils.matchesRegex(regex.getPhoneNumber(), number);
    }

    /**
     * Wipes the history, then shows the list loaded again from the now-empty storage.
     */
    public void refreshRecentNumbers() {
        clearRecentHistory();
        view.showRecentItems(getRecentItems().getItems());
    }

    public void requestSharingInfo() {
        view.clearFields();
        // Apart from the user's own international number, every argument is a fixed literal.
        Service.getVFSharingInfo(Utils.getInternationalMsisdn(), "", "transfer", "requested", new WeakReference<ServiceListener.VFSharingInfoListener>(this));
    }

    /**
     * Null or empty input is ignored. A single number becomes the recipient directly, and several
     * are passed to the view for the user to choose.
     */
    public void setNumbers(List<String> numbers) {

        if (numbers == null || numbers.isEmpty()) {
            return;
        }

        if (numbers.size() == 1) {
            dataHelper.setNumber(numbers.get(0));
            view.showTitle(dataHelper.getNumber());
        } else {
            view.showNumbers(numbers);
        }
    }

    /**
     * Draws the screen again from the helper's state. The selection is checked again only when
     * amounts are loaded; the warning and the recent items are always shown.
     */
    public void restoreState() {
        if (dataHelper != null) {
            if (dataHelper.getAmounts() != null) {
                updateSelection();
            }
            view.showTitle(dataHelper.getNumber());
        }
        view.showWarning(Utils.getInternationalMsisdn());
        view.showRecentItems(getRecentItems().getItems());
    }

    @Override
    public void onConnectionError(final String serviceName) {
        // A connection error uses showPrompt, with the same pairing of flag and retry as the other
        // handlers.
        if ("SERVICE_VODAFONE_SHARING_INFO".equals(serviceName)) {
            final Runnable retry = new Runnable() {
                public void run() {
                    requestSharingInfo();
                }
            };
            view.showPrompt(false, retry);
        } else {
            final Runnable retry = new Runnable() {
                public void run() {
                    loadData();
                }
            };
            view.showPrompt(true, retry);
        }
    }

    @Override
    public void onVFSharingInfo(VFSharingModel model) {

        // The old selection is captured before the amounts are replaced, so it can carry over to
        // the new list.
        SharingAmount selectedAmount = dataHelper.getSelectedAmount();
        dataHelper.setAmounts(model.getAmounts());
        view.showAlert(model.getDisplayText());
        view.showAmounts(dataHelper.getAmounts());

        // An empty or missing list clears the selection and shows showRetry without running
        // updateSelection.
        if (dataHelper.getAmounts() == null || dataHelper.getAmounts().size() == 0) {
            dataHelper.clearSelection();
            view.showRetry();
        } else {

            if (selectedAmount != null) {
                for (SharingAmount amount : model.getAmounts()) {
                    // Matches by description. Example: the old selection has description D, and
                    // the new list has an item with description D, so that item is marked
                    // selected. Items with a null description never match.
                    if (amount.getDescription() != null && amount.getDescription().equals(selectedAmount.getDescription())) {
                        amount.setSelected(true);
                        break;
                    }
                }
            }
            updateSelection();
        }
        // Shows the amounts a second time so the view reflects the selection made above.
        view.showAmounts(dataHelper.getAmounts());

    }

    @Override
    public void onVFSharingInfoError(ErrorModel errorModel) {
        // An info error always offers a retry of requestSharingInfo with the flag false; a blank
        // message is passed as null.
        final Runnable retry = new Runnable() {
            public void run() {
                requestSharingInfo();
            }
        };
        view.showConfirmation(errorModel != null && !Utils.isBlank(errorModel.getMessage()) ? errorModel.getMessage() : null, false, retry);

    }
}
