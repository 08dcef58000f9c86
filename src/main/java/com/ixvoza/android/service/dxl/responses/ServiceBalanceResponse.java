/*
 * Holds the parsed body of a service balance call as a Gson-mapped data object, each
 * SerializedName giving the JSON key for its field. The top-level fields describe the service
 * record, and the inner Details carries a list of BalanceAmount entries, each with an amount,
 * categories, a type and a validity period. Each method reads or replaces one field only; nothing
 * sums, filters or checks the amounts.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.List;

/**
 * Declares no constructor, so Java supplies an empty one that Gson calls, and every key absent
 * from the JSON leaves its field null.
 */
public class ServiceBalanceResponse {

    @SerializedName("category")
    private List<Category> categories;

    @SerializedName("created")
    private ValueFormatElement created;

    @SerializedName("createdBy")
    private RequestIdElement createdBy;

    @SerializedName("desc")
    private String description;

    @SerializedName("details")
    private Details details;

    @SerializedName("id")
    private List<RequestIdElement> idElements;

    @SerializedName("lastActivityDate")
    private ValueFormatElement lastActivityDate;

    @SerializedName("lastModified")
    private ValueFormatElement lastModified;

    @SerializedName("lastModifiedBy")
    private RequestIdElement lastModifiedBy;

    @SerializedName("name")
    private String name;

    /**
     * Holds one RequestIdElement object, unlike idElements which reads an array; the JSON value
     * for this key must be an object, as an array would fail to parse.
     */
    @SerializedName("serviceIdentifiers")
    private RequestIdElement serviceIdentifier;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("validityPeriod")
    private ValidityPeriodElement validityPeriod;

    @SerializedName("version")
    private String version;

    /**
     * Getters return the stored reference, so lists come back live and edits to them reach this
     * response.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public ValueFormatElement getCreated() {
        return created;
    }

    public RequestIdElement getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return description;
    }

    public Details getDetails() {
        return details;
    }

    public List<RequestIdElement> getIdElements() {
        return idElements;
    }

    public ValueFormatElement getLastActivityDate() {
        return lastActivityDate;
    }

    public ValueFormatElement getLastModified() {
        return lastModified;
    }

    public RequestIdElement getLastModifiedBy() {
        return lastModifiedBy;
    }

    public String getName() {
        return name;
    }

    public RequestIdElement getServiceIdentifier() {
        return serviceIdentifier;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public ValidityPeriodElement getValidityPeriod() {
        return validityPeriod;
    }

    public String getVersion() {
        return version;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCreated(ValueFormatElement created) {
        this.created = created;
    }

    public void setCreatedBy(RequestIdElement createdBy) {
        this.createdBy = createdBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setIdElements(List<RequestIdElement> idElements) {
        this.idElements = idElements;
    }

    public void setLastActivityDate(ValueFormatElement lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public void setLastModified(ValueFormatElement lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedBy(RequestIdElement lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceIdentifier(RequestIdElement serviceIdentifier) {
        this.serviceIdentifier = serviceIdentifier;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class, so Java code creates it only through an enclosing
     * ServiceBalanceResponse instance, as outer.new Details().
     */
    class Details {

        /**
         * Gson matches the JSON key "balanceAmount" to this field directly. The accessors are
         * named getBalanceAmounts and setBalanceAmounts, and renaming them does not affect
         * parsing, while changing the annotation string does.
         */
        @SerializedName("balanceAmount")
        private List<BalanceAmount> balanceAmount;

        public Details() {
        }

        public List<BalanceAmount> getBalanceAmounts() {
            return balanceAmount;
        }

        public void setBalanceAmounts(List<BalanceAmount> balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        /**
         * One entry of the balance list. An empty JSON array gives an empty list and a missing key
         * gives null, so callers must handle both before iterating.
         */
        class BalanceAmount {

            @SerializedName("amount")
            private ValueFormatElement amount;

            /**
             * Each entry carries its own categories and validityPeriod, separate from the
             * response-level fields of the same types, so two entries can differ from each other
             * and from the response.
             */
            @SerializedName("category")
            private List<Category> category;

            @SerializedName("type")
            private String type;

            @SerializedName("validityPeriod")
            private ValidityPeriodElement validityPeriod;

            public BalanceAmount() {
            }

            public ValueFormatElement getAmount() {
                return amount;
            }

            public List<Category> getCategory() {
                return category;
            }

            public String getType() {
                return type;
            }

            public ValidityPeriodElement getValidityPeriod() {
                return validityPeriod;
            }

            public void setAmount(ValueFormatElement amount) {
                this.amount = amount;
            }

            public void setCategory(List<Category> category) {
                this.category = category;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
                this.validityPeriod = validityPeriod;
            }
        }
    }
}
