/*
 * Holds a dashboard item that Gson reads from JSON. @SerializedName maps hyphenated keys such as
 * last-activity-date and validity-period onto Java fields, since hyphens cannot appear in field
 * names. The value types it nests come from the service model package, and Details groups an
 * allowance with a currency amount. Besides the getters and setters, a constructor builds an
 * instance in code from seven of the eleven fields.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDashAllowance;
import com.ixvoza.android.service.model.ResponseDashCurrencyValue;
import com.ixvoza.android.service.model.ResponseDashValue;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseScheme;

import java.util.List;

public class DashboardResponse {
    @SerializedName("categories")
    private List<ResponseDashValue> categories;
    @SerializedName("desc")
    private String desc;
    @SerializedName("details")
    private Details details;
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    /**
     * The field and its accessors keep the spelling lastAcitvityDate, while the JSON key is
     * last-activity-date; renaming the field does not change what is read.
     */
    @SerializedName("last-activity-date")
    private String lastAcitvityDate;
    @SerializedName("last-modified")
    private String lastModified;
    @SerializedName("name")
    private String name;
    @SerializedName("service-identifier")
    private ResponseScheme serviceIdentifier;
    /**
     * status and type are ResponseDashValue objects, not strings, unlike the plain-string name and
     * desc.
     */
    @SerializedName("status")
    private ResponseDashValue status;
    @SerializedName("type")
    private ResponseDashValue type;
    @SerializedName("validity-period")
    private ResponsePeriod validityPeriod;

    /**
     * Sets only type, categories, name, desc, details, serviceIdentifier and validityPeriod; ids,
     * lastAcitvityDate, lastModified and status stay null until their setters are called.
     */
    public DashboardResponse(ResponseDashValue type, List<ResponseDashValue> categories, String name, String desc,
                             Details details, ResponseScheme serviceIdentifier, ResponsePeriod validityPeriod) {
        this.type = type;
        this.categories = categories;
        this.name = name;
        this.desc = desc;
        this.details = details;
        this.serviceIdentifier = serviceIdentifier;
        this.validityPeriod = validityPeriod;
    }

    public List<ResponseDashValue> getCategories() {
        return categories;
    }

    public String getDesc() {
        return desc;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Returns the stored list itself, so edits through it change this response.
     */
    public List<ResponseScheme> getIds() {
        return ids;
    }

    public String getLastAcitvityDate() {
        return lastAcitvityDate;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public ResponseScheme getServiceIdentifier() {
        return serviceIdentifier;
    }

    public ResponseDashValue getStatus() {
        return status;
    }

    public ResponseDashValue getType() {
        return type;
    }

    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    public void setCategories(List<ResponseDashValue> categories) {
        this.categories = categories;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setLastAcitvityDate(String lastAcitvityDate) {
        this.lastAcitvityDate = lastAcitvityDate;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceIdentifier(ResponseScheme serviceIdentifier) {
        this.serviceIdentifier = serviceIdentifier;
    }

    public void setStatus(ResponseDashValue status) {
        this.status = status;
    }

    public void setType(ResponseDashValue type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }


    /**
     * Groups the allowance and amount read from the details key; its constructor takes both
     * values, and either may be null because nothing checks them.
     */
    public class Details {
        @SerializedName("allowance")
        private ResponseDashAllowance allowance;
        @SerializedName("amount")
        private ResponseDashCurrencyValue amount;

        public Details(ResponseDashAllowance allowance, ResponseDashCurrencyValue amount) {
            this.allowance = allowance;
            this.amount = amount;
        }

        public ResponseDashAllowance getAllowance() {
            return allowance;
        }

        public ResponseDashCurrencyValue getAmount() {
            return amount;
        }

        public void setAllowance(ResponseDashAllowance allowance) {
            this.allowance = allowance;
        }

        public void setAmount(ResponseDashCurrencyValue amount) {
            this.amount = amount;
        }
    }
}
