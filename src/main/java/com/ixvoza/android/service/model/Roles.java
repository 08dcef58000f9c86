/*
 * Maps the requestor key to the Requestor type nested in DatacapServiceOrderRequest, so this model
 * and that request share one requestor shape. A missing key leaves it null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.requests.DatacapServiceOrderRequest;

public class Roles {

    @SerializedName("requestor")
    private DatacapServiceOrderRequest.Requestor requestor;

    /**
     * 
     * @return
     *     The requestor
     */
    public DatacapServiceOrderRequest.Requestor getRequestor() {
        return requestor;
    }

    /**
     * 
     * @param requestor
     *     The requestor
     */
    public void setRequestor(DatacapServiceOrderRequest.Requestor requestor) {
        this.requestor = requestor;
    }

}
