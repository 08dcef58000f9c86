/*
 * Gson reads a network access profile reply into a list of ids and one Details object that holds
 * the SIM's codes as strings. The nested static classes follow the JSON's nesting, and both have
 * only getters, so their values come from deserialization alone.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One network access profile of a line: its ids and the SIM codes in "details".
 */
public class GetNetworkAccessProfileResponse {
    @SerializedName("id")
    private List<IdElement> id;
    /**
     * Null when the reply has no "details", so check it before reading any code.
     */
    @SerializedName("details")
    private Details details;

    public List<IdElement> getId() {
        return id;
    }

    public Details getDetails() {
        return details;
    }

    public void setId(List<IdElement> id) {
        this.id = id;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public static class IdElement {
        @SerializedName("value")
        private String value;
        @SerializedName("schemeName")
        private String schemeName;

        public String getValue() {
            return value;
        }

        public String getSchemeName() {
            return schemeName;
        }
    }

    /**
     * The SIM's PIN and PUK codes and its card number.
     */
    public static class Details {
        /**
         * Kept as text because a 20-digit ICCID is larger than Long.MAX_VALUE, and numeric parsing
         * would also drop leading zeros.
         */
        @SerializedName("iccid")
        private String iccid;
        /**
         * The codes stay strings so that a PIN such as "0012" keeps its leading zeros.
         */
        @SerializedName("pin1")
        private String pin1;
        @SerializedName("pin2")
        private String pin2;
        @SerializedName("puk1")
        private String puk1;
        @SerializedName("puk2")
        private String puk2;

        public String getIccid() {
            return iccid;
        }

        public String getPin1() {
            return pin1;
        }

        public String getPin2() {
            return pin2;
        }

        public String getPuk1() {
            return puk1;
        }

        public String getPuk2() {
            return puk2;
        }
    }
}
