/*
 * Wraps a list of line items for a roaming-category change, so that Gson writes it as
 * {"line-items": {"line-item": [...]}}. The outer request holds one LineItems object, and
 * LineItems holds the list itself.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseLineItem;

import java.util.List;

public class ManageRoamingCategoryRequest {
    @SerializedName("line-items")
    private LineItems lineItems;

    public ManageRoamingCategoryRequest(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Static, so a LineItems can be built on its own and then passed to the outer constructor.
     */
    public static class LineItems {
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
