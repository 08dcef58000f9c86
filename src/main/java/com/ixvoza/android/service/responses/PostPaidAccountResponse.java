/*
 * Maps a post-paid account reply made of identifiers, categories, type, status and related
 * customer accounts, each held as a ResponseValue wrapper or a list of them. The constructor sets
 * all five fields at once for code that builds a response by hand, while Gson fills them from the
 * keys when parsing. No field carries @Expose, so a Gson that excludes unannotated fields would
 * leave every field null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class PostPaidAccountResponse {

    @SerializedName("ids")
    private List<ResponseValue> ids;
    @SerializedName("categories")
    private List<ResponseValue> categories;
    @SerializedName("type")
    private ResponseValue type;
    @SerializedName("status")
    private ResponseValue status;
    /**
     * A hyphenated wire key, so Gson can match it to this field only through the annotation.
     */
    @SerializedName("related-customer-accounts")
    private List<RelatedCustomerAccounts> relatedCustomerAccounts;

    public PostPaidAccountResponse(List<ResponseValue> ids,
                                   List<ResponseValue> categories,
                                   ResponseValue type,
                                   ResponseValue status,
                                   List<RelatedCustomerAccounts> relatedCustomerAccounts) {
        this.ids = ids;
        this.categories = categories;
        this.type = type;
        this.status = status;
        this.relatedCustomerAccounts = relatedCustomerAccounts;
    }

    public List<ResponseValue> getCategories() {
        return categories;
    }

    public List<ResponseValue> getIds() {
        return ids;
    }

    public List<RelatedCustomerAccounts> getRelatedCustomerAccounts() {
        return relatedCustomerAccounts;
    }

    public ResponseValue getStatus() {
        return status;
    }

    public ResponseValue getType() {
        return type;
    }

    public void setCategories(List<ResponseValue> categories) {
        this.categories = categories;
    }

    public void setIds(List<ResponseValue> ids) {
        this.ids = ids;
    }

    public void setRelatedCustomerAccounts(List<RelatedCustomerAccounts> relatedCustomerAccounts) {
        this.relatedCustomerAccounts = relatedCustomerAccounts;
    }

    public void setStatus(ResponseValue status) {
        this.status = status;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }

    /**
     * A private inner class that holds just the ids list of each related account; because it is an
     * inner class, every instance built in code is tied to an enclosing response.
     */
    private class RelatedCustomerAccounts {

        @SerializedName("ids")
        private List<ResponseValue> ids;

        public RelatedCustomerAccounts(List<ResponseValue> ids) {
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
