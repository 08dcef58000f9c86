/*
 * Wraps a list of ResponseLineItem entries in two levels, so the serialized body has the shape
 * {"line-items": {"line-item": [ ... ]}}.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseLineItem;

import java.util.List;

public class ActivatePassportRequest {

    /**
     * This inner object holds the array. A null value here drops the whole "line-items" key under
     * Gson's defaults.
     */
    @SerializedName("line-items")
    private LineItems lineItems;

    public ActivatePassportRequest(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Public and static, so callers can name and build it.
     */
    public static class LineItems {

        /**
         * The outer key is plural and this inner key is singular, and both names must match the
         * service exactly.
         */
        @SerializedName("line-item")
        private List<ResponseLineItem> lineItems;

        public LineItems(List<ResponseLineItem> lineItems) {
            this.lineItems = lineItems;
        }

        public List<ResponseLineItem> getLineItems() {
            return lineItems;
        }

        public void setLineItems(List<ResponseLineItem> lineItems) {
            this.lineItems = lineItems;
        }
    }
}
