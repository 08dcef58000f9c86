/*
 * Gson reads the roaming reply into the ids and a LineItems wrapper, whose only field holds the
 * list under "line-item". Reaching the items takes getLineItems().getLineItems(), and either step
 * is null when its key is missing.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseLineItem;
import com.ixvoza.android.service.model.ResponseScheme;

import java.util.List;

/**
 * A subscription's roaming products: "line-items" wraps the list of line items, each holding its
 * product's specification and characteristics.
 */
public class GetRoamingResponse {
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @SerializedName("line-items")
    private LineItems lineItems;

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public LineItems getLineItems() {
        return lineItems;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * Matches the extra JSON object between "line-items" and its list; it adds no data of its own.
     */
    public static class LineItems {
        @SerializedName("line-item")
        private List<ResponseLineItem> lineItems;

        public List<ResponseLineItem> getLineItems() {
            return lineItems;
        }

        public void setLineItems(List<ResponseLineItem> lineItems) {
            this.lineItems = lineItems;
        }
    }
}
