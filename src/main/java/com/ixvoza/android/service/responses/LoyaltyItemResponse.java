/*
 * Maps a loyalty item reply and reuses the Parts type of RedeemGiftRequest for its parts, so one
 * shape serves both the request and the response. Only desc and type carry @Expose, so with a Gson
 * set to exclude unannotated fields, details, parts and the validity period stay null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseUnit;
import com.ixvoza.android.service.model.ResponseValue;
import com.ixvoza.android.service.requests.RedeemGiftRequest;

public class LoyaltyItemResponse {

    @SerializedName("desc")
    @Expose
    private ResponseValue desc;
    @SerializedName("details")
    private Details details;
    @SerializedName("parts")
    private RedeemGiftRequest.Parts parts;
    @SerializedName("type")
    @Expose
    private ResponseNode type;
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    /**
     * A non-static inner class, so an instance built in code needs an enclosing response, as in
     * response.new Details().
     */
    public class Details {

        /**
         * The wire key is requested-adjustment, though the field and its accessors say
         * loyaltyBalance; the key decides what is read.
         */
        @SerializedName("requested-adjustment")
        private ResponseUnit loyaltyBalance;

        public ResponseUnit getLoyaltyBalance() {
            return loyaltyBalance;
        }

        public void setLoyaltyBalance(ResponseUnit loyaltyBalance) {
            this.loyaltyBalance = loyaltyBalance;
        }
    }

    public ResponseValue getDesc() {
        return desc;
    }

    public Details getDetails() {
        return details;
    }

    public RedeemGiftRequest.Parts getParts() {
        return parts;
    }

    public ResponseNode getType() {
        return type;
    }

    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setParts(RedeemGiftRequest.Parts parts) {
        this.parts = parts;
    }

    public void setType(ResponseNode type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
