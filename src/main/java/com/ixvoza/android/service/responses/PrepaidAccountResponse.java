/*
 * Maps a prepaid account reply that mixes plain strings for desc and name with the nested
 * ResponseValue, ResponseNode and ResponseScheme types for the other fields. Related customer
 * accounts are read through the static nested RelatedCustomerAccounts class, whose type field
 * reuses GetCustomerBillResponse.Type. There is no constructor, so parsing leaves any absent key
 * null, and a new instance has every field null until its setters run.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class PrepaidAccountResponse {

    @SerializedName("categories")
    private List<ResponseNode> categories;
    /**
     * desc and name are read as JSON strings, so an object under either key makes Gson fail the
     * parse rather than skip the field.
     */
    @SerializedName("desc")
    private String desc;
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @SerializedName("name")
    private String name;
    /**
     * Status is a ResponseValue while type and categories are ResponseNode, so each must be read
     * with the accessors of its own model type.
     */
    @SerializedName("status")
    private ResponseValue status;
    @SerializedName("type")
    private ResponseNode type;
    @SerializedName("related-customer-accounts")
    private List<RelatedCustomerAccounts> relatedCustomerAccounts;


    public List<ResponseNode> getCategories() {
        return categories;
    }

    public String getDesc() {
        return desc;
    }

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public List<RelatedCustomerAccounts> getRelatedCustomerAccounts() {
        return relatedCustomerAccounts;
    }

    public ResponseValue getStatus() {
        return status;
    }

    public ResponseNode getType() {
        return type;
    }

    public void setCategories(List<ResponseNode> categories) {
        this.categories = categories;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedCustomerAccounts(List<RelatedCustomerAccounts> relatedCustomerAccounts) {
        this.relatedCustomerAccounts = relatedCustomerAccounts;
    }

    public void setStatus(ResponseValue status) {
        this.status = status;
    }

    public void setType(ResponseNode type) {
        this.type = type;
    }

    /**
     * Static, so Gson and callers can create it without a PrepaidAccountResponse; its name is a
     * ResponseValue even though the outer name is a plain string.
     */
    public static class RelatedCustomerAccounts {
        @SerializedName("desc")
        private String desc;
        @SerializedName("ids")
        private List<ResponseScheme> ids;
        @SerializedName("name")
        private ResponseValue name;
        @SerializedName("type")
        private GetCustomerBillResponse.Type type;

        public String getDesc() {
            return desc;
        }

        public List<ResponseScheme> getIds() {
            return ids;
        }

        public ResponseValue getName() {
            return name;
        }

        public GetCustomerBillResponse.Type getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIds(List<ResponseScheme> ids) {
            this.ids = ids;
        }

        public void setName(ResponseValue name) {
            this.name = name;
        }

        public void setType(GetCustomerBillResponse.Type type) {
            this.type = type;
        }
    }

}
