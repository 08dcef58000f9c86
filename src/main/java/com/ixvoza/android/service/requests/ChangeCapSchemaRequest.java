/*
 * Wraps a list of ResponseLineItem entries for a cap schema change, with the same two-level shape
 * as the passport activation body: {"line-items": {"line-item": [ ... ]}}.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseLineItem;

import java.util.List;

public class ChangeCapSchemaRequest {

    @SerializedName("line-items")
    private LineItems lineItems;

    public ChangeCapSchemaRequest(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Public and static, so callers can build it directly and pass it to the request constructor.
     */
    public static class LineItems {

        /**
         * The caller's list is stored by reference, so later changes to that list reach the
         * serialized body.
         */
        @SerializedName("line-item")
        private List<ResponseLineItem> lineItems;

        public LineItems(List<ResponseLineItem> responseLineItems) {
            this.lineItems = responseLineItems;
        }

        public List<ResponseLineItem> getLineItems() {
            return lineItems;
        }

        public void setLineItems(List<ResponseLineItem> lineItems) {
            this.lineItems = lineItems;
        }
    }
}
