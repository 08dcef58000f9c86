/*
 * Maps a JSON reply with a message-like shape onto nested objects that Gson fills through their
 * @SerializedName keys. The top level holds ids, categories, text fields, creation data and a
 * validity period. Details carries the subject, priority, delivery and read flags and the sent and
 * received times. Roles holds a sender and a receiver of one shared shape, each with an email
 * block, and parts splits the content into header, body, signature and trailer. The classes only
 * store and return values, so parsing rules come from Gson, and keys absent from the JSON leave
 * null objects or false flags.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDate;

import java.util.List;

public class CocaColaResponse {
    /**
     * A list bound to a singular key: Gson requires a JSON array under "category" and fails on a
     * lone object.
     */
    @SerializedName("category")
    private List<ResponseCategoryElement> categories;

    /**
     * Creation value wrapped in its own object with a single string field, so callers go one level
     * down to read it.
     */
    @SerializedName("created")
    private ResponseCreatedElement created;

    /**
     * Creator reference carrying an agency name and a value, but no scheme name, unlike the id
     * elements.
     */
    @SerializedName("createdBy")
    private ResponseCreatedByElement createdBy;

    @SerializedName("desc")
    private String desc;

    /**
     * Holds subject, priority, flags and timestamps; null when the JSON has no details object, so
     * callers must check before reading any of them.
     */
    @SerializedName("details")
    private ResponseDetailsElement details;

    /**
     * Identifier array; null rather than empty when the key is missing, and each entry is a
     * scheme-tagged value.
     */
    @SerializedName("id")
    private List<ResponseIdElement> ids;

    @SerializedName("name")
    private String name;

    /**
     * Header, body, signature and trailer of the content; unrelated to the parts class of
     * CheckEligibilityResponse despite sharing its simple name.
     */
    @SerializedName("parts")
    private ResponsePartsElement parts;

    /**
     * Sender and receiver are both mapped to the same role type, so any change to that type
     * reshapes both sides.
     */
    @SerializedName("roles")
    private ResponseRolesElement roles;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("validityPeriod")
    private ResponsePeriodElement validityPeriod;

    /**
     * Getters hand back stored references without copying, so modifying a returned list or nested
     * object alters this response; unset fields return null.
     */
    public List<ResponseCategoryElement> getCategories() {
        return this.categories;
    }

    public ResponseCreatedElement getCreated() {
        return this.created;
    }

    public ResponseCreatedByElement getCreatedBy() {
        return this.createdBy;
    }

    public String getDesc() {
        return this.desc;
    }

    public ResponseDetailsElement getDetails() {
        return this.details;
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

    public ResponseRolesElement getRoles() {
        return this.roles;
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
     * Setters keep the passed object itself, sharing it with the caller; null is accepted and
     * clears the field.
     */
    public void setCategories(List<ResponseCategoryElement> categories) {
        this.categories = categories;
    }

    public void setCreated(ResponseCreatedElement created) {
        this.created = created;
    }

    public void setCreatedBy(ResponseCreatedByElement createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(ResponseDetailsElement details) {
        this.details = details;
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

    public void setRoles(ResponseRolesElement roles) {
        this.roles = roles;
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
     * Wrapper whose only content is a string; no parsing of any kind happens here, so callers must
     * interpret the text themselves.
     */
    public static class ResponseCreatedElement {
        @SerializedName("value")
        private String value;

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Category pair of a value and its list hierarchy id, a separate type from the identically
     * named class in CheckEligibilityResponse.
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

    /**
     * Scheme-qualified identifier reused by the top level, the role element and the content
     * element, so its three keys govern all of them.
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
     * Two-key reference; a scheme name in the JSON has no field to land in and is dropped by
     * Gson's default handling of unknown keys.
     */
    public static class ResponseCreatedByElement {
        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;

        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName() {
            return this.schemeAgencyName;
        }

        public String getValue() {
            return this.value;
        }

        public void setSchemeAgencyName(String schemeAgencyName) {
            this.schemeAgencyName = schemeAgencyName;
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
     * Collects message metadata; most entries are objects rather than bare values, following the
     * nesting of the JSON.
     */
    public static class ResponseDetailsElement {
        @SerializedName("deliveryInd")
        private ResponseDeliverElement deliveryInd;

        /**
         * The field reads the key "prority" exactly as spelled in the annotation; only that key
         * fills it, and any other spelling leaves it null.
         */
        @SerializedName("prority")
        private String priority;

        @SerializedName("readInd")
        private ResponseReadElement readInd;

        /**
         * Received time arrives as an object holding a string value, left unparsed.
         */
        @SerializedName("receivedDateTime")
        private ResponseReceivedTimeElement receivedDateTime;

        /**
         * Reads JSON key "sentDateTime" into a field named sendDateTime; renaming the field does
         * not affect parsing, but changing the annotation would change which key is read.
         */
        @SerializedName("sentDateTime")
        private ResponseSentTimeElement sendDateTime;

        @SerializedName("subject")
        private String subject;

        public ResponseDeliverElement getDeliveryInd() {
            return this.deliveryInd;
        }

        public String getPriority() {
            return this.priority;
        }

        public ResponseReadElement getReadInd() {
            return this.readInd;
        }

        public ResponseReceivedTimeElement getReceivedDateTime() {
            return this.receivedDateTime;
        }

        /**
         * Getter follows the field name, so code calls getSendDateTime even though the JSON key is
         * sentDateTime.
         */
        public ResponseSentTimeElement getSendDateTime() {
            return this.sendDateTime;
        }

        public String getSubject() {
            return this.subject;
        }

        public void setDeliveryInd(ResponseDeliverElement deliveryInd) {
            this.deliveryInd = deliveryInd;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setReadInd(ResponseReadElement readInd) {
            this.readInd = readInd;
        }

        public void setReceivedDateTime(ResponseReceivedTimeElement receivedDateTime) {
            this.receivedDateTime = receivedDateTime;
        }

        public void setSendDateTime(ResponseSentTimeElement sendDateTime) {
            this.sendDateTime = sendDateTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Received and sent time wrappers have identical shape but remain separate types, so one
         * cannot stand in for the other.
         */
        public static class ResponseReceivedTimeElement {
            @SerializedName("value")
            private String value;

            public String getValue() {
                return this.value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class ResponseSentTimeElement {
            @SerializedName("value")
            private String value;

            public String getValue() {
                return this.value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Read flag held as a primitive boolean: when "indicator" is missing, Gson leaves the Java
         * default false, so an absent flag and an explicit false look the same to callers.
         */
        public static class ResponseReadElement {
            @SerializedName("indicator")
            private boolean indicator;

            /**
             * Returns false both for an explicit false and for a missing key, as no separate
             * presence flag is kept.
             */
            public boolean isIndicator() {
                return this.indicator;
            }

            public void setIndicator(boolean value) {
                this.indicator = value;
            }
        }

        /**
         * Delivery flag under the same primitive-boolean rule: a missing key reads as false.
         */
        public static class ResponseDeliverElement {
            @SerializedName("indicator")
            private boolean indicator;

            public boolean isIndicator() {
                return this.indicator;
            }

            public void setIndicator(boolean value) {
                this.indicator = value;
            }
        }
    }

    /**
     * Holder for the two parties; either can be null independently when the JSON omits it.
     */
    public static class ResponseRolesElement {
        @SerializedName("receiver")
        private ResponseRoleElement receiver;

        @SerializedName("sender")
        private ResponseRoleElement sender;

        public ResponseRoleElement getReceiver() {
            return this.receiver;
        }

        public ResponseRoleElement getSender() {
            return this.sender;
        }

        public void setReceiver(ResponseRoleElement receiver) {
            this.receiver = receiver;
        }

        public void setSender(ResponseRoleElement sender) {
            this.sender = sender;
        }

        /**
         * Party description shared by sender and receiver, combining ids, categories, text fields
         * and an email block.
         */
        public static class ResponseRoleElement {
            @SerializedName("category")
            private List<ResponseCategoryElement> categories;

            @SerializedName("desc")
            private String desc;

            @SerializedName("email")
            private ResponseEmailElement email;

            /**
             * Package access instead of private; Gson still fills it through reflection, and
             * classes in this package may read it directly.
             */
            @SerializedName("id")
            List<ResponseIdElement> ids;

            @SerializedName("name")
            private String name;

            @SerializedName("status")
            private String status;

            @SerializedName("type")
            private String type;

            public List<ResponseCategoryElement> getCategories() {
                return this.categories;
            }

            public String getDesc() {
                return this.desc;
            }

            /**
             * Returns null when the role has no email object, so reading its address needs a null
             * check first.
             */
            public ResponseEmailElement getEmail() {
                return this.email;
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

            public void setCategories(List<ResponseCategoryElement> categories) {
                this.categories = categories;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setEmail(ResponseEmailElement email) {
                this.email = email;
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

            /**
             * Email split into user name, domain and full address as separate strings; nothing
             * here checks that the pieces agree with the full address.
             */
            public static class ResponseEmailElement {
                @SerializedName("domainName")
                private String domainName;

                /**
                 * Verification state is kept as the raw string from the JSON, not a boolean, so
                 * callers compare text themselves.
                 */
                @SerializedName("emailVerified")
                private String emailVerified;

                @SerializedName("fullAddress")
                private String fullAddress;

                @SerializedName("userName")
                private String userName;

                public String getDomainName() {
                    return this.domainName;
                }

                public String getEmailVerified() {
                    return this.emailVerified;
                }

                public String getFullAddress() {
                    return this.fullAddress;
                }

                public String getUserName() {
                    return this.userName;
                }

                public void setDomainName(String domainName) {
                    this.domainName = domainName;
                }

                public void setEmailVerified(String emailVerified) {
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

    /**
     * Any of the four sections may be absent and null; header, signature and trailer share one
     * text type while the body has its own.
     */
    public static class ResponsePartsElement {
        @SerializedName("body")
        private ResponseBodyElement body;

        @SerializedName("header")
        private ResponseTextElement header;

        @SerializedName("signature")
        private ResponseTextElement signature;

        @SerializedName("trailer")
        private ResponseTextElement trailer;

        public ResponseBodyElement getBody() {
            return this.body;
        }

        public ResponseTextElement getHeader() {
            return this.header;
        }

        public ResponseTextElement getSignature() {
            return this.signature;
        }

        public ResponseTextElement getTrailer() {
            return this.trailer;
        }

        public void setBody(ResponseBodyElement body) {
            this.body = body;
        }

        public void setHeader(ResponseTextElement header) {
            this.header = header;
        }

        public void setSignature(ResponseTextElement signature) {
            this.signature = signature;
        }

        public void setTrailer(ResponseTextElement trailer) {
            this.trailer = trailer;
        }

        /**
         * Body holds a short text, a full text and a content descriptor; the two texts are
         * independent and nothing keeps them consistent.
         */
        public static class ResponseBodyElement {
            @SerializedName("content")
            private ResponseContentElement content;

            @SerializedName("shortText")
            private String shortText;

            @SerializedName("text")
            private String text;

            /**
             * Returns null when the body lacks content, even if either text is set.
             */
            public ResponseContentElement getContent() {
                return this.content;
            }

            public String getShortText() {
                return this.shortText;
            }

            public String getText() {
                return this.text;
            }

            public void setContent(ResponseContentElement content) {
                this.content = content;
            }

            public void setShortText(String shortText) {
                this.shortText = shortText;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Content descriptor with the same keys as a role element minus email, reusing the
             * outer class's category and id types.
             */
            public static class ResponseContentElement {
                @SerializedName("category")
                private List<ResponseCategoryElement> categories;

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

                public String getStatus() {
                    return this.status;
                }

                public String getType() {
                    return this.type;
                }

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

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Single-string wrapper used for header, signature and trailer alike, so adding a field
         * here adds it to all three.
         */
        public static class ResponseTextElement {
            @SerializedName("text")
            private String text;

            public String getText() {
                return this.text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
