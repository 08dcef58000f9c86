/*
 * Describes a call-me-back message as plain Gson-mapped classes with a getter and setter for each
 * field. The root holds the message's categories, ids, timestamps, creator, status, type and
 * validity period. It links four nested groups: details (delivery and read flags, priority, sent
 * and received times, subject), parts (header, body, signature, trailer, plus two free-form
 * objects), roles (sender and receiver) and a validity period. Small element classes wrap single
 * values, so most leaves serialize as {"value": ...} objects rather than bare strings. Nothing
 * here fills in defaults: any field left unset stays null and, under Gson's default settings, is
 * left out.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDate;

import java.util.List;

/**
 * Every field starts null, and nothing here checks that required fields are set before the request
 * is sent.
 */
public class CallMeBackRequest {

    /**
     * The JSON key is the singular "category" while the field holds a list, so the array is
     * written under "category".
     */
    @SerializedName("category")
    private List<RequestCategoryElement> categories;

    /**
     * A one-field wrapper, so the timestamp is sent as {"value": "..."}. The string is passed
     * through as-is, with no format check.
     */
    @SerializedName("created")
    private RequestCreatedElement created;

    /**
     * Pairs the creator's value with the scheme agency name that qualifies it.
     */
    @SerializedName("createdBy")
    private RequestCreatedByElement createdBy;

    @SerializedName("desc")
    private String desc;

    @SerializedName("details")
    private RequestDetailsElement details;

    /**
     * As with categories, the array goes under the singular key "id".
     */
    @SerializedName("id")
    private List<RequestIdElement> ids;

    @SerializedName("name")
    private String name;

    /**
     * Holds the content sections of the message, described in RequestPartsElement.
     */
    @SerializedName("parts")
    private RequestPartsElement parts;

    /**
     * Groups the sender and the receiver, which share the same role type.
     */
    @SerializedName("roles")
    private RequestRolesElement roles;

    /**
     * Status and type are bare strings here, unlike the nested content and role objects.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    /**
     * The dates are ResponseDate objects shared with the response model, not strings like the
     * other timestamps in this class.
     */
    @SerializedName("validityPeriod")
    private RequestPeriodElement validityPeriod;

    public List<RequestCategoryElement> getCategories() {
        return categories;
    }

    public RequestCreatedElement getCreated() {
        return created;
    }

    public RequestCreatedByElement getCreatedBy() {
        return createdBy;
    }

    public String getDesc() {
        return desc;
    }

    public RequestDetailsElement getDetails() {
        return details;
    }

    public List<RequestIdElement> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public RequestPartsElement getParts() {
        return parts;
    }

    public RequestRolesElement getRoles() {
        return roles;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public RequestPeriodElement getValidityPeriod() {
        return validityPeriod;
    }

    public void setCategories(List<RequestCategoryElement> categories) {
        this.categories = categories;
    }

    public void setCreated(RequestCreatedElement created) {
        this.created = created;
    }

    public void setCreatedBy(RequestCreatedByElement createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(RequestDetailsElement details) {
        this.details = details;
    }

    public void setIds(List<RequestIdElement> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(RequestPartsElement parts) {
        this.parts = parts;
    }

    public void setRoles(RequestRolesElement roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(RequestPeriodElement validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Reused by the root, the body content and the roles, so a change to its fields changes all
     * three parts of the JSON.
     */
    public static class RequestCategoryElement {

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
     * Wraps one string under "value", for the creation timestamp.
     */
    public static class RequestCreatedElement {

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
     * Same value-and-agency pair as an id entry, but without a scheme name.
     */
    public static class RequestCreatedByElement {

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName() {
            return schemeAgencyName;
        }

        public String getValue() {
            return value;
        }

        public void setSchemeAgencyName(String schemeAgencyName) {
            this.schemeAgencyName = schemeAgencyName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds the message metadata. The two flags are objects, not bare booleans, so each one
     * serializes as {"indicator": true or false}.
     */
    public static class RequestDetailsElement {

        @SerializedName("deliveryInd")
        private RequestDeliverElement deliveryInd;

        /**
         * The JSON key is spelled "prority" while the field is named priority, and the service
         * receives the key exactly as written.
         */
        @SerializedName("prority")
        private String priority;

        @SerializedName("readInd")
        private RequestReadElement readInd;

        @SerializedName("receivedDateTime")
        private RequestReceivedTimeElement receivedDateTime;

        /**
         * The field is named sendDateTime but is written under the "sentDateTime" key. Renaming
         * either side alone changes what the service receives.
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

        /**
         * Wraps the received timestamp string under "value", like the sent-time element below.
         */
        public static class RequestReceivedTimeElement {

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
         * The flag is a primitive, so once this element exists it always serializes as true or
         * false, with false by default, and never as null.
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

        /**
         * Has the same primitive-flag behaviour as the read element, but for delivery.
         */
        public static class RequestDeliverElement {

            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator() {
                return indicator;
            }

            public void setIndicator(boolean indicator) {
                this.indicator = indicator;
            }
        }
    }

    /**
     * An identifier qualified by both an agency and a scheme name. The root, the body content and
     * the roles all use it.
     */
    public static class RequestIdElement {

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
     * The fields are public as well as having accessors, so callers can set them either way with
     * the same effect.
     */
    public static class RequestPartsElement {

        @SerializedName("body")
        public RequestBodyElement body;

        /**
         * Typed as Object, so Gson writes whatever runtime object is stored. On reading, Gson
         * fills it with generic maps, lists or primitives rather than a typed class.
         */
        @SerializedName("businessObject")
        public Object businessObject;

        /**
         * The header, signature and trailer share one text-wrapper type, each written as {"text":
         * "..."}.
         */
        @SerializedName("header")
        public RequestTextElement header;

        @SerializedName("signature")
        public RequestTextElement signature;

        /**
         * Free-form like businessObject, so its JSON shape depends entirely on what the caller
         * assigns.
         */
        @SerializedName("specification")
        public Object specification;

        @SerializedName("trailer")
        public RequestTextElement trailer;

        public RequestBodyElement getBody() {
            return body;
        }

        public Object getBusinessObject() {
            return businessObject;
        }

        public RequestTextElement getHeader() {
            return header;
        }

        public RequestTextElement getSignature() {
            return signature;
        }

        public Object getSpecification() {
            return specification;
        }

        public RequestTextElement getTrailer() {
            return trailer;
        }

        public void setBody(RequestBodyElement body) {
            this.body = body;
        }

        public void setBusinessObject(Object businessObject) {
            this.businessObject = businessObject;
        }

        public void setHeader(RequestTextElement header) {
            this.header = header;
        }

        public void setSignature(RequestTextElement signature) {
            this.signature = signature;
        }

        public void setSpecification(Object specification) {
            this.specification = specification;
        }

        public void setTrailer(RequestTextElement trailer) {
            this.trailer = trailer;
        }

        public static class RequestTextElement {

            @SerializedName("text")
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * The body carries a short text, a full text and an optional structured content object.
         */
        public static class RequestBodyElement {

            @SerializedName("content")
            private RequestContentElement content;

            @SerializedName("shortText")
            private String shortText;

            @SerializedName("text")
            private String text;

            public RequestContentElement getContent() {
                return content;
            }

            public String getShortText() {
                return shortText;
            }

            public String getText() {
                return text;
            }

            public void setContent(RequestContentElement content) {
                this.content = content;
            }

            public void setShortText(String shortText) {
                this.shortText = shortText;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Reuses the outer category and id element types, so the content entries match the
             * root's "category" and "id" shapes.
             */
            public static class RequestContentElement {

                @SerializedName("category")
                private List<RequestCategoryElement> categories;

                @SerializedName("desc")
                private String desc;

                @SerializedName("id")
                private List<RequestIdElement> ids;

                @SerializedName("name")
                private String name;

                @SerializedName("status")
                private String status;

                @SerializedName("type")
                private String type;

                public List<RequestCategoryElement> getCategories() {
                    return categories;
                }

                public String getDesc() {
                    return desc;
                }

                public List<RequestIdElement> getIds() {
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

                public void setCategories(List<RequestCategoryElement> categories) {
                    this.categories = categories;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setIds(List<RequestIdElement> ids) {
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
        }
    }

    public static class RequestPeriodElement {

        @Expose
        @SerializedName("fromDate")
        public ResponseDate fromDate;

        @Expose
        @SerializedName("toDate")
        public ResponseDate toDate;

        public ResponseDate getFromDate() {
            return fromDate;
        }

        public ResponseDate getToDate() {
            return toDate;
        }

        public void setFromDate(ResponseDate fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(ResponseDate toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Sender and receiver are independent, and either can stay null and be left out.
     */
    public static class RequestRolesElement {

        @SerializedName("receiver")
        private RequestRoleElement receiver;

        @SerializedName("sender")
        private RequestRoleElement sender;

        public RequestRoleElement getReceiver() {
            return receiver;
        }

        public RequestRoleElement getSender() {
            return sender;
        }

        public void setReceiver(RequestRoleElement receiver) {
            this.receiver = receiver;
        }

        public void setSender(RequestRoleElement sender) {
            this.sender = sender;
        }

        /**
         * Describes one party with ids, categories, contact email and descriptive strings.
         */
        public static class RequestRoleElement {

            @SerializedName("category")
            private List<RequestCategoryElement> categories;

            @SerializedName("desc")
            private String desc;

            @SerializedName("email")
            private RequestEmailElement email;

            /**
             * Package-private rather than private. Gson still serializes it, and other classes in
             * the same package can assign it directly.
             */
            @SerializedName("id")
            List<RequestIdElement> ids;

            @SerializedName("name")
            private String name;

            @SerializedName("status")
            private String status;

            @SerializedName("type")
            private String type;

            public List<RequestCategoryElement> getCategories() {
                return categories;
            }

            public String getDesc() {
                return desc;
            }

            public RequestEmailElement getEmail() {
                return email;
            }

            public List<RequestIdElement> getIds() {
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

            public void setCategories(List<RequestCategoryElement> categories) {
                this.categories = categories;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setEmail(RequestEmailElement email) {
                this.email = email;
            }

            public void setIds(List<RequestIdElement> ids) {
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
             * Splits an address into user name and domain, and also carries the full address, with
             * no check that the parts agree.
             */
            public static class RequestEmailElement {

                @SerializedName("domainName")
                private String domainName;

                /**
                 * A primitive, so it defaults to false and is always written once the email
                 * element exists.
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

                public boolean getEmailVerified() {
                    return emailVerified;
                }

                public String getFullAddress() {
                    return fullAddress;
                }

                public String getUserName() {
                    return userName;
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
    }
}
