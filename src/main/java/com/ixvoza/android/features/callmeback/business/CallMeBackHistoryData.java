/*
 * Plain holder of three strings as they were received; the send time is kept as text and not
 * parsed. All fields are Strings, so Java serialization can write the whole row into a screen's
 * arguments.
 */
package com.ixvoza.android.features.callmeback.business;

import java.io.Serializable;

/**
 * One row of the call-me-back history: the request's category value, when it was sent and the
 * number called back. Serializable: the history screen gets the rows in its arguments.
 */
public class CallMeBackHistoryData implements Serializable {

    private String value;
    private String sendDateTime;
    private String receiverId;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
