/*
 * Flattens a server complaint record into display fields. fromResponses maps an array, and
 * fromResponse copies the first id and category, derives a two-state status and splits each
 * timestamp into a date and an hh:mm time through splitDateTime. Missing nested objects leave the
 * matching fields null instead of failing. The raw response is kept alongside for fields that are
 * not copied, and remark is the only value set after construction.
 */
package com.ixvoza.android.features.support.prepay.model;

import com.ixvoza.android.service.responses.ComplaintTrackingResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One complaint of the prepay support "my complaints" pages, built from a
 * ComplaintTrackingResponse. relatedParties (the raw parties) and relatedPartyItems (their display
 * copies) are kept aligned by index.
 */
public class ComplaintTrackingItem implements Serializable {

    public enum ComplaintTrackingItemStatus {
        COMPLAINT_TRACKING_ITEM_STATUS_PENDING,
        COMPLAINT_TRACKING_ITEM_STATUS_REVIEWED
    }

    private String id;
    private String category;
    private String description;
    /**
     * Derived from the raw status text by parseStatus; statusName keeps the server's own label for
     * display.
     */
    private ComplaintTrackingItemStatus status;
    private String statusName;
    private String createdDate;
    private String createdTime;
    private String validToDate;
    private String validToTime;
    private String lastModifiedDate;
    private String lastModifiedTime;
    private String remark;
    private List<ComplaintTrackingResponse.RelatedParty> relatedParties;
    private List<ComplaintTrackingRelatedPartyItem> relatedPartyItems;
    private ComplaintTrackingResponse response;

    /**
     * One item per response, in order; a null array gives an empty list.
     */
    public static List<ComplaintTrackingItem> fromResponses(ComplaintTrackingResponse[] responses) {
        List<ComplaintTrackingItem> items = new ArrayList<>();
        if (responses == null) return items;
        for (ComplaintTrackingResponse response : responses) {
            // Null elements are skipped, so the list can be shorter than the array and positions
            // need not match.
            if (response != null) items.add(fromResponse(response));
        }
        return items;
    }

    public static ComplaintTrackingItem fromResponse(ComplaintTrackingResponse response) {
        ComplaintTrackingItem item = new ComplaintTrackingItem();
        item.response = response;

        // Only the first entry of the id list counts; an empty list or a null first entry leaves
        // id null. The category below follows the same rule.
        if (response.getIdElementList() != null && !response.getIdElementList().isEmpty()
                && response.getIdElementList().get(0) != null) {
            item.id = response.getIdElementList().get(0).getValue();
        }
        if (response.getCategories() != null && !response.getCategories().isEmpty()
                && response.getCategories().get(0) != null) {
            item.category = response.getCategories().get(0).getValue();
        }
        item.description = response.getDesc();
        item.status = parseStatus(response.getStatus());
        item.statusName = response.getStatusName();

        // Each timestamp is optional; when present, its string is split, and a null value string
        // gives two null parts.
        if (response.getCreatedDate() != null) {
            String[] parts = splitDateTime(response.getCreatedDate().getValue());
            item.createdDate = parts[0];
            item.createdTime = parts[1];
        }
        // The validity end is read with getDate() on toDate, while the other two timestamps use
        // getValue().
        if (response.getValidityPeriod() != null && response.getValidityPeriod().getToDate() != null) {
            String[] parts = splitDateTime(response.getValidityPeriod().getToDate().getDate());
            item.validToDate = parts[0];
            item.validToTime = parts[1];
        }
        if (response.getLastModified() != null) {
            String[] parts = splitDateTime(response.getLastModified().getValue());
            item.lastModifiedDate = parts[0];
            item.lastModifiedTime = parts[1];
        }

        if (response.getRelatedParties() != null) {
            // Copied into a new list, so later changes to the response's own list do not change
            // this one.
            item.relatedParties = new ArrayList<>(response.getRelatedParties());
            item.relatedPartyItems = new ArrayList<>();
            for (ComplaintTrackingResponse.RelatedParty party : response.getRelatedParties()) {
                ComplaintTrackingRelatedPartyItem partyItem = new ComplaintTrackingRelatedPartyItem();
                // A null party still gets an empty display item, which keeps relatedPartyItems the
                // same length and order as relatedParties.
                if (party != null) {
                    partyItem.setType(party.getType());
                    partyItem.setDescription(party.getDesc());
                }
                item.relatedPartyItems.add(partyItem);
            }
        }
        return item;
    }

    /** A closed or reviewed complaint counts as reviewed; any other one is still pending. */
    private static ComplaintTrackingItemStatus parseStatus(String status) {
        // Case is ignored, so "Closed" or "REVIEWED" also map to reviewed; null or empty text
        // stays pending.
        if (status != null && (status.equalsIgnoreCase("closed") || status.equalsIgnoreCase("reviewed"))) {
            return ComplaintTrackingItemStatus.COMPLAINT_TRACKING_ITEM_STATUS_REVIEWED;
        }
        return ComplaintTrackingItemStatus.COMPLAINT_TRACKING_ITEM_STATUS_PENDING;
    }

    /** "2020-01-31T10:15:00" gives {"2020-01-31", "10:15"}; a missing part is null. */
    private static String[] splitDateTime(String value) {
        String[] result = new String[2];
        if (value == null) return result;
        // Splits once, at the first 'T' or space after trimming, so "2020-01-31 10:15:00" gives
        // the same result as the 'T' form; a bare date leaves the time null.
        String[] parts = value.trim().split("[T ]", 2);
        result[0] = parts[0];
        if (parts.length > 1) {
            String time = parts[1];
            // Keeps at most five characters, the hh:mm part: "10:15:00.000Z" becomes "10:15",
            // while "9:05" is kept whole.
            result[1] = time.length() > 5 ? time.substring(0, 5) : time;
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public ComplaintTrackingItemStatus getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getValidToDate() {
        return validToDate;
    }

    public String getValidToTime() {
        return validToTime;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ComplaintTrackingResponse.RelatedParty> getRelatedParties() {
        return relatedParties;
    }

    public List<ComplaintTrackingRelatedPartyItem> getRelatedPartyItems() {
        return relatedPartyItems;
    }

    public ComplaintTrackingResponse getResponse() {
        return response;
    }
}
