/*
 * Carries the desc and status pair of a loyalty service change reply, filled either by the
 * two-argument constructor or by Gson through the @SerializedName keys.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

public class ManageLoyaltyServiceResponse {

    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("status")
    private ResponseValue status;

    /**
     * Gson does not run this constructor when parsing; it sets the fields from the keys directly.
     */
    public ManageLoyaltyServiceResponse(ResponseValue desc,
                                     ResponseValue status) {
        this.desc = desc;
        this.status = status;
    }

    public ResponseValue getDesc() {
        return desc;
    }

    public ResponseValue getStatus() {
        return status;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setStatus(ResponseValue status) {
        this.status = status;
    }

}
