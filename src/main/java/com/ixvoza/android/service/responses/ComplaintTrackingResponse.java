/*
 * Gson-mapped data holder for a complaint or request tracking record. The outer object carries
 * naming, status, type, version and timing fields, and nests typed sub-objects for categories,
 * identifiers, related parties, parts (channel, customer accounts, notes), details with a reason,
 * and a validity period. Gson fills the private fields directly by their @SerializedName keys, so
 * the JSON key, not the Java name, decides where each value lands, and the getters and setters are
 * plain accessors over those fields. Keys missing from the payload leave object and list fields
 * null, and leave the one boolean false. Each nested type implements Serializable, as the outer
 * class does.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.model.ResponseCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Inside this class the simple name Date means the nested Date class declared below, not
 * java.util.Date, because a member class shadows the name. So createdDate and lastModified hold a
 * format string and a value string, not a parsed time.
 */
public class ComplaintTrackingResponse extends BaseBL implements Serializable {

    /**
     * Returns the list bound from the singular JSON key category: null if the key is absent, an
     * empty list if the server sends an empty array.
     */
    public List<ResponseCategoryElement> getCategories() {
        return categories;
    }

    /**
     * The value comes back exactly as received; no parsing or time zone handling happens here, so
     * callers must interpret its format and value strings themselves.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * desc is also declared public, so it can be read or written without going through this
     * accessor, with the same result.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Details only wraps a Reason, so the reason code and text are reached as
     * getDetails().getReason(), and either step may be null.
     */
    public Details getDetails() {
        return details;
    }

    /**
     * Bound from the JSON key id as a list, so one record can carry several identifiers, each
     * qualified by its own scheme name and agency name.
     */
    public List<RequestIdElement> getIdElementList() {
        return idElementList;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    /**
     * Parts groups a single channel object with lists of customer accounts and notes; it is null
     * when the payload has no parts key.
     */
    public Parts getParts() {
        return parts;
    }

    /**
     * Each related party has its own role, status and list of contact points, read from the
     * singular JSON key relatedParty.
     */
    public List<RelatedParty> getRelatedParties() {
        return relatedParties;
    }

    /**
     * status and statusName are filled from two separate keys; nothing here keeps them consistent,
     * so each holds only what the server sent for it.
     */
    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * type and typeName follow the same pattern as status and statusName: two independent strings
     * bound from their own keys.
     */
    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The period holds from and to items, each wrapping a date string; either side may be null if
     * absent from the JSON.
     */
    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store the given reference as is, with no copy or null check, so later changes to a
     * passed list show through the matching getter.
     */
    public void setCategories(List<ResponseCategoryElement> categories) {
        this.categories = categories;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setIdElementList(List<RequestIdElement> idElementList) {
        this.idElementList = idElementList;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(Parts parts) {
        this.parts = parts;
    }

    public void setRelatedParties(List<RelatedParty> relatedParties) {
        this.relatedParties = relatedParties;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValidityPeriod(ValidityPeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gson binds by these key strings, so a Java field can be renamed freely, but changing a
     * string breaks the mapping to the server JSON.
     */
    @SerializedName("category")
    private List<ResponseCategoryElement> categories;
    /**
     * created and lastModified both use the nested Date type, keeping the server's date as a
     * format string plus a value string.
     */
    @SerializedName("created")
    private Date createdDate;
    @SerializedName("desc")
    public  String desc;
    @SerializedName("details")
    private Details details;
    /**
     * Mapped to a List, so the payload must send an array under id; a single JSON object there
     * makes Gson fail with a syntax error.
     */
    @SerializedName("id")
    private List<RequestIdElement> idElementList;
    @SerializedName("lastModified")
    private Date lastModified;
    @SerializedName("name")
    private String name;
    @SerializedName("parts")
    private Parts parts;
    /**
     * The singular key relatedParty maps to a list of parties, one entry per array element.
     */
    @SerializedName("relatedParty")
    private List<RelatedParty> relatedParties;
    @SerializedName("status")
    private String status;
    @SerializedName("statusName")
    private String statusName;
    @SerializedName("type")
    private String type;
    @SerializedName("typeName")
    private String typeName;
    /**
     * A single object, unlike the list-valued keys above.
     */
    @SerializedName("validityPeriod")
    private ValidityPeriod validityPeriod;
    @SerializedName("version")
    private String version;

    /**
     * Wraps a single value string; Note reads it from the JSON key agentId.
     */
    public static class AgentID implements Serializable {
        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @SerializedName("value")
        private String value;
    }

    /**
     * One entry from parts.note: the agent's id, the note content, and its own ids and categories,
     * reusing the element types used at the top level.
     */
    public static class Note implements Serializable {
        public AgentID getAgentID() {
            return this.agentID;
        }

        public String getContent() {
            return this.content;
        }

        public String getDesc() {
            return this.desc;
        }

        public List<RequestIdElement> getIdElements() {
            return this.idElements;
        }

        public String getName() {
            return this.name;
        }

        public List<ResponseCategoryElement> getRequestCategoryElements() {
            return this.requestCategoryElements;
        }

        public String getType() {
            return this.type;
        }

        public void setAgentID(AgentID agentID) {
            this.agentID = agentID;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIdElements(List<RequestIdElement> idElements) {
            this.idElements = idElements;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRequestCategoryElements(List<ResponseCategoryElement> requestCategoryElements) {
            this.requestCategoryElements = requestCategoryElements;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The JSON key is agentId with a lower-case d; Gson compares key names case-sensitively,
         * so the payload spelling must match this string exactly.
         */
        @SerializedName("agentId")
        private AgentID agentID;
        @SerializedName("content")
        private String content;
        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private List<RequestIdElement> idElements;
        @SerializedName("name")
        private String name;
        /**
         * Filled from the key category, even though the accessor is named
         * getRequestCategoryElements.
         */
        @SerializedName("category")
        private List<ResponseCategoryElement> requestCategoryElements;
        @SerializedName("type")
        private String type;
    }

    /**
     * The channel a request came through, described by name, type, status, description and its own
     * ids and categories.
     */
    public static class Channel implements Serializable {
        public List<ResponseCategoryElement> getCategoryElements() {
            return this.categoryElements;
        }

        public String getDesc() {
            return this.desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return this.idElementList;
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

        public void setCategoryElements(List<ResponseCategoryElement> categoryElements) {
            this.categoryElements = categoryElements;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIdElementList(List<RequestIdElement> idElementList) {
            this.idElementList = idElementList;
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

        @SerializedName("category")
        private List<ResponseCategoryElement> categoryElements;
        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private List<RequestIdElement> idElementList;
        @SerializedName("name")
        private String name;
        @SerializedName("status")
        private String status;
        @SerializedName("type")
        private String type;
    }

    /**
     * Holds only a description and a list of identifiers for an account linked to the record.
     */
    public static class CustomerAccount implements Serializable {
        public String getDesc() {
            return this.desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return this.idElementList;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIdElementList(List<RequestIdElement> idElementList) {
            this.idElementList = idElementList;
        }

        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private List<RequestIdElement> idElementList;
    }

    /**
     * Container read from the key parts: channel is one object, while customerAccount and note are
     * arrays in the JSON and lists here.
     */
    public static class Parts implements Serializable {
        public Channel getChannel() {
            return this.channel;
        }

        public List<CustomerAccount> getCustomerAccounts() {
            return this.customerAccounts;
        }

        public List<Note> getNotes() {
            return this.notes;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }

        public void setCustomerAccounts(List<CustomerAccount> customerAccounts) {
            this.customerAccounts = customerAccounts;
        }

        public void setNotes(List<Note> notes) {
            this.notes = notes;
        }

        @SerializedName("channel")
        private Channel channel;
        /**
         * Singular key customerAccount, plural list field.
         */
        @SerializedName("customerAccount")
        private List<CustomerAccount> customerAccounts;
        @SerializedName("note")
        private List<Note> notes;
    }

    /**
     * Java names differ from the JSON keys here: desc is filled from domainName and type from
     * userName, so getDesc and getType return those values.
     */
    public static class Email implements Serializable {
        public String getDesc() {
            return this.desc;
        }

        public String getFullAddress() {
            return this.fullAddress;
        }

        public String getType() {
            return this.type;
        }

        public boolean isEmailVerified() {
            return this.emailVerified;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEmailVerified(boolean emailVerified) {
            this.emailVerified = emailVerified;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public void setType(String type) {
            this.type = type;
        }

        @SerializedName("domainName")
        private String desc;
        /**
         * A primitive boolean, so a missing emailVerified key leaves false rather than null.
         */
        @SerializedName("emailVerified")
        private boolean emailVerified;
        @SerializedName("fullAddress")
        private String fullAddress;
        @SerializedName("userName")
        private String type;
    }

    /**
     * Wraps one Email under the key email; RelatedParty keeps a list of these.
     */
    public static class ContactPoint implements Serializable {
        public Email getEmail() {
            return this.email;
        }

        public void setEmail(Email email) {
            this.email = email;
        }

        @SerializedName("email")
        private Email email;
    }

    /**
     * A party linked to the record, carrying role, status, name, type, ids, categories and a list
     * of contact points.
     */
    public static class RelatedParty implements Serializable {
        public List<ResponseCategoryElement> getCategories() {
            return this.categories;
        }

        public List<ContactPoint> getContactPoint() {
            return this.contactPoint;
        }

        public String getDesc() {
            return this.desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return this.idElementList;
        }

        public String getName() {
            return this.name;
        }

        public String getRole() {
            return this.role;
        }

        public String getStatus() {
            return this.status;
        }

        public String getType() {
            return this.type;
        }

        public void setCategories(List<ResponseCategoryElement> categories) {
            this.categories = categories;
        }

        public void setContactPoint(List<ContactPoint> contactPoint) {
            this.contactPoint = contactPoint;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIdElementList(List<RequestIdElement> idElementList) {
            this.idElementList = idElementList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        @SerializedName("category")
        private List<ResponseCategoryElement> categories;
        /**
         * Each contact point in this list holds at most one Email.
         */
        @SerializedName("contactPoint")
        private List<ContactPoint> contactPoint;
        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private List<RequestIdElement> idElementList;
        @SerializedName("name")
        private String name;
        @SerializedName("role")
        private String role;
        @SerializedName("status")
        private String status;
        @SerializedName("type")
        private String type;
    }

    /**
     * Unlike every other category field in this file, category here is a single ResponseCategory
     * from the model package, not a list of ResponseCategoryElement.
     */
    public static class Reason implements Serializable {
        public ResponseCategory getCategory() {
            return this.category;
        }

        public String getReasonCode() {
            return this.reasonCode;
        }

        public String getReasonText() {
            return this.reasonText;
        }

        public void setCategory(ResponseCategory category) {
            this.category = category;
        }

        public void setReasonCode(String reasonCode) {
            this.reasonCode = reasonCode;
        }

        public void setReasonText(String reasonText) {
            this.reasonText = reasonText;
        }

        @SerializedName("category")
        private ResponseCategory category;
        @SerializedName("reasonCode")
        private String reasonCode;
        @SerializedName("reasonText")
        private String reasonText;
    }

    /**
     * Reached from the outer object through getDetails; holds only the reason.
     */
    public static class Details implements Serializable {
        @SerializedName("reason")
        private Reason reason;

        public Reason getReason() {
            return this.reason;
        }

        public void setReason(Reason reason) {
            this.reason = reason;
        }
    }

    /**
     * The date is kept as a raw string from the key date, with no parsing.
     */
    public static class DatePeriodItem implements Serializable {
        public String getDate() {
            return this.date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @SerializedName("date")
        private String date;
    }

    /**
     * Both ends are objects wrapping a date string, so reading a bound needs
     * getFromDate().getDate() and a null check at each step.
     */
    public static class ValidityPeriod implements Serializable {
        public DatePeriodItem getFromDate() {
            return this.fromDate;
        }

        public DatePeriodItem getToDate() {
            return this.toDate;
        }

        public void setFromDate(DatePeriodItem fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(DatePeriodItem toDate) {
            this.toDate = toDate;
        }

        @SerializedName("fromDate")
        private DatePeriodItem fromDate;
        @SerializedName("toDate")
        private DatePeriodItem toDate;
    }

    /**
     * Stores the date as a value string alongside its format string, both taken verbatim from
     * JSON; no conversion or validation is done.
     */
    public static class Date implements Serializable {
        public String getFormat() {
            return this.format;
        }

        public String getValue() {
            return this.value;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @SerializedName("format")
        private String format;
        @SerializedName("value")
        private String value;
    }

    /**
     * A category entry: its value and name plus the list it belongs to and that list's hierarchy
     * id. Shared by the top level, notes, channel and related parties.
     */
    public static class ResponseCategoryElement implements Serializable {
        public String getListHierarchyId() {
            return this.listHierarchyId;
        }

        public String getListName() {
            return this.listName;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setListHierarchyId(String listHierarchyId) {
            this.listHierarchyId = listHierarchyId;
        }

        public void setListName(String listName) {
            this.listName = listName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @SerializedName("listHierarchyId")
        private String listHierarchyId;
        @SerializedName("listName")
        private String listName;
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;
    }

    /**
     * The identifier type behind every id list in this file: a value qualified by a scheme name
     * and a scheme agency name.
     */
    public static class RequestIdElement implements Serializable {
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

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;
        @SerializedName("schemeID")
        private String schemeID;
        @SerializedName("schemeName")
        private String schemeName;
        @SerializedName("value")
        private String value;
    }
}
