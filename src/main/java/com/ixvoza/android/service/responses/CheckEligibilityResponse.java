/*
 * Holds one JSON reply as plain fields that Gson fills by reflection, each field bound to the key
 * in its @SerializedName annotation rather than to its own Java name. The top level carries
 * identifiers, categories, descriptive strings, a validity period and a nested parts object. Parts
 * in turn points to a channel, a customer account and a product offering, and these are built from
 * the same id and category element types. No method checks or converts anything: getters hand back
 * what was stored, setters overwrite it, and any key missing from the JSON leaves its field null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDate;

import java.util.List;

public class CheckEligibilityResponse {
    /**
     * The JSON key is singular but the field is a list, so Gson expects an array under "category";
     * a lone object there makes parsing fail instead of being wrapped into a one-element list.
     */
    @SerializedName("category")
    private List<ResponseCategoryElement> categories;

    @SerializedName("desc")
    private String desc;

    /**
     * Identifiers arrive as an array of scheme-tagged values, and the field is null, not an empty
     * list, when the key is absent.
     */
    @SerializedName("id")
    private List<ResponseIdElement> ids;

    @SerializedName("name")
    private String name;

    /**
     * Nested object holding channel, customer account and product offering; callers must check it
     * for null before walking down, since nothing here supplies a default.
     */
    @SerializedName("parts")
    private ResponsePartsElement parts;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    /**
     * Start and end dates live one level down in the period element, not as top-level keys.
     */
    @SerializedName("validityPeriod")
    private ResponsePeriodElement validityPeriod;

    /**
     * Getters return the stored references directly, so a caller that modifies a returned list
     * changes this object's state as well; fields absent from the JSON come back as null.
     */
    public List<ResponseCategoryElement> getCategories() {
        return this.categories;
    }

    public String getDesc() {
        return this.desc;
    }

    public List<ResponseIdElement> getIds() {
        return this.ids;
    }

    public String getName() {
        return this.name;
    }

    public ResponsePartsElement getParts() {
        return this.parts;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public ResponsePeriodElement getValidityPeriod() {
        return this.validityPeriod;
    }

    /**
     * Setters store the caller's object itself without copying, so the caller and this response
     * share it afterwards; passing null clears the field.
     */
    public void setCategories(List<ResponseCategoryElement> categories) {
        this.categories = categories;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIds(List<ResponseIdElement> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(ResponsePartsElement parts) {
        this.parts = parts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriodElement validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Identifier triple of agency, scheme and value; CocaColaResponse declares a nested type with
     * the same simple name, but the two are distinct types and cannot be assigned to each other.
     */
    public static class ResponseIdElement {
        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("schemeName")
        private String schemeName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName() {
            return this.schemeAgencyName;
        }

        public String getSchemeName() {
            return this.schemeName;
        }

        public String getValue() {
            return this.value;
        }

        public void setSchemeAgencyName(String schemeAgencyName) {
            this.schemeAgencyName = schemeAgencyName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Category entry pairing a value with the hierarchy id of the list it belongs to; both stay
     * null when their keys are missing.
     */
    public static class ResponseCategoryElement {
        @SerializedName("listHierarchyId")
        private String listHierarchyId;

        @SerializedName("value")
        private String value;

        public String getListHierarchyId() {
            return this.listHierarchyId;
        }

        public String getValue() {
            return this.value;
        }

        public void setListHierarchyId(String listHierarchyId) {
            this.listHierarchyId = listHierarchyId;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ResponsePeriodElement {
        @Expose
        @SerializedName("fromDate")
        private ResponseDate fromDate;

        @Expose
        @SerializedName("toDate")
        private ResponseDate toDate;

        public ResponseDate getFromDate() {
            return this.fromDate;
        }

        public ResponseDate getToDate() {
            return this.toDate;
        }

        public void setFromDate(ResponseDate fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(ResponseDate toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Customer account reduced to its identifiers; the ids field has package access rather than
     * private, and Gson binds it by reflection either way, so the modifier has no effect on
     * parsing.
     */
    public static class ResponseCustomerAccountElement {
        @SerializedName("id")
        List<ResponseIdElement> ids;

        public List<ResponseIdElement> getIds() {
            return this.ids;
        }

        public void setIds(List<ResponseIdElement> ids) {
            this.ids = ids;
        }
    }

    /**
     * Same six keys as the channel element, but a separate type, so code handling one cannot take
     * the other without conversion.
     */
    public static class ResponseProductOfferingElement {
        @SerializedName("category")
        private List<ResponseCategoryElement> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        List<ResponseIdElement> ids;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<ResponseCategoryElement> getCategory() {
            return this.category;
        }

        public String getDesc() {
            return this.desc;
        }

        public List<ResponseIdElement> getIds() {
            return this.ids;
        }

        public String getName() {
            return this.name;
        }

        public String getStatus() {
            return this.status;
        }

        public String getType() {
            return this.type;
        }

        public void setCategory(List<ResponseCategoryElement> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIds(List<ResponseIdElement> ids) {
            this.ids = ids;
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
     * Channel described by categories, identifiers and plain text fields; status and type stay raw
     * strings with no set of allowed values enforced here.
     */
    public static class ResponseChannelElement {
        @SerializedName("category")
        private List<ResponseCategoryElement> category;

        @SerializedName("desc")
        private String desc;

        @SerializedName("id")
        private List<ResponseIdElement> ids;

        @SerializedName("name")
        private String name;

        @SerializedName("status")
        private String status;

        @SerializedName("type")
        private String type;

        public List<ResponseCategoryElement> getCategory() {
            return this.category;
        }

        public String getDesc() {
            return this.desc;
        }

        public List<ResponseIdElement> getIds() {
            return this.ids;
        }

        public String getName() {
            return this.name;
        }

        public String getStatus() {
            return this.status;
        }

        public String getType() {
            return this.type;
        }

        public void setCategory(List<ResponseCategoryElement> category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIds(List<ResponseIdElement> ids) {
            this.ids = ids;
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
     * Each of the three parts is independent and may be null when the JSON omits it.
     */
    public static class ResponsePartsElement {
        @SerializedName("channel")
        private ResponseChannelElement channel;

        @SerializedName("customerAccount")
        private ResponseCustomerAccountElement customerAccount;

        @SerializedName("productOffering")
        private ResponseProductOfferingElement productOffering;

        public ResponseChannelElement getChannel() {
            return this.channel;
        }

        public ResponseCustomerAccountElement getCustomerAccount() {
            return this.customerAccount;
        }

        public ResponseProductOfferingElement getProductOffering() {
            return this.productOffering;
        }

        public void setChannel(ResponseChannelElement channel) {
            this.channel = channel;
        }

        public void setCustomerAccount(ResponseCustomerAccountElement customerAccount) {
            this.customerAccount = customerAccount;
        }

        public void setProductOffering(ResponseProductOfferingElement productOffering) {
            this.productOffering = productOffering;
        }
    }
}
