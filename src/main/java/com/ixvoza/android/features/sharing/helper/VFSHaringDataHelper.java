/*
 * Holds the state of one sharing form (the target number and the offered amounts with their
 * selected flags) and builds the transfer request. getSelectedAmount and clearSelection both walk
 * the list the caller passed to setAmounts and change those SharingAmount objects in place.
 */
package com.ixvoza.android.features.sharing.helper;

import androidx.annotation.Nullable;

import com.ixvoza.android.features.sharing.business.SharingAmount;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.VFSharingRequest;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VFSHaringDataHelper {

    private String number;
    private List<SharingAmount> amounts;


    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    @Nullable
    public SharingAmount getSelectedAmount() {
        // Returns the first selected amount, or null when there is no list or nothing is selected.
        if (amounts != null) {
            for (SharingAmount item : amounts) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }

        return null;
    }

    public List<SharingAmount> getAmounts() {
        return amounts;
    }

    public void setAmounts(List<SharingAmount> amounts) {
        this.amounts = amounts;
    }

    /**
     * Clears every flag, not only the selected one, so that a later selection can be set without
     * leaving two amounts selected.
     */
    public void clearSelection() {
        if (amounts != null) {
            for (SharingAmount item : amounts) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Builds a transfer request from the sender, the receiver and the chosen amount. The amount
     * must not be null, because its amount, currency and unit code are read directly.
     */
    public static VFSharingRequest buildRequest(String sender, String receiver, SharingAmount amount) {

        VFSharingRequest.RequestScheme senderScheme = new VFSharingRequest.RequestScheme(sender, "Vodafone", "Vodafone");
        VFSharingRequest.RequestScheme receiverScheme = new VFSharingRequest.RequestScheme(receiver, "Vodafone", "Vodafone");
        ArrayList<VFSharingRequest.RequestScheme> senderList = new ArrayList<>();
        senderList.add(senderScheme);
        ArrayList<VFSharingRequest.RequestScheme> receiverList = new ArrayList<>();
        receiverList.add(receiverScheme);
        VFSharingRequest.SchemeId senderId = new VFSharingRequest.SchemeId(senderList);
        VFSharingRequest.SchemeId receiverId = new VFSharingRequest.SchemeId(receiverList);
        // Roles takes the receiver id first and the sender id second.
        VFSharingRequest.Roles roles = new VFSharingRequest.Roles(receiverId, senderId);

        ResponseValue type = new ResponseValue("transfer", null, null);
        boolean isPrepay = Utils.isPrepayUser();
        ArrayList<ResponseValue> categories = new ArrayList<>();
        // The category follows Utils.isPrepayUser: "prepaid" when it returns true, "postpaid"
        // otherwise.
        categories.add(new ResponseValue(isPrepay ? "prepaid" : "postpaid", null, null));
        VFSharingRequest.AdjustmentQuantity quantity = new VFSharingRequest.AdjustmentQuantity(amount.getAmount(),
                amount.getCurrency(), amount.getUnitCode());
        VFSharingRequest.Details details = new VFSharingRequest.Details(quantity);
        // The channel is a single fixed "selfcare" scheme, built the same way as the sender and
        // receiver schemes.
        VFSharingRequest.RequestScheme channelScheme = new VFSharingRequest.RequestScheme("selfcare", "Vodafone", "Vodafone");
        ArrayList<VFSharingRequest.RequestScheme> channelList = new ArrayList<>();
        channelList.add(channelScheme);
        VFSharingRequest.SchemeId channelId = new VFSharingRequest.SchemeId(channelList);
        VFSharingRequest.Parts parts = new VFSharingRequest.Parts(channelId);

        return new VFSharingRequest(type, categories, details, roles, parts);
    }
}
