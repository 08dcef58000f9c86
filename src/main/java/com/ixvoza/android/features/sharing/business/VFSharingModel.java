/*
 * Turns an array of sharing-data responses into a model. The first response supplies the total and
 * its unit, and every response that lists at least one related service account becomes one
 * SharingAmount. Each step null-checks the nested response objects and leaves a field at its
 * default when a level is missing. getDisplayText then joins the total and unit for display.
 */
package com.ixvoza.android.features.sharing.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.responses.GetVFSharingDataResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class VFSharingModel extends BaseBL {

    private int total;
    private String unit;
    private ArrayList<SharingAmount> amounts;

    public static VFSharingModel fromResponses(GetVFSharingDataResponse[] responses) {
        VFSharingModel model = new VFSharingModel();
        // The list is created before any checks, so getAmounts returns an empty list, not null,
        // for a null or empty array.
        model.setAmounts(new ArrayList<SharingAmount>());

        if (responses != null && responses.length > 0) {

            //handle total amount and unit
            GetVFSharingDataResponse totalItem = responses[0];
            if (totalItem.getDetails() != null && totalItem.getDetails().getAdjustmentQuantity() != null) {
                if (totalItem.getDetails().getAdjustmentQuantity().getValue() != null) {
                    model.setTotal(Utils.parseIntOrDefault(totalItem.getDetails().getAdjustmentQuantity().getValue(), 0));
                }
                if (totalItem.getDetails().getAdjustmentQuantity().getUnitCode() != null) {
                    model.setUnit(totalItem.getDetails().getAdjustmentQuantity().getUnitCode());
                }
            }

            // The loop starts again at index 0, so the first response can both set the total and
            // add an amount.
            for (GetVFSharingDataResponse item : responses) {

                // Responses with a null or empty account list add nothing, so the amount count can
                // be lower than the response count.
                if (item.getVfSharingRelatedServiceAccounts() != null
                        && item.getVfSharingRelatedServiceAccounts().size() > 0) {
                    SharingAmount amount = new SharingAmount();

                    GetVFSharingDataResponse.VFSharingRelatedServiceAccount account
                            = item.getVfSharingRelatedServiceAccounts().get(0);

                    if (account != null && account.getName() != null) {
                        amount.setName(account.getName().getValue());
                    }

                    if (account != null && account.getStatus() != null) {
                        // Enabled only when the status value equals "true" ignoring case; any
                        // other value, including null, gives false.
                        amount.setEnabled("true".equalsIgnoreCase(account.getStatus().getValue()));
                    }

                    if (item.getDetails() != null && item.getDetails().getAdjustmentQuantity() != null
                            && item.getDetails().getAdjustmentQuantity().getUnitCodeListId() != null) {
                        // Each amount takes its unit code from getUnitCodeListId, while the
                        // model's unit above comes from getUnitCode.
                        amount.setUnitCode(item.getDetails().getAdjustmentQuantity().getUnitCodeListId());
                    }

                    if (item.getParts() != null && item.getParts().getTransferFrom() != null) {
                        if (item.getParts().getTransferFrom().getAmount() != null
                                && item.getParts().getTransferFrom().getAmount().getValue() != null) {
                            amount.setAmount(item.getParts().getTransferFrom().getAmount().getValue().intValue());
                            amount.setCurrency(item.getParts().getTransferFrom().getAmount().getCurrencyId());
                        }
                        if (item.getParts().getTransferFrom().getDesc() != null) {
                            amount.setDescription(item.getParts().getTransferFrom().getDesc().getValue());
                        }
                    }

                    // A second account, when present, supplies the extra text shown after the
                    // name; accounts after the second are ignored.
                    if (item.getVfSharingRelatedServiceAccounts().size() > 1) {
                        GetVFSharingDataResponse.VFSharingRelatedServiceAccount _account
                                = item.getVfSharingRelatedServiceAccounts().get(1);

                        if (_account != null && _account.getName() != null) {
                            amount.setExtra(_account.getName().getValue());
                        }
                    }

                    model.getAmounts().add(amount);
                }
            }
        }

        return model;
    }

    public ArrayList<SharingAmount> getAmounts() {
        return amounts;
    }

    public void setAmounts(ArrayList<SharingAmount> amounts) {
        this.amounts = amounts;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDisplayText() {
        String display = "";
        // Example: a total of 500 with unit "MB" gives "500 MB". A negative total is left out,
        // giving " MB" with a leading space, and a blank unit gives just "500".
        if (total >= 0) {
            display += total;
        }
        if (!Utils.isBlank(unit)) {
            display += " " + unit;
        }
        return display;
    }
}
