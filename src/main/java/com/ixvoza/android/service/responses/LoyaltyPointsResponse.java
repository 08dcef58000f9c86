/*
 * Maps a loyalty points reply whose balance sits one level down and is read as
 * getDetails().getLoyaltyBalance(); either step returns null when its key is absent.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDateValue;
import com.ixvoza.android.service.model.ResponseUnit;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class LoyaltyPointsResponse {

    @SerializedName("created")
    @Expose
    private ResponseDateValue created;
    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("details")
    @Expose
    private Details details;
    @SerializedName("ids")
    private List<ResponseValue> ids;
    @SerializedName("name")
    private ResponseValue name;

    /**
     * Unlike the Details of LoyaltyItemResponse, this one reads loyalty-account-balance, so the
     * two can't be swapped even though both expose getLoyaltyBalance.
     */
    public class Details {

        @SerializedName("loyalty-account-balance")
        private ResponseUnit loyaltyBalance;

        public ResponseUnit getLoyaltyBalance() {
            return loyaltyBalance;
        }

        public void setLoyaltyBalance(ResponseUnit loyaltyBalance) {
            this.loyaltyBalance = loyaltyBalance;
        }
    }

    public ResponseDateValue getCreated() {
        return created;
    }

    public ResponseValue getDesc() {
        return desc;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Returns the stored list itself, so edits made by callers change this response.
     */
    public List<ResponseValue> getIds() {
        return ids;
    }

    public ResponseValue getName() {
        return name;
    }

    public void setCreated(ResponseDateValue created) {
        this.created = created;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setDetails(Details details) {
        this.details = details;
    }


    public void setIds(List<ResponseValue> ids) {
        this.ids = ids;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

}
