/*
 * Groups the three roles of a recharge (sender, receiver and parts), each written by Gson under
 * its own key.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeRoles {
    @SerializedName("sender")
    private RechargeSender sender;
    @SerializedName("receiver")
    private RechargeReceiver receiver;
    @SerializedName("parts")
    private RechargeParts parts;

    /**
     * All three roles must be supplied here, since there is no no-args constructor. With Gson's
     * default settings, which skip null fields, passing null leaves that key out of the output.
     */
    public RechargeRoles(RechargeSender sender, RechargeReceiver receiver, RechargeParts parts) {
        this.sender = sender;
        this.receiver = receiver;
        this.parts = parts;
    }

    public RechargeParts getParts() {
        return parts;
    }

    public RechargeReceiver getReceiver() {
        return receiver;
    }

    public RechargeSender getSender() {
        return sender;
    }

    public void setParts(RechargeParts parts) {
        this.parts = parts;
    }

    public void setReceiver(RechargeReceiver receiver) {
        this.receiver = receiver;
    }

    public void setSender(RechargeSender sender) {
        this.sender = sender;
    }
}
