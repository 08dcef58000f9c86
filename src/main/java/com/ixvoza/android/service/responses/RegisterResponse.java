/*
 * Holds the desc and status of a registration reply, each a ResponseValue that Gson matches to the
 * desc and status keys.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

public class RegisterResponse {

    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("status")
    private ResponseValue status;

    /**
     * Stores both arguments unchanged, so passing null leaves that part empty until a setter runs.
     */
    public RegisterResponse(ResponseValue desc,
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
