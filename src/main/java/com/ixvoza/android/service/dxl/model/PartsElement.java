/*
 * Models the "parts" section of a response as a JSON shape for Gson, made of credentials, customer
 * accounts, a note, a status history and a specification. Specification and its nested
 * characteristic types start with empty strings, empty lists or placeholder objects. As a result,
 * an instance built by its no-arg constructor, or read from JSON with missing keys, gives non-null
 * values for those fields. CustomerAccount has no such defaults, so its fields are null unless the
 * JSON provides them. Characteristic values can appear in two places: directly on the
 * specification under "characteristicsValue", or nested inside "characteristic".
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartsElement {

    /**
     * The field has a setter but no getter in this class, so Java code can supply credentials for
     * output but cannot read them back through this type.
     */
    @SerializedName("credential")
    private List<Credential> credential;
    /**
     * When reading, Gson accepts either "customerAccount" or "generalUserAccount" as the key for
     * this list. When writing, it always uses "customerAccount".
     */
    @SerializedName(value = "customerAccount", alternate = "generalUserAccount")
    private List<CustomerAccount> customerAccount;
    @SerializedName("note")
    private String note;
    @SerializedName("specification")
    private Specification specification;
    /**
     * Handled as a plain string, not as a structured list, so any JSON here must be a string
     * value.
     */
    @SerializedName("statusHistory")
    private String statusHistory;

    public List<CustomerAccount> getCustomerAccount() {
        return customerAccount;
    }

    public Specification getSpecification() {
        return specification;
    }

    public void setCredential(List<Credential> credential) {
        this.credential = credential;
    }

    public void setCustomerAccount(List<CustomerAccount> customerAccount) {
        this.customerAccount = customerAccount;
    }

    public void setSpecification(Specification specification) {
        this.specification = specification;
    }

    public void setStatusHistory(String statusHistory) {
        this.statusHistory = statusHistory;
    }

    /**
     * Static nested class with an implicit no-arg constructor, so its field initializers run
     * before Gson overwrites the fields that are present. A key that is missing keeps its default.
     * A key set to JSON null replaces the default with null.
     */
    public static class Specification {
        @SerializedName("characteristic")
        private Characteristic characteristic;
        /**
         * Holds the same element type as Characteristic.characteristicsValue, but it is read from
         * the specification level. Code that needs every value may have to check both places.
         */
        @SerializedName("characteristicsValue")
        private List<Characteristic.CharacteristicsValue> characteristicValue;
        /**
         * Bound to the "_links" key, which is written with a leading underscore.
         */
        @SerializedName("_links")
        private LinksElement links;
        @SerializedName("id")
        private List<RequestIdElement> id = new ArrayList<>();
        @SerializedName("name")
        private String name = "";
        @SerializedName("desc")
        private String description = "";
        @SerializedName("type")
        private String type = "";
        /**
         * The default is a mutable list holding a single Category whose value and listHierarchyId
         * are both empty. So on a default instance getCategory().get(0) returns that placeholder
         * rather than throwing, and the list size is 1, not 0.
         */
        @SerializedName("category")
        private List<Category> category = new ArrayList<>(Arrays.asList(new Category("", "")));
        @SerializedName("status")
        private String status = "";

        public List<Category> getCategory() {
            return category;
        }

        public Characteristic getCharacteristic() {
            return characteristic;
        }

        public List<Characteristic.CharacteristicsValue> getCharacteristicValue() {
            return characteristicValue;
        }

        public String getDescription() {
            return description;
        }

        public List<RequestIdElement> getId() {
            return id;
        }

        public LinksElement getLinks() {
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

        public void setCharacteristic(Characteristic characteristic) {
            this.characteristic = characteristic;
        }

        public void setCharacteristicValue(List<Characteristic.CharacteristicsValue> characteristicValue) {
            this.characteristicValue = characteristicValue;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(List<RequestIdElement> id) {
            this.id = id;
        }

        public void setLinks(LinksElement links) {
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
         * Has no defaults, so characteristicsValue is null when the "characteristic" object lacks
         * that key.
         */
        public static class Characteristic {
            @SerializedName("characteristicsValue")
            private List<CharacteristicsValue> characteristicsValue;

            public List<CharacteristicsValue> getCharacteristicsValue() {
                return characteristicsValue;
            }

            public void setCharacteristicsValue(List<CharacteristicsValue> characteristicsValue) {
                this.characteristicsValue = characteristicsValue;
            }

            /**
             * The field defaults let a value missing from JSON still give non-null results. The
             * four strings become "". creationTime becomes a ValueResponse built from "".
             * validityPeriod becomes a period with two fresh DateElements, each having date "" and
             * dateString null.
             */
            public static class CharacteristicsValue {
                @SerializedName("characteristicName")
                private String characteristicName = "";
                @SerializedName("value")
                private String value = "";
                @SerializedName("type")
                private String type = "";
                @SerializedName("description")
                private String description = "";
                @SerializedName("creationTime")
                private ValueResponse creationTime = new ValueResponse("");
                /**
                 * Every new CharacteristicsValue gets its own ValidityPeriodElement and
                 * DateElements, so changing one instance's default period does not affect any
                 * other instance.
                 */
                @SerializedName("validityPeriod")
                private ValidityPeriodElement validityPeriod = new ValidityPeriodElement(new DateElement(), new DateElement());

                public String getCharacteristicName() {
                    return characteristicName;
                }

                public ValueResponse getCreationTime() {
                    return creationTime;
                }

                public String getDescription() {
                    return description;
                }

                public String getType() {
                    return type;
                }

                public ValidityPeriodElement getValidityPeriod() {
                    return validityPeriod;
                }

                public String getValue() {
                    return value;
                }

                public void setCharacteristicName(String characteristicName) {
                    this.characteristicName = characteristicName;
                }

                public void setCreationTime(ValueResponse creationTime) {
                    this.creationTime = creationTime;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setValidityPeriod(ValidityPeriodElement validityPeriod) {
                    this.validityPeriod = validityPeriod;
                }

                public void setValue(String value) {
                    this.value = value;
                }

            }
        }
    }

    /**
     * Non-static inner class, so in Java each instance is tied to an enclosing PartsElement and
     * must be created as parts.new CustomerAccount(). None of its fields has an initializer, so
     * any key that is missing stays null.
     */
    public class CustomerAccount {
        @SerializedName("category")
        private List<Category> category;
        @SerializedName("desc")
        private String description;
        @SerializedName("id")
        private List<RequestIdElement> id;
        /**
         * Like Specification.links, it is read from the "_links" key.
         */
        @SerializedName("_links")
        private LinksElement links;
        @SerializedName("name")
        private String name;
        @SerializedName("status")
        private String status;
        @SerializedName("type")
        private String type;

        public List<Category> getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }

        public List<RequestIdElement> getId() {
            return id;
        }

        public LinksElement getLinks() {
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

        public void setLinks(LinksElement links) {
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
    }
}
