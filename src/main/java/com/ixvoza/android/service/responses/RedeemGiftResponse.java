/*
 * Carries the desc and status of a gift redemption reply. Unlike the other desc/status replies it
 * extends BaseResponseContainer, so it can be passed wherever that base type is expected.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.custom.container.BaseResponseContainer;
import com.ixvoza.android.service.model.ResponseValue;

public class RedeemGiftResponse extends BaseResponseContainer {

    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("status")
    private ResponseValue status;

    /**
     * Sets both fields as given; Gson parsing bypasses this constructor.
     */
    public RedeemGiftResponse(ResponseValue desc,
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
