/*
 * Static shared state for the loyalty feature, together with the code that fills it from service
 * responses. Five LoyaltyData slots hold the general points summary and four gift lists, redeemed
 * or gift, earned, expired and available, each selected by an int type from parseType.
 * fillPointsData writes the summary into the general slot. buildGifts replaces one slot and turns
 * each LoyaltyItemResponse into a GiftItem. Screens read the results through the getters until
 * clearAll drops them, and selectedGift carries one item between screens.
 */
package com.ixvoza.android.features.loyalty.helper;

import com.ixvoza.android.features.loyalty.business.GiftItem;
import com.ixvoza.android.features.loyalty.business.LoyaltyData;
import com.ixvoza.android.service.responses.LoyaltyItemResponse;
import com.ixvoza.android.service.responses.LoyaltyPointsResponse;
import com.ixvoza.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Loyalty helper
 */
public class LoyaltyDataHelper {
    /* variables */
    private static GiftItem selectedGift;

    /* data handing */
    private static LoyaltyData generalData;
    /**
     * Slot numbers shared by getData and resetData: 1 is redeemed, 2 is earned, 3 is expired and 4
     * is available gifts. Any other number selects generalData.
     */
    private static LoyaltyData redeemedData;
    private static LoyaltyData giftData;
    private static LoyaltyData expiredData;
    private static LoyaltyData earnedData;

    /**
     * Clear all data
     */
    public static void clearAll() {
        // selectedGift is not cleared here, so it survives clearAll.
        generalData = null;
        expiredData = null;
        earnedData = null;
        redeemedData = null;
        giftData = null;
    }

    /**
     * Set the earned data
     * @param data
     */
    public static void setEarnedData(LoyaltyData data) {
        earnedData = data;
    }

    /**
     * Get the general data
     * @return
     */
    public static LoyaltyData getGeneralData() {
        // The getGeneralData, getExpiredData, getEarnedData and getRedeemedData getters create and
        // store an empty instance on first use, so callers never get null and later writes land in
        // the stored slot.
        if (generalData == null)
            generalData = new LoyaltyData();
        return generalData;
    }

    /**
     * Get the expired data
     * @return
     */
    public static LoyaltyData getExpiredData() {
        if (expiredData == null)
            expiredData = new LoyaltyData();
        return expiredData;
    }

    /**
     * Get the earned data
     * @return
     */
    public static LoyaltyData getEarnedData() {
        if (earnedData == null)
            earnedData = new LoyaltyData();
        return earnedData;
    }

    /**
     * Get the redeemed data
     * @return
     */
    public static LoyaltyData getRedeemedData() {
        if (redeemedData == null)
            redeemedData = new LoyaltyData();
        return redeemedData;
    }

    public static GiftItem getSelectedGift() {
        return selectedGift;
    }

    /**
     * Get valid data, given a type of request
     *
     * @param type
     * @return
     */
    public static LoyaltyData getData(int type) {
        switch (type) {
            case 1:
                // For slots 1 to 4, a null slot yields a new LoyaltyData that is not stored, so
                // anything added to it is lost.
                return redeemedData != null ? redeemedData : new LoyaltyData();
            case 2:
                return earnedData != null ? earnedData : new LoyaltyData();
            case 3:
                return expiredData != null ? expiredData : new LoyaltyData();
            case 4:
                return giftData != null ? giftData : new LoyaltyData();
        }
        // Any other type returns generalData as it stands, which is still null until
        // getGeneralData or fillPointsData has run.
        return generalData;
    }

    public static void setExpiredData(LoyaltyData data) {
        expiredData = data;
    }

    public static void setSelectedGift(GiftItem gift) {
        selectedGift = gift;
    }

    /**
     * Fill the points data
     *
     * @param resp
     */
    public static LoyaltyData fillPointsData(LoyaltyPointsResponse resp) {

        // This writes into the shared general instance in place. A missing balance, date or
        // description falls back to "0", "" and "" respectively.
        if (resp.getDetails() != null) {
            getGeneralData().setBalance(resp.getDetails().getLoyaltyBalance().getValue());
        } else {
            getGeneralData().setBalance("0");
        }
        if (resp.getCreated() != null) {
            getGeneralData().setDate(resp.getCreated().getDate());
        } else {
            getGeneralData().setDate("");
        }
        if (resp.getDesc() != null) {
            getGeneralData().setDescription(resp.getDesc().getValue());
        } else {
            getGeneralData().setDescription("");
        }
        return getGeneralData();
    }

    /**
     * Reset the current data
     *
     * @param mode
     */
    private static LoyaltyData resetData(int mode) {
        switch (mode) {
            case 1:
                redeemedData = new LoyaltyData();
                return redeemedData;
            case 2:
                earnedData = new LoyaltyData();
                return earnedData;
            case 3:
                expiredData = new LoyaltyData();
                return expiredData;
            case 4:
                giftData = new LoyaltyData();
                return giftData;
        }
        generalData = new LoyaltyData();
        return generalData;
    }

    /**
     * Get available
     *
     * @param resp
     * @param type
     * @return
     */
    public static LoyaltyData buildGifts(LoyaltyItemResponse[] resp, int type) {
        // This must come first. Once the slot holds a stored instance, each getData(type) below
        // returns that same object, so the gifts added accumulate in it.
        resetData(type);
        getData(type).setTotal(type);
        if (resp != null && resp.length > 0) {
            for (LoyaltyItemResponse gift : resp) {

                GiftItem item = new GiftItem();

                // The points text is the balance value, a space and the unit, as in "500 pts".
                item.setPoints(gift.getDetails().getLoyaltyBalance().getValue() + " " + gift.getDetails().getLoyaltyBalance().getUnitPoints());
                item.setName(gift.getParts() != null && gift.getParts().getProductOffering() != null && gift.getParts().getProductOffering().getName() != null
                        ? gift.getParts().getProductOffering().getName().getValue() : "");
                // The setters run in order, so the first missing link stops the rest. If getDesc()
                // returns null, the id is kept, but description, type and expiry stay null on the
                // item.
                try {
                    item.setId(gift.getParts() != null ? gift.getParts().getProductOffering().getIds().get(0).getValue() : "");
                    item.setDescription(gift.getParts().getProductOffering().getDesc().getValue() != null ? gift.getParts().getProductOffering().getDesc().getValue() : "");
                    item.setType(gift.getParts().getProductOffering().getType().getValue() != null ? gift.getParts().getProductOffering().getType().getValue() : "");
                    item.setExpiry(gift.getValidityPeriod().getToDate().getDate() != null ? gift.getValidityPeriod().getToDate().getDate() : "");
                } catch (Exception e) {
                    Utils.logException(e);
                }

                Date expiryDate = null;
                try {
                    // The pattern comes from the response itself and uses the default locale. A
                    // missing or unparseable date leaves expiryDate null.
                    SimpleDateFormat formatQuery = new SimpleDateFormat(gift.getValidityPeriod().getToDate().getFormat());
                    expiryDate = formatQuery.parse(gift.getValidityPeriod().getToDate().getDate());
                } catch (Exception e) {
                    Utils.logException(e);
                }

                item.reset(formatExpiry(expiryDate));
                // Slot 1 keeps only items whose name and description are both non-blank. The other
                // slots keep every item.
                if (type == 1) {
                    if (!Utils.isBlank(item.getName()) && !Utils.isBlank(item.getDescription())) {

                        getData(type).getGifts().add(item);
                    }
                } else {
                    getData(type).getGifts().add(item);
                }
            }
        }
        return getData(type);
    }

    /**
     * Format the expiry date
     *
     * @param expiry
     * @return
     */
    public static String formatExpiry(Date expiry) {
        if (expiry != null) {
            // The difference in milliseconds is divided by 86,400,000 and truncated toward zero.
            // An expiry 36 hours ahead gives "1 days to expire #", one 12 hours ahead gives 0, and
            // past dates give zero or negative counts.
            long days = (expiry.getTime() - GregorianCalendar.getInstance().getTime().getTime()) / (1000 * 60 * 60 * 24);
            return (int) days + " days to expire #";
        }
        // A null date, for example from a failed parse in buildGifts, gets a fixed count of 10
        // days.
        return "10 days to expire #";

    }

    /**
     * Parse the item type sent by the server
     *
     * @param mode
     * @return
     */
    public static int parseType(String mode) {
        // Matching ignores case; a null mode throws NullPointerException. Unknown values map to 1,
        // the same as "gift". Redeemed and earned items go to the slots that the history screen
        // reads (getRedeemedData, getEarnedData); gifts share slot 1, which the intro reads.
        switch (mode.toLowerCase()) {
            case "gift":
                return 1;
            case "redeemed":
                return 1;
            case "expired":
                return 3;
            case "earned":
                return 2;
        }

        return 1;
    }

}
