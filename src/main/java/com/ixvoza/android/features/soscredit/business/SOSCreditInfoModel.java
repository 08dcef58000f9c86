/*
 * Turns the SOS credit info response into the screen's state, and also carries the user's entered
 * phone number and chosen amount, which the response never supplies. A fresh model replaces the
 * old one on each load, and the presenter copies the previous phone number and selected amount
 * into it so the user's entry survives a reload.
 */
package com.ixvoza.android.features.soscredit.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.responses.GetSOSCreditInfoResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SOSCreditInfoModel extends BaseBL {

    private String desc;
    private String phoneNumber;
    private List<CreditAmount> creditAmounts;
    private int adjustmentAmount;
    private String currencyId;
    /**
     * Whole-unit amount the user chose; 0 means nothing is chosen, and the presenter resets it to
     * 0 whenever no enabled amount matches.
     */
    private int selectedAmount;

    /**
     * Returns null for a null response; otherwise each missing part leaves its field at the
     * default, null or 0 for the adjustment amount.
     */
    public static SOSCreditInfoModel fromResponse(GetSOSCreditInfoResponse response) {

        if (response != null) {

            SOSCreditInfoModel model = new SOSCreditInfoModel();

            if (response.getDesc() != null && response.getDesc().getValue() != null) {
                model.setDesc(response.getDesc().getValue());
            }

            if (response.getDetails() != null && response.getDetails().getAdjustmentAmount() != null) {

                if (response.getDetails().getAdjustmentAmount().getValue() != null) {
                    model.setAdjustmentAmount(response.getDetails().getAdjustmentAmount().getValue().intValue());
                }

                if (response.getDetails().getAdjustmentAmount().getCurrencyId() != null) {
                    model.setCurrencyId(response.getDetails().getAdjustmentAmount().getCurrencyId());
                }
            }

            // creditAmounts stays null when the response has no related service list, but becomes
            // an empty list when the list is present and every entry lacks a name or status.
            if (response.getRelatedServiceAccountAdjustment() != null) {
                model.setCreditAmounts(new ArrayList<>());
                for (GetSOSCreditInfoResponse.RelatedService item : response.getRelatedServiceAccountAdjustment()) {
                    if (item.getName() != null && item.getStatus() != null) {
                        CreditAmount amount = new CreditAmount();
                        amount.setAmount(item.getName().getValue());
                        // Only a status of "true", in any letter case, enables the amount; any
                        // other value marks it disabled.
                        amount.setEnabled("true".equalsIgnoreCase(item.getStatus().getValue()));

                        model.getCreditAmounts().add(amount);
                    }

                }
            }

            return model;
        }

        return null;
    }

    public void setAdjustmentAmount(int adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Gives "" unless the amount is non-negative and a currency id is set; for example 50 with
     * "ALL" gives "50 ALL", and a missing amount with a currency still gives "0 ALL".
     */
    public String getFormattedAdjustmentAmount() {
        if (adjustmentAmount >= 0 && !Utils.isBlank(currencyId)) {
            return String.valueOf(adjustmentAmount + " " + currencyId);
        }

        return "";
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<CreditAmount> getCreditAmounts() {
        return creditAmounts;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCreditAmounts(List<CreditAmount> creditAmounts) {
        this.creditAmounts = creditAmounts;
    }

    public int getSelectedAmount() {
        return selectedAmount;
    }

    public void setSelectedAmount(int selectedAmount) {
        this.selectedAmount = selectedAmount;
    }

}
