/*
 * Drives the recharge screen by checking the entered number and amount, building the
 * recent-numbers dropdown and the preset amount options, and filling the number from the user's
 * own line or from a picked contact. The view calls in, and the presenter answers through
 * RechargeView callbacks such as showRechargeValues, setMsisdn and openPreConfirmation. The list
 * of amount options is the only state it keeps; loadCircles creates it, selectCircle marks one
 * entry as chosen, and submitRecharge reads that choice. Minimum and maximum amounts, labels and
 * the phone number pattern all come from LaunchProperties.
 */
package com.ixvoza.android.features.recharge.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.WindowManager;

import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.recharge.RechargeInterfaces;
import com.ixvoza.android.features.recharge.business.RecentRechargeItem;
import com.ixvoza.android.features.recharge.business.RecentRechargeItemsList;
import com.ixvoza.android.features.recharge.business.RechargeValueItem;
import com.ixvoza.android.features.recharge.helper.RecentRechargeNumbersHelper;
import com.ixvoza.android.features.settings.view.FragmentTopUpTerms;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RechargePresenter extends BasePresenter implements RechargeInterfaces.RechargePresenter {

    private RechargeInterfaces.RechargeView rechargeView;
    /**
     * Preset amount options in display order, filled by loadCircles; submitRecharge iterates it
     * directly, so loadCircles must run before a submit.
     */
    private ArrayList<RechargeValueItem> recentCircles;

    /**
     * The context is not kept; only the view is stored for callbacks.
     */
    public RechargePresenter(Context context, RechargeInterfaces.RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Checks the number and the amount separately, so both errors can show at once, and opens
     * pre-confirmation only when both pass; the return value mirrors that.
     */
    public boolean validateInputs(String number, String amount, boolean selectContact) {
        // The number is normalized before the pattern check, so the raw text the user typed is
        // never matched directly.
        String formattedNumber = com.ixvoza.android.utils.Utils.normalizeMsisdn(number);
        boolean inputValid = isNumberValid(formattedNumber);
        boolean amountValid = isAmountValid(amount);
        if (!inputValid) {
            rechargeView.showInvalidNumberError();
        }
        if (!amountValid) {
            rechargeView.showAmountError();
        }
        if (inputValid && amountValid) {
            rechargeView.openPreConfirmation();
            return true;
        }
        return false;
    }

    @Override
    public RecentRechargeItemsList getRecentItems() {
        // The loaded list gets one extra sentinel entry appended at its end, which
        // selectRecentItem recognises by its timestamp.
        RecentRechargeItemsList recentRechargeItemsList = RecentRechargeNumbersHelper.loadRecentNumbers();
        if (recentRechargeItemsList.getItems() != null) {
            // An empty history still shows one row, the empty-list placeholder, so the dropdown
            // never opens with no items.
            if(recentRechargeItemsList.getItems().isEmpty()) {

                RecentRechargeItem recentRechargeItem = new RecentRechargeItem(
                        LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_tx_empty_dropdown"), 1
                );
                recentRechargeItemsList.getItems().add(recentRechargeItem);
            } else {
                RecentRechargeItem recentRechargeItem = new RecentRechargeItem(
                        LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_bt_clear_list"), 0
                );
                recentRechargeItemsList.getItems().add(recentRechargeItem);
            }
        }
        return recentRechargeItemsList;
    }

    @Override
    public void useOwnNumber() {
        // Fills the number field with the cached national number of this device's own line.
        rechargeView.setMsisdn(Utils.getCachedNationalNumber());
    }

    private void clearRecentNumbers() {
        // Overwrites the stored history with an empty string; selectRecentItem then asks the view
        // to refresh so the dropdown is rebuilt from the cleared store.
        Preferences.putString("RECENT_RECHARGE_MSISDNS_HISTORY", "");
    }

    /**
     * Accepts only whole numbers within limits read from launch properties, inclusive at both
     * ends; for example, with limits 100 and 10000, "100" passes, while "99" and "10001" fail.
     */
    public boolean isAmountValid(String amountStr) {
        int amount = 0;
        int minAmount = 100;
        int maxAmount = 10000;

        // If either limit fails to parse, the result is always min 100 and max 10000: a bad max
        // leaves its default, and a bad min means max is never read.
        try {
            minAmount = Integer.parseInt(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_amount_min_value"));
            maxAmount = Integer.parseInt(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_amount_max_value"));
        } catch (Exception e) {
            // fall back to the default minimum when the limits cannot be read
            minAmount = 100;
        }

        try {
            // Empty, decimal or otherwise non-numeric text such as "12.5" is rejected here rather
            // than throwing.
            amount = Integer.parseInt(amountStr);
        } catch (Exception ignored) {
            return false;
        }
        return amount >= minAmount && amount <= maxAmount;
    }

    /**
     * Null or empty input fails before the configured phone number pattern is consulted.
     */
    public boolean isNumberValid(String number) {
        ResponseLPConfig.Regex regex2 = LaunchProperties.getInstance().getRegex();
        return number != null && !number.isEmpty() && Utils.matchesRegex(regex2.getPhoneNumber(), number);
    }

    @Override
    public void selectRecentItem(RecentRechargeItem recentRechargeItem) {
        // timestamp 0 is the "clear list" entry, timestamp 1 the "empty list" placeholder
        if (recentRechargeItem.getTimestamp() == 0) {
            // The history is cleared before the refresh so that the rebuilt dropdown shows only
            // the empty placeholder.
            clearRecentNumbers();
            rechargeView.refreshRecentItems();
        } else if (recentRechargeItem.getTimestamp() != 1) {
            // Placeholder rows (timestamp 1) fall through and change nothing.
            rechargeView.setSelectedMsisdn(recentRechargeItem.getMsisdn());
        }
    }

    /**
     * Marks exactly the option whose label equals the given title, ignoring case, and unmarks the
     * rest, then redraws the whole list.
     */
    public void selectCircle(String circleTitle) {
        if (recentCircles != null) {
            for (RechargeValueItem rechargeCircleItem : recentCircles) {
                if (rechargeCircleItem.getValue().equalsIgnoreCase(circleTitle)) {
                    rechargeCircleItem.setSelected(true);
                } else {
                    rechargeCircleItem.setSelected(false);
                }
            }
        }

        rechargeView.showRechargeValues(recentCircles);
    }

    /**
     * Builds four unselected options, three preset labels and then the "other" entry, replacing
     * any earlier list.
     */
    public void loadCircles() {
        recentCircles = new ArrayList<>();
        recentCircles.add(new RechargeValueItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_circle_1st"), false));
        recentCircles.add(new RechargeValueItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_circle_2nd"), false));
        recentCircles.add(new RechargeValueItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_circle_3rd"), false));
        recentCircles.add(new RechargeValueItem(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage, "recharge_lb_circle_other"), false));
        rechargeView.showRechargeValues(recentCircles);
    }
    /**
     * For the selected option, the "other" entry validates the amount the user typed, while a
     * preset option passes its own label as the amount; with nothing selected, no validation runs.
     */
    public void submitRecharge(String number, String amount, boolean selectContact){
        for(RechargeValueItem item:recentCircles){
            if(item.getSelected()){
                if(item.getValue().equalsIgnoreCase(LaunchProperties.getInstance().getPageValue(LaunchProperties.rechargePage,"recharge_lb_circle_other"))){
                    validateInputs(number, amount, selectContact);
                }
                else{
                    validateInputs(number, item.getValue(), selectContact);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {
        // Request code 1 carries a contact pick; other codes and cancelled results are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = intent.getData();
                // Reads only the phone number column for the returned contact URI, which can yield
                // several rows.
                Cursor cursor = activity.getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                List<String> phoneNumbers = new ArrayList<>();
                String selectedNumber = "";
                String phoneNumber;
                if (cursor != null && cursor.moveToFirst()) {
                    // keep only the last 9 digits of each number
                    while (!cursor.isAfterLast()) {
                        // Spaces and dashes are stripped, then only the last nine characters are
                        // kept; for example "+12 345-678-901" becomes "+12345678901" and then
                        // "345678901".
                        selectedNumber = phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-", "");
                        if (phoneNumber.length() > 9) {
                            selectedNumber = phoneNumber.substring(phoneNumber.length() - 9, phoneNumber.length());
                        }
                        phoneNumbers.add(selectedNumber);
                        cursor.moveToNext();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    // The cleaned numbers become the items of a chooser dialog whose click handler
                    // sends the tapped number to the view.
                    final CharSequence[] numbersArray = phoneNumbers.toArray(new String[phoneNumbers.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Choose a number");
                    builder.setItems(numbersArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            String selectedNumber = numbersArray[item].toString().replace("-", "");
                            rechargeView.setMsisdn(selectedNumber);
                        }
                    });
                    final AlertDialog alert = builder.create();

                    // The chooser is shown only when there are several numbers; a single number
                    // goes straight to the field.
                    if (phoneNumbers.size() > 1) {
                        try {
                            alert.show();
                        }catch (WindowManager.BadTokenException e){
                            com.ixvoza.android.utils.Utils.logPair("Exception handled",e.getMessage());
                        }
                    } else {
                        // selectedNumber holds the last row read, which is the only row in this
                        // branch.
                        String formattedNumber = selectedNumber.replace("-", "");
                        if(formattedNumber.length()>9) {
                            rechargeView.setMsisdn(formattedNumber.substring(formattedNumber.length() - 9, formattedNumber.length()));
                        }else {
                            rechargeView.setMsisdn(formattedNumber);
                        }
                    }
                }
            }
        }
    }

    /**
     * The activity must be a BaseActivity, because the terms fragment is shown through its
     * showFragment.
     */
    @Override
    public void openTopUpTerms(Activity activity) {
        ((BaseActivity) activity).showFragment(FragmentTopUpTerms.newInstanceWithBackToRecharge());
    }
}
