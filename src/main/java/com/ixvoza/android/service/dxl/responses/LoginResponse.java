/*
 * Holds the parsed body of a login call as a plain data object that Gson fills from JSON. Each
 * field's SerializedName gives the JSON key it is read from and written to, so the Java field name
 * can change freely but the annotation string must match the server's key. The inner Details type
 * carries the credential section, and PasswordIndicator pairs a boolean with a text form for the
 * expired and warned flags. Every method reads or replaces a single field, so nothing here
 * validates values or ties fields together.
 */
package com.ixvoza.android.service.dxl.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.Credential;
import com.ixvoza.android.service.dxl.model.LinksElement;
import com.ixvoza.android.service.dxl.model.PartsElement;
import com.ixvoza.android.service.dxl.model.RequestIdElement;
import com.ixvoza.android.service.dxl.model.ValidityPeriodElement;
import com.ixvoza.android.service.dxl.model.ValueFormatElement;

import java.util.List;

/**
 * There is no no-argument constructor, so unless a custom instance creator is registered, Gson
 * cannot run the constructor below when parsing. It instead allocates the object with every field
 * at its default, leaving absent keys null; the constructor serves code that builds a response by
 * hand.
 */
public class LoginResponse {

    /**
     * The key starts with an underscore, which is why the annotation maps it to an ordinary Java
     * name; the value must be a JSON array of link objects.
     */
    @SerializedName("_links")
    private List<LinksElement> linksElement;

    /**
     * The "id" key is read as an array, while createdBy and lastModifiedBy below each take a
     * single RequestIdElement object; a lone object here, or an array there, would fail to parse.
     */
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

    /**
     * Refers to the inner Details class declared below, whose members differ from
     * PinResponse.Details even though both read the same "details" key.
     */
    @SerializedName("details")
    private Details details;

    @SerializedName("relatedAuthenticationCredential")
    private String relatedAuthenticationCredential;

    /**
     * Here "parts" is parsed as a PartsElement object, whereas PinResponse reads the same key as a
     * plain string, so the two types cannot share one field type for it.
     */
    @SerializedName("parts")
    private PartsElement parts;

    @SerializedName("relatedParty")
    private String relatedParty;

    /**
     * Assigns each argument to the field of the same name, keeping nulls as null and storing list
     * arguments by reference, so later changes to a passed list show through the getters.
     */
    public LoginResponse(List<LinksElement> linksElement, List<RequestIdElement> idElements, String name, String description, String type, List<Category> categories, String status, String version, ValueFormatElement created, RequestIdElement createdBy, ValueFormatElement lastModified, RequestIdElement lastModifiedBy, ValidityPeriodElement validityPeriod, ValueFormatElement lastActivityDate, Details details, String relatedAuthenticationCredential, PartsElement parts, String relatedParty) {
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
        this.relatedAuthenticationCredential = relatedAuthenticationCredential;
        this.parts = parts;
        this.relatedParty = relatedParty;
    }

    /**
     * Getters hand back the stored references directly, so a caller that edits a returned list
     * changes this response too.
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

    public PartsElement getParts() {
        return parts;
    }

    public String getRelatedAuthenticationCredential() {
        return relatedAuthenticationCredential;
    }

    public String getRelatedParty() {
        return relatedParty;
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
     * Setters replace the reference without checks and accept null; Gson does not call them, as it
     * writes the fields directly.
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

    public void setParts(PartsElement parts) {
        this.parts = parts;
    }

    public void setRelatedAuthenticationCredential(String relatedAuthenticationCredential) {
        this.relatedAuthenticationCredential = relatedAuthenticationCredential;
    }

    public void setRelatedParty(String relatedParty) {
        this.relatedParty = relatedParty;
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
     * Non-static inner class with no explicit constructor, so Java code can create it only through
     * an enclosing LoginResponse instance, as outer.new Details(); PinErrorResponse also uses this
     * shape.
     */
    public class Details {

        @SerializedName("credentialType")
        private String credentialType;

        /**
         * The password dates and flags come in pairs, passwordExpireDate with passwordExpired and
         * passwordWarningDate with passwordWarned, but each is read from its own key, so one of a
         * pair may be present while the other is null.
         */
        @SerializedName("passwordExpireDate")
        private ValueFormatElement passwordExpireDate;

        @SerializedName("passwordExpired")
        private PasswordIndicator passwordExpired;

        @SerializedName("passwordHintText")
        private String passwordHintText;

        @SerializedName("passwordText")
        private String passwordText;

        @SerializedName("passwordWarned")
        private PasswordIndicator passwordWarned;

        @SerializedName("passwordWarningDate")
        private ValueFormatElement passwordWarningDate;

        /**
         * A list of the model's Credential.Pin type, so the JSON value must be an array even when
         * it holds one entry.
         */
        @SerializedName("pin")
        private List<Credential.Pin> pin;

        @SerializedName("usernameText")
        private String usernameText;

        /**
         * Parsed as a plain string, so the JSON value must be a string, or a number or boolean
         * which Gson turns into its text; a JSON object under this key would fail to parse.
         */
        @SerializedName("validateCredentialResponse")
        private String validateCredentialResponse;

        public String getCredentialType() {
            return credentialType;
        }

        public ValueFormatElement getPasswordExpireDate() {
            return passwordExpireDate;
        }

        public PasswordIndicator getPasswordExpired() {
            return passwordExpired;
        }

        public String getPasswordHintText() {
            return passwordHintText;
        }

        public String getPasswordText() {
            return passwordText;
        }

        public PasswordIndicator getPasswordWarned() {
            return passwordWarned;
        }

        public ValueFormatElement getPasswordWarningDate() {
            return passwordWarningDate;
        }

        public List<Credential.Pin> getPin() {
            return pin;
        }

        public String getUsernameText() {
            return usernameText;
        }

        public String getValidateCredentialResponse() {
            return validateCredentialResponse;
        }

        public void setCredentialType(String credentialType) {
            this.credentialType = credentialType;
        }

        public void setPasswordExpireDate(ValueFormatElement passwordExpireDate) {
            this.passwordExpireDate = passwordExpireDate;
        }

        public void setPasswordExpired(PasswordIndicator passwordExpired) {
            this.passwordExpired = passwordExpired;
        }

        public void setPasswordHintText(String passwordHintText) {
            this.passwordHintText = passwordHintText;
        }

        public void setPasswordText(String passwordText) {
            this.passwordText = passwordText;
        }

        public void setPasswordWarned(PasswordIndicator passwordWarned) {
            this.passwordWarned = passwordWarned;
        }

        public void setPasswordWarningDate(ValueFormatElement passwordWarningDate) {
            this.passwordWarningDate = passwordWarningDate;
        }

        public void setPin(List<Credential.Pin> pin) {
            this.pin = pin;
        }

        public void setUsernameText(String usernameText) {
            this.usernameText = usernameText;
        }

        public void setValidateCredentialResponse(String validateCredentialResponse) {
            this.validateCredentialResponse = validateCredentialResponse;
        }

        /**
         * Pairs a boolean flag with a text form, both read from their own keys and never compared,
         * so indicator true with indicatorString "false" is kept exactly as given.
         */
        class PasswordIndicator {

            /**
             * A primitive, so a missing "indicator" key leaves it false and a JSON null is skipped
             * rather than stored.
             */
            @SerializedName("indicator")
            private boolean indicator;

            @SerializedName("indicatorString")
            private String indicatorString;

            public String getIndicatorString() {
                return indicatorString;
            }

            public boolean isIndicator() {
                return indicator;
            }

            public void setIndicator(boolean indicator) {
                this.indicator = indicator;
            }

            public void setIndicatorString(String indicatorString) {
                this.indicatorString = indicatorString;
            }
        }
    }
}
