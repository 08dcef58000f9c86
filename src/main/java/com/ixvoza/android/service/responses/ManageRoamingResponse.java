/*
 * Holds the desc and status returned for a roaming change; it has the same shape as the other
 * desc/status replies but is a separate type.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

public class ManageRoamingResponse {

    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("status")
    private ResponseValue status;

    /**
     * Lets code build a reply by hand, and any null argument is stored as given.
     */
    public ManageRoamingResponse(ResponseValue desc,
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
