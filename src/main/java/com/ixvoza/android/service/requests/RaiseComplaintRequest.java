/*
 * Models a complaint record as a tree of Gson-mapped types. The top-level request carries names,
 * status, type, dates, categories and identifiers. It also holds details with a reason, a validity
 * period, a list of related parties, and parts made of a channel, customer accounts and notes.
 * Several nested holders are reused at different levels: RequestCategoryElement fills every
 * "category" list and RequestIdElement every "id" list. Nothing is defaulted or validated, so any
 * field the caller leaves unset stays null, or false for the single boolean.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RaiseComplaintRequest {

    /**
     * Holds a date as two unparsed strings, "format" and "value". Inside this file the simple name
     * Date refers to this nested class, not to java.util.Date, and it types the top-level
     * "created" and "lastModified" fields.
     */
    public static class Date implements Serializable {
        @SerializedName("format")
        private String format;
        @SerializedName("value")
        private String value;

        public String getFormat() {
            return format;
        }

        public String getValue() {
            return value;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One entry of a "category" list, naming a value within a named list and hierarchy. It is used
     * by the top-level request, RelatedParty, Channel and Note.
     */
    public static class RequestCategoryElement implements Serializable {
        /**
         * These fields are public and also have accessors, so callers may set them either way;
         * Gson serializes the fields either way.
         */
        @SerializedName("listHierarchyId")

        public String listHierarchyId;
        @SerializedName("listName")

        public String listName;
        @SerializedName("name")

        public String name;
        @SerializedName("value")

        public  String value;

        public String getListHierarchyId() {
            return listHierarchyId;
        }

        public String getListName() {
            return listName;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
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
    }

    /**
     * One identifier within an "id" list, qualified by scheme agency, scheme ID and scheme name.
     * It is shared by the top-level request, RelatedParty, CustomerAccount, Channel and Note.
     */
    public static class RequestIdElement implements Serializable {
        @SerializedName("schemeAgencyName")

        public String schemeAgencyName;
        /**
         * schemeID has no getter or setter, so callers fill it through the public field. Gson
         * still writes it because it works on fields, not on accessors.
         */
        @SerializedName("schemeID")

        public String schemeID;
        @SerializedName("schemeName")

        public String schemeName;
        @SerializedName("value")

        public  String value;

        public String getSchemeAgencyName() {
            return schemeAgencyName;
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

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Bounds the complaint with "fromDate" and "toDate". Each bound is a DatePeriodItem, a single
     * date string, rather than the format-and-value Date used for created and lastModified.
     */
    public static class ValidityPeriod implements Serializable {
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
     * Holds a date as one unparsed string under the key "date". Unlike Date, it has no format
     * field beside it.
     */
    public static class DatePeriodItem implements Serializable {
        @SerializedName("date")
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Holds only the reason, giving the shape {"details": {"reason": {...}}}.
     */
    public static class Details implements Serializable {
        @SerializedName("reason")
        private Reason reason;

        public Reason getReason() {
            return reason;
        }

        public void setReason(Reason reason) {
            this.reason = reason;
        }
    }

    /**
     * Pairs a reason code with its text. Both are free strings with no check that they match.
     */
    public static class Reason implements Serializable {
        @SerializedName("reasonCode")
        private String reasonCode;
        @SerializedName("reasonText")
        private String reasonText;

        public String getReasonCode() {
            return reasonCode;
        }

        public String getReasonText() {
            return reasonText;
        }

        public void setReasonCode(String reasonCode) {
            this.reasonCode = reasonCode;
        }

        public void setReasonText(String reasonText) {
            this.reasonText = reasonText;
        }
    }

    /**
     * A party linked to the complaint, with its categories, contact points, identifiers and
     * descriptive strings. The top-level request keeps a list of these under "relatedParty".
     */
    public static class RelatedParty implements Serializable {
        /**
         * The Java field names differ from the JSON keys (categories is "category", idElementList
         * is "id"). Renaming a field leaves the JSON unchanged, but changing an annotation alters
         * the wire format.
         */
        @SerializedName("category")
        private List<RequestCategoryElement> categories;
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

        public List<RequestCategoryElement> getCategories() {
            return categories;
        }

        public List<ContactPoint> getContactPoint() {
            return contactPoint;
        }

        public String getDesc() {
            return desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return idElementList;
        }

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setCategories(List<RequestCategoryElement> categories) {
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
    }

    /**
     * Each contact point carries only an email object, so it serializes as {"email": {...}}.
     */
    public static class ContactPoint implements Serializable {
        @SerializedName("email")
        private Email email;

        public Email getEmail() {
            return email;
        }

        public void setEmail(Email email) {
            this.email = email;
        }
    }

    /**
     * Describes an email address both as a full string and split into user name and domain. These
     * parts are stored independently, and nothing keeps them consistent.
     */
    public static class Email implements Serializable {
        @SerializedName("domainName")
        private String domainName;
        /**
         * As a primitive boolean it is false until set. Unlike the nullable string fields, it is
         * always written to the JSON.
         */
        @SerializedName("emailVerified")
        private boolean emailVerified;
        @SerializedName("fullAddress")
        private String fullAddress;
        @SerializedName("userName")
        private String userName;

        public String getDomainName() {
            return domainName;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isEmailVerified() {
            return emailVerified;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setEmailVerified(boolean emailVerified) {
            this.emailVerified = emailVerified;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * A customer account referenced from Parts, described by a text and its "id" list of
     * RequestIdElement entries.
     */
    public static class CustomerAccount implements Serializable {
        @SerializedName("desc")
        private String desc;
        @SerializedName("id")
        private List<RequestIdElement> idElementList;

        public String getDesc() {
            return desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return idElementList;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIdElementList(List<RequestIdElement> idElementList) {
            this.idElementList = idElementList;
        }
    }

    /**
     * The channel through which the complaint arrives, described by categories, identifiers, name,
     * status and type. Parts holds exactly one of these.
     */
    public static class Channel implements Serializable {
        @SerializedName("category")
        private List<RequestCategoryElement> categoryElements;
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

        public List<RequestCategoryElement> getCategoryElements() {
            return categoryElements;
        }

        public String getDesc() {
            return desc;
        }

        public List<RequestIdElement> getIdElementList() {
            return idElementList;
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

        public void setCategoryElements(List<RequestCategoryElement> categoryElements) {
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
    }

    /**
     * Groups one channel with lists of customer accounts and notes. The top-level request holds it
     * under "parts".
     */
    public static class Parts implements Serializable {
        @SerializedName("channel")
        private Channel channel;
        @SerializedName("customerAccount")
        private List<CustomerAccount> customerAccounts;
        @SerializedName("note")
        private List<Note> notes;

        public Channel getChannel() {
            return channel;
        }

        public List<CustomerAccount> getCustomerAccounts() {
            return customerAccounts;
        }

        public List<Note> getNotes() {
            return notes;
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
    }

    /**
     * Wraps the agent identifier in an object, so it serializes as {"agentId": {"value": "..."}}
     * rather than as a plain string.
     */
    public static class AgentID implements Serializable {
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A note attached through Parts, holding free-text content, the agent who wrote it, and its
     * own identifiers and categories.
     */
    public static class Note implements Serializable {
        /**
         * The JSON key is "agentId" while the field is agentID. Only the annotation decides what
         * is written.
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
         * Written under "category" like the other category lists, although the field is named
         * requestCategoryElements.
         */
        @SerializedName("category")
        private List<RequestCategoryElement> requestCategoryElements;
        @SerializedName("type")
        private String type;

        public AgentID getAgentID() {
            return agentID;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public List<RequestIdElement> getIdElements() {
            return idElements;
        }

        public String getName() {
            return name;
        }

        public List<RequestCategoryElement> getRequestCategoryElements() {
            return requestCategoryElements;
        }

        public String getType() {
            return type;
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

        public void setRequestCategoryElements(List<RequestCategoryElement> requestCategoryElements) {
            this.requestCategoryElements = requestCategoryElements;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Top-level fields of the complaint follow. Each one is written under the key in its
     * annotation, and any field left null is handled by Gson's null setting.
     */
    @SerializedName("category")
    private List<RequestCategoryElement> categories;
    /**
     * created and lastModified both use the nested format-and-value Date, so each time is carried
     * as a string with its own format.
     */
    @SerializedName("created")
    private Date createdDate;
    /**
     * Unlike the other top-level fields, desc is public, so it can be read or set without its
     * accessors.
     */
    @SerializedName("desc")
    public String desc;
    @SerializedName("details")
    private Details details;
    /**
     * A list even at the top level: one complaint may carry several identifiers under different
     * schemes.
     */
    @SerializedName("id")
    private List<RequestIdElement> idElementList;

    @SerializedName("lastModified")
    private Date lastModified;
    @SerializedName("name")
    private String name;
    @SerializedName("parts")
    private Parts parts;
    @SerializedName("relatedParty")
    private List<RelatedParty> relatedParties;
    @SerializedName("status")
    private String status;
    /**
     * status and statusName are separate strings, and setting one does not update the other;
     * typeName stands beside type in the same way.
     */
    @SerializedName("statusName")
    private String statusName;
    @SerializedName("type")
    private String type;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("validityPeriod")
    private ValidityPeriod validityPeriod;
    /**
     * Stored as a string, so it is written in quotes rather than as a JSON number.
     */
    @SerializedName("version")
    private String version;

    public List<RequestCategoryElement> getCategories() {
        return categories;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDesc() {
        return desc;
    }

    public Details getDetails() {
        return details;
    }

    public List<RequestIdElement> getIdElementList() {
        return idElementList;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public Parts getParts() {
        return parts;
    }

    public List<RelatedParty> getRelatedParties() {
        return relatedParties;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public String getVersion() {
        return version;
    }

    public void setCategories(List<RequestCategoryElement> categories) {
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
}
