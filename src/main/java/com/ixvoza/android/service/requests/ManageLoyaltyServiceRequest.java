/*
 * Carries a loyalty-service change as three Gson-mapped parts: a list of identifiers under "ids",
 * a "type" value and a "status" value. The constructor takes all three, and the setters replace
 * them afterwards.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class ManageLoyaltyServiceRequest {
    @SerializedName("ids")
    private List<ResponseValue> ids;

    @SerializedName("type")
    private ResponseValue type;

    @SerializedName("status")
    private ResponseDashValue status;

    public ManageLoyaltyServiceRequest(List<ResponseValue> ids, ResponseValue type, ResponseDashValue status) {
        // The list is stored by reference, so later changes to the caller's list show up in this
        // request.
        this.ids = ids;
        this.type = type;
        this.status = status;
    }

    public List<ResponseValue> getIds() {
        return ids;
    }

    public ResponseDashValue getStatus() {
        return status;
    }

    public ResponseValue getType() {
        return type;
    }

    public void setIds(List<ResponseValue> ids) {
        this.ids = ids;
    }

    public void setStatus(ResponseDashValue status) {
        this.status = status;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }
}
