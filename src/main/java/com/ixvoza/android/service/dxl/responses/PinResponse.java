/*
 * Holds the parsed body of a PIN request as a Gson-mapped data object, each SerializedName naming
 * the JSON key for its field. It repeats most of LoginResponse's top-level keys but adds
 * relatedSecurityToken and roles, reads "parts" as a string and uses its own static Details for a
 * lifespan, request type and external id. Roles holds links plus an issuer and a requestor, both
 * of the shared IssuerOrRequestor type, and PinErrorResponse reuses Roles. Each method only reads
 * or replaces one field, with no validation or cross-field rules.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.ArrayList;
import java.util.List;

public class PinResponse {

    @SerializedName("_links")
    private List<LinksElement> linksElement;

    @SerializedName("id")
    private List<RequestIdElement> idElements;

    @SerializedName("name")
    private String name;

    @SerializedName("desc")
    private String description;

    @SerializedName("type")
    private String type;

    @SerializedName("category")
    private List<Category> categories;

    @SerializedName("status")
    private String status;

    @SerializedName("version")
    private String version;

    @SerializedName("created")
    private ValueFormatElement created;

    @SerializedName("createdBy")
    private RequestIdElement createdBy;

    @SerializedName("lastModified")
    private ValueFormatElement lastModified;

    @SerializedName("lastModifiedBy")
    private RequestIdElement lastModifiedBy;

    @SerializedName("validityPeriod")
    private ValidityPeriodElement validityPeriod;

    @SerializedName("lastActivityDate")
    private ValueFormatElement lastActivityDate;

    @SerializedName("details")
    private Details details;

    /**
     * LoginResponse has no such key and reads relatedAuthenticationCredential in this position
     * instead; the value is kept as plain text.
     */
    @SerializedName("relatedSecurityToken")
    private String relatedSecurityToken;

    @SerializedName("roles")
    private Roles roles;

    /**
     * Parsed as a string here, unlike LoginResponse where the same key is a PartsElement object; a
     * JSON object under this key would fail to parse, while a number or boolean would be kept as
     * its text.
     */
    @SerializedName("parts")
    private String parts;

    @SerializedName("relatedParty")
    private String relatedParty;

    /**
     * Gson calls this no-argument constructor when parsing, so every key missing from the JSON
     * leaves its field null; without it Gson would allocate the object without running any
     * constructor, with the same nulls.
     */
    public PinResponse() {
    }

    /**
     * Like the other getters here, returns the stored reference, so edits to a returned list reach
     * this response.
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

    public List<LinksElement> getLinksElement() {
        return linksElement;
    }

    public String getName() {
        return name;
    }

    public String getParts() {
        return parts;
    }

    public String getRelatedParty() {
        return relatedParty;
    }

    public String getRelatedSecurityToken() {
        return relatedSecurityToken;
    }

    public Roles getRoles() {
        return roles;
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

    /**
     * Setters store the argument unchecked, null included; Gson writes the fields directly and
     * does not call them.
     */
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

    public void setLinksElement(List<LinksElement> linksElement) {
        this.linksElement = linksElement;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public void setRelatedParty(String relatedParty) {
        this.relatedParty = relatedParty;
    }

    public void setRelatedSecurityToken(String relatedSecurityToken) {
        this.relatedSecurityToken = relatedSecurityToken;
    }

    public void setRoles(Roles roles) {
        this.roles = roles;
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
     * Assigns the nineteen arguments to the fields of the same names, keeping nulls as given and
     * storing lists by reference rather than copying them.
     */
    public PinResponse(List<LinksElement> linksElement, List<RequestIdElement> idElements, String name, String description, String type, List<Category> categories, String status, String version, ValueFormatElement created, RequestIdElement createdBy, ValueFormatElement lastModified, RequestIdElement lastModifiedBy, ValidityPeriodElement validityPeriod, ValueFormatElement lastActivityDate, Details details, String relatedSecurityToken, Roles roles, String parts, String relatedParty) {
        this.linksElement = linksElement;
        this.idElements = idElements;
        this.name = name;
        this.description = description;
        this.type = type;
        this.categories = categories;
        this.status = status;
        this.version = version;
        this.created = created;
        this.createdBy = createdBy;
        this.lastModified = lastModified;
        this.lastModifiedBy = lastModifiedBy;
        this.validityPeriod = validityPeriod;
        this.lastActivityDate = lastActivityDate;
        this.details = details;
        this.relatedSecurityToken = relatedSecurityToken;
        this.roles = roles;
        this.parts = parts;
        this.relatedParty = relatedParty;
    }

    /**
     * Static, unlike LoginResponse.Details, so it can be created without a PinResponse instance.
     * Its only constructor takes three arguments, so Gson parses it without running a constructor
     * and leaves absent keys null.
     */
    public static class Details {

        /**
         * Nested object pairing a value with a unitCode, both strings; nothing here converts the
         * value or checks the unit.
         */
        @SerializedName("lifespan")
        private Lifespan lifespan;

        @SerializedName("requestType")
        private String requestType;

        @SerializedName("externalId")
        private String externalId;

        public Details(Lifespan lifespan, String requestType, String externalId) {
            this.lifespan = lifespan;
            this.requestType = requestType;
            this.externalId = externalId;
        }

        public String getExternalId() {
            return externalId;
        }

        public Lifespan getLifespan() {
            return lifespan;
        }

        public String getRequestType() {
            return requestType;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public void setLifespan(Lifespan lifespan) {
            this.lifespan = lifespan;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        /**
         * Both fields are strings, so a JSON number such as "value": 5 is stored as the text "5";
         * callers must parse it themselves, and a non-numeric value passes through unchanged.
         */
        public static class Lifespan {

            @SerializedName("value")
            private String value;

            @SerializedName("unitCode")
            private String unitCode;

            public Lifespan(String value, String unitCode) {
                this.value = value;
                this.unitCode = unitCode;
            }

            public String getUnitCode() {
                return unitCode;
            }

            public String getValue() {
                return value;
            }

            public void setUnitCode(String unitCode) {
                this.unitCode = unitCode;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Gson uses the empty constructor below, so an absent issuer or requestor stays null rather
     * than receiving IssuerOrRequestor's empty defaults; those defaults apply only when the inner
     * object is present in the JSON.
     */
    public static class Roles {

        @SerializedName("_links")
        private List<LinksElement> linksElement;

        @SerializedName("issuer")
        private IssuerOrRequestor issuer;

        @SerializedName("requestor")
        private IssuerOrRequestor requestor;

        public Roles() {
        }

        public IssuerOrRequestor getIssuer() {
            return issuer;
        }

        public List<LinksElement> getLinksElement() {
            return linksElement;
        }

        public IssuerOrRequestor getRequestor() {
            return requestor;
        }

        public void setIssuer(IssuerOrRequestor issuer) {
            this.issuer = issuer;
        }

        public void setLinksElement(List<LinksElement> linksElement) {
            this.linksElement = linksElement;
        }

        public void setRequestor(IssuerOrRequestor requestor) {
            this.requestor = requestor;
        }

        /**
         * Stores the three arguments as given; a null issuer or requestor stays null, since this
         * constructor creates no default instances.
         */
        public Roles(List<LinksElement> linksElement, IssuerOrRequestor issuer, IssuerOrRequestor requestor) {
            this.linksElement = linksElement;
            this.issuer = issuer;
            this.requestor = requestor;
        }

        /**
         * Shared shape for both roles. Its second constructor takes id first and then the other
         * fields in an order different from their declarations, so callers must match arguments by
         * that parameter list.
         */
        public static class IssuerOrRequestor {

            @SerializedName("name")
            private String name;

            @SerializedName("desc")
            private String description;

            @SerializedName("type")
            private String type;

            @SerializedName("status")
            private String status;

            @SerializedName("category")
            private List<Category> category;

            @SerializedName("_links")
            private List<LinksElement> links;

            @SerializedName("id")
            private List<RequestIdElement> id;

            /**
             * Sets the strings to "" and the lists to new empty ArrayLists, so a key missing from
             * the JSON reads back as "" or an empty list instead of null. A key sent as JSON null
             * still overwrites the default with null.
             */
            public IssuerOrRequestor() {
                name = "";
                description = "";
                type = "";
                status = "";
                category = new ArrayList<>();
                links = new ArrayList<>();
                id = new ArrayList<>();
            }

            /**
             * Returns the live list, so adding to it changes this object; after the empty
             * constructor it is a fresh ArrayList that can be modified.
             */
            public List<Category> getCategory() {
                return category;
            }

            public String getDescription() {
                return description;
            }

            public List<RequestIdElement> getId() {
                return id;
            }

            public List<LinksElement> getLinks() {
                return links;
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

            public void setCategory(List<Category> category) {
                this.category = category;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(List<RequestIdElement> id) {
                this.id = id;
            }

            public void setLinks(List<LinksElement> links) {
                this.links = links;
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
             * Unlike the empty constructor, applies no defaults: a null argument stays null, and
             * the lists are stored by reference rather than copied.
             */
            public IssuerOrRequestor(List<RequestIdElement> id, String name, String description, String type, List<Category> category, String status, List<LinksElement> links) {
                this.id = id;
                this.name = name;
                this.description = description;
                this.type = type;
                this.category = category;
                this.status = status;
                this.links = links;
            }
        }

    }
}
