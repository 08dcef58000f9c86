/*
 * Holds one complaint: setComplaint stores it and getComplaint returns it, while the view passed
 * to the constructor is not kept.
 */
package com.ixvoza.android.features.support.prepay.presenter;

import com.ixvoza.android.features.support.PrepaySupportInterfaces;
import com.ixvoza.android.features.support.prepay.helper.SupportBasePresenter;
import com.ixvoza.android.features.support.prepay.model.ComplaintTrackingItem;

public class SupportComplaintsDetailsPresenter
        extends SupportBasePresenter
        implements PrepaySupportInterfaces.SupportComplaintsDetailsPresenter {

    /**
     * Null until setComplaint is called; getComplaint returns whatever was last set.
     */
    private ComplaintTrackingItem complaint;

    public SupportComplaintsDetailsPresenter(PrepaySupportInterfaces.SupportComplaintsDetailsView view) {}

    public void setComplaint(ComplaintTrackingItem complaint) {
        this.complaint = complaint;
    }

    public ComplaintTrackingItem getComplaint() {
        return complaint;
    }
}
