/*
 * Holds the description and status returned by a roaming change. One of two factories builds it,
 * depending on which response type arrived.
 */
package com.ixvoza.android.features.roaming.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.responses.DatacapServiceOrderResponse;
import com.ixvoza.android.service.responses.ManageRoamingResponse;

public class ManageRoamingModel extends BaseBL {
    private String desc;
    private String status;

    public static ManageRoamingModel fromManageRoamingResponse(ManageRoamingResponse source) {
        ManageRoamingModel result = new ManageRoamingModel();
        // This response wraps both fields, so the plain strings are read through getValue.
        result.setDesc(source.getDesc().getValue());
        result.setStatus(source.getStatus().getValue());

        return result;
    }

    public static ManageRoamingModel fromDatacapServiceOrderResponse(DatacapServiceOrderResponse source) {
        ManageRoamingModel result = new ManageRoamingModel();
        // Here the fields are already plain strings and are copied as they are.
        result.setDesc(source.getDesc());
        result.setStatus(source.getStatus());

        return result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
