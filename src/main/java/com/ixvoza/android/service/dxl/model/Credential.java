/*
 * Models one credential record exchanged as JSON through Gson, covering its name, description,
 * type, category, username and password text, a password hint and a list of pins. Each pin is a
 * nested Pin object that carries its own type code, value and status, plus a creation time and a
 * validity period built from other model types in this package. Gson binds every field by its
 * annotated key, so a JSON key that differs from a field name, such as "desc" for description,
 * must keep that exact spelling.
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Credential {

    @SerializedName("category")
    private Category category;
    /**
     * The JSON key is "desc", not "description", so payloads must use the short form.
     */
    @SerializedName("desc")
    private String description;
    @SerializedName("name")
    private String name;
    @SerializedName("passwordHintText")
    private String passwordHintText;
    @SerializedName("passwordText")
    private String passwordText;
    /**
     * Kept as a list because the payload can carry several pins. The field has no initializer, so
     * it stays null when the JSON has no "pin" key, and callers must check for null before they
     * loop over it.
     */
    @SerializedName("pin")
    private List<Pin> pin;
    @SerializedName("type")
    private String type;
    @SerializedName("usernameText")
    private String usernameText;

    public Category getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPasswordHintText() {
        return passwordHintText;
    }

    public String getPasswordText() {
        return passwordText;
    }

    public List<Pin> getPin() {
        return pin;
    }

    public String getType() {
        return type;
    }

    public String getUsernameText() {
        return usernameText;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordHintText(String passwordHintText) {
        this.passwordHintText = passwordHintText;
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
    }

    public void setPin(List<Pin> pin) {
        this.pin = pin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsernameText(String usernameText) {
        this.usernameText = usernameText;
    }

    /**
     * Static nested class, so Gson and other code can build a Pin without an enclosing Credential.
     * PasswordDetails reuses this same type for its own pin list.
     */
    public static class Pin {
        @SerializedName("typeCode")
        private String typeCode;
        @SerializedName("value")
        private String value;
        @SerializedName("status")
        private String status;
        /**
         * Typed as ValueFormatElement, whereas the characteristic values in PartsElement use
         * ValueResponse for the key of the same name, so the two shapes are not interchangeable.
         */
        @SerializedName("creationTime")
        private ValueFormatElement creationTime;
        @SerializedName("validityPeriod")
        private ValidityPeriodElement validityPeriod;

        /**
         * Stores all five arguments as given, including nulls. The references are kept rather than
         * copied, so changes made later to the passed creationTime or validityPeriod objects show
         * through this pin.
         */
        public Pin(String typeCode, String value, String status, ValueFormatElement creationTime, ValidityPeriodElement validityPeriod) {
            this.typeCode = typeCode;
            this.value = value;
            this.status = status;
            this.creationTime = creationTime;
            this.validityPeriod = validityPeriod;
        }

        public ValueFormatElement getCreationTime() {
            return creationTime;
        }

        public String getStatus() {
            return status;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public ValidityPeriodElement getValidityPeriod() {
            return validityPeriod;
        }

        public String getValue() {
            return value;
        }

        public void setCreationTime(ValueFormatElement creationTime) {
            this.creationTime = creationTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
            this.validityPeriod = validityPeriod;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
