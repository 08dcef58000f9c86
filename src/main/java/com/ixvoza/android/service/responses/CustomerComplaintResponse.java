/*
 * Holds one complaint record as Gson reads it from JSON. Each @SerializedName annotation binds a
 * field to an exact JSON key, so a field name can differ from its key, and renaming a field does
 * not change what is read. The top-level object nests static value classes for categories,
 * identifiers, details, roles, message parts and a validity period. Every class only stores and
 * returns what was read or set. Nothing is checked or defaulted: a missing key leaves an object or
 * list field null and a boolean field false, so callers must test each level before going deeper.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Here desc, name, status and type are plain strings. created and createdBy reuse
 * ComplaintValueElement, so each holds a scheme name, scheme agency name and value rather than a
 * bare string.
 */
public class CustomerComplaintResponse {
    /**
     * Filled from a JSON array under category; an absent key gives null, not an empty list.
     */
    @SerializedName("category")
    private List<ComplaintCategoryElement> category;
    @SerializedName("created")
    private ComplaintValueElement created;
    @SerializedName("createdBy")
    private ComplaintValueElement createdBy;
    @SerializedName("desc")
    private String desc;
    /**
     * The JSON key is details, while the Java field and its accessors use detailsElement; only the
     * annotation links them.
     */
    @SerializedName("details")
    private ComplaintDetailsElement detailsElement;
    /**
     * Unlike createdBy, id is a list of scheme/value objects read from a JSON array; an absent key
     * leaves it null.
     */
    @SerializedName("id")
    private List<ComplaintValueElement> id;
    @SerializedName("name")
    private String name;
    @SerializedName("parts")
    private ComplaintPartsElement parts;
    @SerializedName("roles")
    private ComplaintRoleElement roles;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("validityPeriod")
    private ComplaintValidityElement validityPeriod;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this response.
     */
    public List<ComplaintCategoryElement> getCategory() {
        return category;
    }

    public ComplaintValueElement getCreated() {
        return created;
    }

    public ComplaintValueElement getCreatedBy() {
        return createdBy;
    }

    public String getDesc() {
        return desc;
    }

    public ComplaintDetailsElement getDetailsElement() {
        return detailsElement;
    }

    public List<ComplaintValueElement> getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ComplaintPartsElement getParts() {
        return parts;
    }

    public ComplaintRoleElement getRoles() {
        return roles;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public ComplaintValidityElement getValidityPeriod() {
        return validityPeriod;
    }

    /**
     * Stores the caller's list by reference; later changes to that list show through getCategory.
     */
    public void setCategory(List<ComplaintCategoryElement> category) {
        this.category = category;
    }

    public void setCreated(ComplaintValueElement created) {
        this.created = created;
    }

    public void setCreatedBy(ComplaintValueElement createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailsElement(ComplaintDetailsElement detailsElement) {
        this.detailsElement = detailsElement;
    }

    /**
     * Stores the list by reference, like setCategory, so the caller and this object share it.
     */
    public void setId(List<ComplaintValueElement> id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(ComplaintPartsElement parts) {
        this.parts = parts;
    }

    public void setRoles(ComplaintRoleElement roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(ComplaintValidityElement validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Used both as list items under category here and as the single category object inside
     * ComplaintRoleElement.
     */
    public static class ComplaintCategoryElement {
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
     * Both ends are wrapped in ComplaintDateElement, so reading a start date takes
     * getValidityPeriod().getFromDate().getDate(), and any step may be null.
     */
    public static class ComplaintValidityElement {
        @SerializedName("fromDate")
        private ComplaintDateElement fromDate;
        @SerializedName("toDate")
        private ComplaintDateElement toDate;

        public ComplaintDateElement getFromDate() {
            return fromDate;
        }

        public ComplaintDateElement getToDate() {
            return toDate;
        }

        public void setFromDate(ComplaintDateElement fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(ComplaintDateElement toDate) {
            this.toDate = toDate;
        }

        public static class ComplaintDateElement {
            /**
             * Kept as the raw JSON string; no date parsing or format check happens here.
             */
            @SerializedName("date")
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }


    /**
     * Shared shape for created, createdBy, id and the role ids: a value qualified by its scheme
     * name and scheme agency name.
     */
    public static class ComplaintValueElement {
        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;
        @SerializedName("schemeName")
        private String schemeName;
        @SerializedName("value")
        private String value;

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
     * Gathers the message metadata under details: two boolean indicators, two timestamps as
     * strings, a priority and a subject.
     */
    public static class ComplaintDetailsElement {
        @SerializedName("deliveryInd")
        private RequestDeliverElement deliveryInd;
        /**
         * Read only from the JSON key "prority", spelled exactly as in the annotation; a payload
         * that uses any other key leaves this field null.
         */
        @SerializedName("prority")
        private String priority;
        @SerializedName("readInd")
        private RequestReadElement readInd;
        @SerializedName("receivedDateTime")
        private RequestReceivedTimeElement receivedDateTime;
        /**
         * The Java field and accessors say sendDateTime, but the JSON key is sentDateTime; only
         * the annotation connects them.
         */
        @SerializedName("sentDateTime")
        private RequestSentTimeElement sendDateTime;
        @SerializedName("subject")
        private String subject;

        public RequestDeliverElement getDeliveryInd() {
            return deliveryInd;
        }

        public String getPriority() {
            return priority;
        }

        public RequestReadElement getReadInd() {
            return readInd;
        }

        public RequestReceivedTimeElement getReceivedDateTime() {
            return receivedDateTime;
        }

        public RequestSentTimeElement getSendDateTime() {
            return sendDateTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setDeliveryInd(RequestDeliverElement deliveryInd) {
            this.deliveryInd = deliveryInd;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setReadInd(RequestReadElement readInd) {
            this.readInd = readInd;
        }

        public void setReceivedDateTime(RequestReceivedTimeElement receivedDateTime) {
            this.receivedDateTime = receivedDateTime;
        }

        public void setSendDateTime(RequestSentTimeElement sendDateTime) {
            this.sendDateTime = sendDateTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public static class RequestDeliverElement {
            /**
             * A primitive boolean: if the deliveryInd object is present but has no indicator key,
             * this stays false, which looks the same as an explicit false. If the whole object is
             * absent, deliveryInd itself is null.
             */
            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator() {
                return indicator;
            }

            public void setIndicator(boolean indicator) {
                this.indicator = indicator;
            }
        }

        /**
         * Same single-boolean shape as RequestDeliverElement, but a separate type, so the two
         * cannot be passed to each other's setters.
         */
        public static class RequestReadElement {
            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator() {
                return indicator;
            }

            public void setIndicator(boolean indicator) {
                this.indicator = indicator;
            }
        }

        public static class RequestReceivedTimeElement {
            /**
             * The received time stays an unparsed string read from the key value.
             */
            @SerializedName("value")
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class RequestSentTimeElement {
            /**
             * The sent time is likewise an unparsed string under the key value.
             */
            @SerializedName("value")
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Role record nested under roles. It holds one category object rather than a list, and its
     * identifiers come from the key ids rather than id.
     */
    public static class ComplaintRoleElement {
        @SerializedName("category")
        private ComplaintCategoryElement category;
        @SerializedName("desc")
        private String desc;
        @SerializedName("email")
        private ComplaintEmailElement email;
        /**
         * Stored and returned by reference, like the top-level lists.
         */
        @SerializedName("ids")
        private List<ComplaintValueElement> ids;
        @SerializedName("name")
        private String name;
        @SerializedName("status")
        private String status;
        @SerializedName("type")
        private String type;

        public ComplaintCategoryElement getCategory() {
            return category;
        }

        public String getDesc() {
            return desc;
        }

        public ComplaintEmailElement getEmail() {
            return email;
        }

        public List<ComplaintValueElement> getIds() {
            return ids;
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

        public void setCategory(ComplaintCategoryElement category) {
            this.category = category;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEmail(ComplaintEmailElement email) {
            this.email = email;
        }

        public void setIds(List<ComplaintValueElement> ids) {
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

        /**
         * Email details of the role, with the address available whole in fullAddress and split
         * into userName and domainName; the code does not keep these three consistent with each
         * other.
         */
        public class ComplaintEmailElement {
            @SerializedName("domainName")
            private String domainName;
            /**
             * Primitive boolean, so it reads false whenever emailVerified is absent from the JSON.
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
    }

    /**
     * Message pieces: body carries both short and full text, while header, signature and trailer
     * share ComplaintTextElement, which carries text only.
     */
    public static class ComplaintPartsElement {
        @SerializedName("body")
        private ComplaintBodyElement body;
        @SerializedName("header")
        private ComplaintTextElement header;
        @SerializedName("signature")
        private ComplaintTextElement signature;
        @SerializedName("trailer")
        private ComplaintTextElement trailer;

        public ComplaintBodyElement getBody() {
            return body;
        }

        public ComplaintTextElement getHeader() {
            return header;
        }

        public ComplaintTextElement getSignature() {
            return signature;
        }


        public ComplaintTextElement getTrailer() {
            return trailer;
        }

        public void setBody(ComplaintBodyElement body) {
            this.body = body;
        }

        public void setHeader(ComplaintTextElement header) {
            this.header = header;
        }

        public void setSignature(ComplaintTextElement signature) {
            this.signature = signature;
        }

        public void setTrailer(ComplaintTextElement trailer) {
            this.trailer = trailer;
        }

         public static class ComplaintBodyElement {
            @SerializedName("shortText")
            private String shortText;
            @SerializedName("text")
            private String text;

            public String getShortText() {
                return shortText;
            }

            public String getText() {
                return text;
            }

            public void setShortText(String shortText) {
                this.shortText = shortText;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * One text field reused for header, signature and trailer, so the three cannot be told
         * apart by type.
         */
        public static class ComplaintTextElement{
            @SerializedName("text")
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
