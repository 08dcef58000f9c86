/*
 * Holds the parsed form of a JSON object for Gson: @SerializedName ties each field to one JSON
 * key, Gson fills the fields by reflection, and callers read them through the getters. The
 * top-level fields and the fields of the nested classes are all typed with nested classes of
 * EligibleProductOfferingItemResponse, so the object tree built from JSON is made of that class's
 * types, while the nested classes declared here repeat the same shapes. The methods hold no logic:
 * each getter returns the stored field and each setter replaces it, with no checks or copies.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * There is no constructor and no validation, so a field stays null when its key is missing from
 * the JSON or holds JSON null, and callers must check each getter result before use.
 */
public class DatacapServiceOrderResponse {

    /**
     * A JSON array under "category" becomes this list, but its element type is the CategoryItem of
     * EligibleProductOfferingItemResponse, not the CategoryItem declared below, so editing one of
     * those two classes does not change what this field holds.
     */
    @SerializedName("category")
    private List<EligibleProductOfferingItemResponse.CategoryItem> category;

    @SerializedName("desc")
    private String desc;

    @SerializedName("id")
    private List<EligibleProductOfferingItemResponse.IdElement> id;

    @SerializedName("name")
    private String name;

    /**
     * Expects a single JSON object under "parts"; a JSON array there would make Gson fail the
     * whole parse rather than skip the field.
     */
    @SerializedName("parts")
    private EligibleProductOfferingItemResponse.PartsItem parts;

    /**
     * Declared as an array, where EligibleProductOfferingItemResponse uses a List for the same
     * key. Gson fills either from a JSON array, and both share the element class, so moving values
     * between the two classes needs only Arrays.asList or List.toArray.
     */
    @SerializedName("relatedEligibleProductOffering")
    private EligibleProductOfferingItemResponse.RelatedEligibleItem[] relatedEligibleProductOffering;

    @SerializedName("roles")
    private EligibleProductOfferingItemResponse.RolesItem roles;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    /**
     * Refers to the ValidityPeriodItem of EligibleProductOfferingItemResponse, whose fromDate and
     * toDate hold dates as plain strings, so nothing about the period is parsed or range-checked
     * here.
     */
    @SerializedName("validityPeriod")
    private EligibleProductOfferingItemResponse.ValidityPeriodItem validityPeriod;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this response.
     */
    public List<EligibleProductOfferingItemResponse.CategoryItem> getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public List<EligibleProductOfferingItemResponse.IdElement> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EligibleProductOfferingItemResponse.PartsItem getParts() {
        return parts;
    }

    /**
     * Returns the array itself: writing to an index of the result changes the element held here,
     * and a response without the key gives null, not an empty array.
     */
    public EligibleProductOfferingItemResponse.RelatedEligibleItem[] getRelatedEligibleProductOffering() {
        return relatedEligibleProductOffering;
    }

    public EligibleProductOfferingItemResponse.RolesItem getRoles() {
        return roles;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public EligibleProductOfferingItemResponse.ValidityPeriodItem getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Stores the given reference as is. Null is accepted and later returned by getCategory, and
     * the caller keeps sharing the list with this object.
     */
    public void setCategory(List<EligibleProductOfferingItemResponse.CategoryItem> category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(List<EligibleProductOfferingItemResponse.IdElement> id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(EligibleProductOfferingItemResponse.PartsItem parts) {
        this.parts = parts;
    }

    /**
     * Keeps the caller's array without copying it, so later writes to that array show up through
     * getRelatedEligibleProductOffering.
     */
    public void setRelatedEligibleProductOffering(EligibleProductOfferingItemResponse.RelatedEligibleItem[] relatedEligibleProductOffering) {
        this.relatedEligibleProductOffering = relatedEligibleProductOffering;
    }

    public void setRoles(EligibleProductOfferingItemResponse.RolesItem roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(EligibleProductOfferingItemResponse.ValidityPeriodItem validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * response.new CustomerAccountItem(). Beyond the keys of the outer type, it adds "note",
     * "productOffering" and "subscription", all kept as plain strings.
     */
    public class CustomerAccountItem {

        @SerializedName("category")
        private List<EligibleProductOfferingItemResponse.CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<EligibleProductOfferingItemResponse.IdElement> id;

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

        public List<EligibleProductOfferingItemResponse.CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<EligibleProductOfferingItemResponse.IdElement> getId() {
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

        public void setCategory(List<EligibleProductOfferingItemResponse.CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<EligibleProductOfferingItemResponse.IdElement> id) {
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
     * Carries the same six keys as RelatedEligibleItem below (category, desc, id, name, status,
     * type) but is a separate type, so a value of one cannot be assigned to a field of the other.
     */
    public class RequestorItem {

        @SerializedName("category")
        private List<EligibleProductOfferingItemResponse.CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<EligibleProductOfferingItemResponse.IdElement> id;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<EligibleProductOfferingItemResponse.CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<EligibleProductOfferingItemResponse.IdElement> getId() {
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

        public void setCategory(List<EligibleProductOfferingItemResponse.CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<EligibleProductOfferingItemResponse.IdElement> id) {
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
     * Pairs two DatePeriodItem values from EligibleProductOfferingItemResponse for the start and
     * end of a period. Nothing here compares them, so a toDate earlier than fromDate is kept as
     * received.
     */
    public class ValidityPeriodItem {

        @SerializedName("fromDate")
        private EligibleProductOfferingItemResponse.DatePeriodItem fromDate;

        @SerializedName("toDate")
        private EligibleProductOfferingItemResponse.DatePeriodItem toDate;

        public EligibleProductOfferingItemResponse.DatePeriodItem getFromDate() {
            return fromDate;
        }

        public EligibleProductOfferingItemResponse.DatePeriodItem getToDate() {
            return toDate;
        }

        public void setFromDate(EligibleProductOfferingItemResponse.DatePeriodItem fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(EligibleProductOfferingItemResponse.DatePeriodItem toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Both "date" and "dateString" are stored as raw strings with no parsing or format check, so
     * any text or null the JSON gives is returned unchanged.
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
     * Wraps exactly one customerAccount object; its field is typed with the CustomerAccountItem of
     * EligibleProductOfferingItemResponse rather than the one declared above.
     */
    public class PartsItem {

        @SerializedName("customerAccount")
        private EligibleProductOfferingItemResponse.CustomerAccountItem customerAccount;

        public EligibleProductOfferingItemResponse.CustomerAccountItem getCustomerAccount() {
            return customerAccount;
        }

        public void setCustomerAccount(EligibleProductOfferingItemResponse.CustomerAccountItem customerAccount) {
            this.customerAccount = customerAccount;
        }
    }

    /**
     * One category entry of two strings; the category lists in this file use the same-named class
     * in EligibleProductOfferingItemResponse instead of this one.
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
     * Keeps the four identifier keys as strings exactly as received. Gson matches keys by exact
     * case, so "schemeID" must keep its capital letters to bind.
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
     * Describes one related offering entry, though the outer array is typed with the
     * RelatedEligibleItem of EligibleProductOfferingItemResponse.
     */
    public class RelatedEligibleItem {

        @SerializedName("category")
        private List<EligibleProductOfferingItemResponse.CategoryItem> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<EligibleProductOfferingItemResponse.IdElement> id;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<EligibleProductOfferingItemResponse.CategoryItem> getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public List<EligibleProductOfferingItemResponse.IdElement> getId() {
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

        public void setCategory(List<EligibleProductOfferingItemResponse.CategoryItem> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(List<EligibleProductOfferingItemResponse.IdElement> id) {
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
     * Holds a single requestor object typed with the RequestorItem of
     * EligibleProductOfferingItemResponse; a missing "requestor" key leaves getRequestor returning
     * null.
     */
    public class RolesItem {

        @SerializedName("requestor")
        private EligibleProductOfferingItemResponse.RequestorItem requestor;

        public EligibleProductOfferingItemResponse.RequestorItem getRequestor() {
            return requestor;
        }

        public void setRequestor(EligibleProductOfferingItemResponse.RequestorItem requestor) {
            this.requestor = requestor;
        }
    }

}
