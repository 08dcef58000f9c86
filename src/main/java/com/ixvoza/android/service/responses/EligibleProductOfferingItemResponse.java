/*
 * Maps a JSON object onto Java fields for Gson: @SerializedName ties each field to its key, and
 * Gson fills the outer object and every nested object by reflection. The nested classes form the
 * tree: parts holds a customerAccount, roles holds a requestor, validityPeriod holds two
 * DatePeriodItem values, and the category, id and relatedEligibleProductOffering keys become lists
 * of CategoryItem, IdElement and RelatedEligibleItem. DatacapServiceOrderResponse uses these same
 * nested classes for its own fields, so a change to a field here also changes what that class
 * reads. Getters and setters only read and replace fields.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * There is no constructor and no validation. A key absent from the JSON leaves its field null,
 * while an empty JSON array gives an empty list, so callers see these two cases as different
 * results.
 */
public class EligibleProductOfferingItemResponse {

    @SerializedName("category")
    private List<CategoryItem> category;

    @SerializedName("desc")
    private String desc;

    @SerializedName("id")
    private List<IdElement> id;

    @SerializedName("name")
    private String name;

    /**
     * Expects a JSON object under "parts"; a JSON array there would make Gson fail the whole parse
     * rather than skip the field.
     */
    @SerializedName("parts")
    private PartsItem parts;

    /**
     * A List here, while DatacapServiceOrderResponse holds the same key as an array of the same
     * element class, so converting between the two needs only Arrays.asList or toArray.
     */
    @SerializedName("relatedEligibleProductOffering")
    private List<RelatedEligibleItem> relatedEligibleProductOffering;

    @SerializedName("roles")
    private RolesItem roles;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    /**
     * Nests three levels deep (validityPeriod, then fromDate or toDate, then date or dateString),
     * and any level may be null when its key is missing.
     */
    @SerializedName("validityPeriod")
    private ValidityPeriodItem validityPeriod;

    public List<CategoryItem> getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public List<IdElement> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PartsItem getParts() {
        return parts;
    }

    /**
     * Returns the stored list, not a copy, so a caller that edits it changes this response as
     * well.
     */
    public List<RelatedEligibleItem> getRelatedEligibleProductOffering() {
        return relatedEligibleProductOffering;
    }

    public RolesItem getRoles() {
        return roles;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public ValidityPeriodItem getValidityPeriod() {
        return validityPeriod;
    }

    public void setCategory(List<CategoryItem> category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(List<IdElement> id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(PartsItem parts) {
        this.parts = parts;
    }

    /**
     * Stores the list reference without copying it; passing null clears the field.
     */
    public void setRelatedEligibleProductOffering(List<RelatedEligibleItem> relatedEligibleProductOffering) {
        this.relatedEligibleProductOffering = relatedEligibleProductOffering;
    }

    public void setRoles(RolesItem roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(ValidityPeriodItem validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * An inner, non-static class, so building one by hand needs an enclosing object, as in
     * item.new PartsItem().
     */
    public class PartsItem {

        @SerializedName("customerAccount")
        private CustomerAccountItem customerAccount;

        public CustomerAccountItem getCustomerAccount() {
            return customerAccount;
        }

        public void setCustomerAccount(CustomerAccountItem customerAccount) {
            this.customerAccount = customerAccount;
        }
    }

    /**
     * Adds "note", "productOffering" and "subscription" to the keys it shares with RequestorItem
     * and RelatedEligibleItem. The productOffering and subscription fields are plain strings, not
     * nested objects, so a JSON object under either key would make the parse fail.
     */
    public class CustomerAccountItem {

        @SerializedName("category")
        private List<CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<IdElement> id;

        @SerializedName("name")
        private String name;

        @SerializedName("note")
        private String note;

        @SerializedName("productOffering")
        private String productOffering;

        @SerializedName("status")
        private String status;

        @SerializedName("subscription")
        private String subscription;

        @SerializedName("type")
        private String type;

        public List<CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<IdElement> getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getProductOffering() {
            return productOffering;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscription() {
            return subscription;
        }

        public String getType() {
            return type;
        }

        public void setCategory(List<CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<IdElement> id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProductOffering(String productOffering) {
            this.productOffering = productOffering;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscription(String subscription) {
            this.subscription = subscription;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Has the same six keys as RelatedEligibleItem but is a separate class, so values of one
     * cannot be assigned to the other. It is reached through RolesItem.getRequestor.
     */
    public class RequestorItem {

        @SerializedName("category")
        private List<CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<IdElement> id;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<IdElement> getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setCategory(List<CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<IdElement> id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds the start and end as DatePeriodItem objects; nothing checks their order or requires
     * both to be present.
     */
    public class ValidityPeriodItem {

        @SerializedName("fromDate")
        private DatePeriodItem fromDate;

        @SerializedName("toDate")
        private DatePeriodItem toDate;

        public DatePeriodItem getFromDate() {
            return fromDate;
        }

        public DatePeriodItem getToDate() {
            return toDate;
        }

        public void setFromDate(DatePeriodItem fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(DatePeriodItem toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Keeps two string forms of a date with no parsing, so any format or null from the JSON is
     * returned unchanged.
     */
    public class DatePeriodItem {

        @SerializedName("date")
        private String date;

        @SerializedName("dateString")
        private String dateString;

        public String getDate() {
            return date;
        }

        public String getDateString() {
            return dateString;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDateString(String dateString) {
            this.dateString = dateString;
        }
    }

    /**
     * One category entry as two strings. Every class here with a "category" key uses it, and so
     * does DatacapServiceOrderResponse.
     */
    public class CategoryItem {

        @SerializedName("listHierarchyId")
        private String listHierarchyId;

        @SerializedName("value")
        private String value;

        public String getListHierarchyId() {
            return listHierarchyId;
        }

        public String getValue() {
            return value;
        }

        public void setListHierarchyId(String listHierarchyId) {
            this.listHierarchyId = listHierarchyId;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Four identifier strings kept as received. Gson binds keys by exact case, so "schemeID" must
     * keep its capitals to match.
     */
    public class IdElement {

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("schemeID")
        private String schemeID;

        @SerializedName("schemeName")
        private String schemeName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName() {
            return schemeAgencyName;
        }

        public String getSchemeID() {
            return schemeID;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public String getValue() {
            return value;
        }

        public void setSchemeAgencyName(String schemeAgencyName) {
            this.schemeAgencyName = schemeAgencyName;
        }

        public void setSchemeID(String schemeID) {
            this.schemeID = schemeID;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Element type of relatedEligibleProductOffering. Each entry carries its own category and id
     * lists, and these may be null independently of the outer ones.
     */
    public class RelatedEligibleItem {

        @SerializedName("category")
        private List<CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<IdElement> id;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<IdElement> getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setCategory(List<CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<IdElement> id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Wraps only the requestor object; Gson ignores any other key inside "roles" because no field
     * matches it.
     */
    public class RolesItem {

        @SerializedName("requestor")
        private RequestorItem requestor;

        public RequestorItem getRequestor() {
            return requestor;
        }

        public void setRequestor(RequestorItem requestor) {
            this.requestor = requestor;
        }
    }
}
