/*
 * Models the JSON body for an SOS credit call as a plain Gson data tree. It holds a "roles" object
 * with sender and receiver id lists, a "type" value and a "details" object carrying the adjustment
 * amount. Unlike the other request classes it has no builder: the caller assembles every nested
 * object and passes it to the constructors. The getters and setters only read and replace
 * references.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCurrencyValue;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class SOSCreditRequest {

    @SerializedName("roles")
    private Roles roles;
    @SerializedName("type")
    private ResponseValue type;
    @SerializedName("details")
    private Details details;

    /**
     * Takes all three parts at once; any left null is omitted from the JSON under Gson's default
     * settings.
     */
    public SOSCreditRequest(Roles roles, ResponseValue type, Details details) {
        this.roles = roles;
        this.type = type;
        this.details = details;
    }

    public Details getDetails() {
        return details;
    }

    public Roles getRoles() {
        return roles;
    }

    public ResponseValue getType() {
        return type;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setRoles(Roles roles) {
        this.roles = roles;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }

    /**
     * Sender and Receiver have identical shapes but stay separate classes, each serialized under
     * its own key with an "ids" list.
     */
    public static class Roles {

        @SerializedName("receiver")
        private Receiver receiver;
        @SerializedName("sender")
        private Sender sender;

        public Roles(Receiver receiver, Sender sender) {
            this.receiver = receiver;
            this.sender = sender;
        }

        public Receiver getReceiver() {
            return receiver;
        }

        public Sender getSender() {
            return sender;
        }

        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }

        public static class Sender {

            /**
             * Each id is a ResponseValue; the list is stored as passed, so the caller keeps
             * control of its contents.
             */
            @SerializedName("ids")
            private List<ResponseValue> ids;

            public Sender(List<ResponseValue> ids) {
                this.ids = ids;
            }

            public List<ResponseValue> getIds() {
                return ids;
            }

            public void setIds(List<ResponseValue> ids) {
                this.ids = ids;
            }
        }

        public static class Receiver {

            @SerializedName("ids")
            private List<ResponseValue> ids;

            public Receiver(List<ResponseValue> ids) {
                this.ids = ids;
            }

            public List<ResponseValue> getIds() {
                return ids;
            }

            public void setIds(List<ResponseValue> ids) {
                this.ids = ids;
            }
        }
    }

    public static class Details {
        /**
         * Carries a ResponseCurrencyValue rather than the ResponseValue used elsewhere in this
         * request.
         */
        @SerializedName("adjustment-amount")
        private ResponseCurrencyValue adjustmentAmount;

        public Details(ResponseCurrencyValue adjustmentAmount) {
            this.adjustmentAmount = adjustmentAmount;
        }

        public ResponseCurrencyValue getAdjustmentAmount() {
            return adjustmentAmount;
        }

        public void setAdjustmentAmount(ResponseCurrencyValue adjustmentAmount) {
            this.adjustmentAmount = adjustmentAmount;
        }
    }
}
