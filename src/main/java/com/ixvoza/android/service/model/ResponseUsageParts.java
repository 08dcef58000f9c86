/*
 * Models the usage part of a response: a usage-specification object with status, categories and
 * characteristics, and a usage-items list whose items carry an amount, a quantity and their own
 * characteristics. Money and quantities use the inner ResponseCurrencyValue, which reads the $
 * text as a BigDecimal so decimal amounts keep their exact digits, and reads its currency and unit
 * codes from @-prefixed keys. Only ResponseCurrencyValue declares a no-argument constructor; for
 * the other classes Gson sets fields without running a constructor. Any missing key leaves its
 * field null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ResponseUsageParts {

    /**
     * Within this file the name refers to this member class, which shadows the package-level
     * ResponseCurrencyValue used by ResponseServiceAccount. UsageItem's amount and quantity are of
     * this inner type.
     */
    public class ResponseCurrencyValue {

        @SerializedName("@currency-code-list-version-id")
        @Expose
        private String currencyCodeListVersionId;
        @SerializedName("@currency-id")
        @Expose
        private String currencyId;
        @SerializedName("@unitCode")
        private String unitCode;
        /**
         * Read as BigDecimal so that, for example, 12.10 keeps its scale of 2 and sums stay exact,
         * which a double would not guarantee.
         */
        @SerializedName("$")
        @Expose
        private BigDecimal value;

        public ResponseCurrencyValue() {
        }

        public String getCurrencyCodeListVersionId() {
            return currencyCodeListVersionId;
        }

        /**
         * @param currencyCodeListVersionId The @currency-code-list-version-id
         */
        public void setCurrencyCodeListVersionId(String currencyCodeListVersionId) {
            this.currencyCodeListVersionId = currencyCodeListVersionId;
        }

        /**
         * @return The currencyId
         */
        public String getCurrencyId() {
            return currencyId;
        }

        /**
         * @param currencyId The @currency-id
         */
        public void setCurrencyId(String currencyId) {
            this.currencyId = currencyId;
        }

        /**
         * @return The unitCode
         */
        public String getUnitCode() {
            return unitCode;
        }

        /**
         * @param unitCode The @unitCode
         */
        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        /**
         * @return The value
         */
        public BigDecimal getValue() {
            // Yields null when the $ key was absent and the stored BigDecimal otherwise, so
            // callers must check before doing arithmetic.
            if (value == null)
                return null;
            else
                return value;
        }

        /**
         * @param value The $
         */
        public void setValue(BigDecimal value) {
            this.value = value;
        }

        /**
         * Sets the amount and the two currency fields. unitCode is not among the arguments and
         * stays null.
         */
        public ResponseCurrencyValue(BigDecimal value, String currencyCodeListVersionId, String currencyId) {

            this.value = value;
            this.currencyCodeListVersionId = currencyCodeListVersionId;
            this.currencyId = currencyId;
        }

    }

    /**
     * One usage line. Amount and quantity both use the currency value type, so a quantity is read
     * from the same $ and @-keyed shape as an amount.
     */
    public static class UsageItem {

        @SerializedName("quantity")
        private ResponseCurrencyValue quantity;
        @SerializedName("amount")
        private ResponseCurrencyValue amount;
        /**
         * Each entry is an ItemCharacteristic. The list is null, not empty, when the key is
         * missing.
         */
        @SerializedName("characteristics")
        private List<ItemCharacteristic> characteristics;

        /**
         * @param amount          The amount
         * @param characteristics The characteristics
         */
        public UsageItem(ResponseCurrencyValue amount, List<ItemCharacteristic> characteristics) {
            // Only amount and characteristics are set here. quantity stays null until setQuantity
            // is called or Gson reads it.
            this.amount = amount;
            this.characteristics = characteristics;
        }

        public ResponseCurrencyValue getQuantity() {
            return quantity;
        }

        /**
         * @param quantity The quantity
         */
        public void setQuantity(ResponseCurrencyValue quantity) {
            this.quantity = quantity;
        }

        /**
         * @return The amount
         */
        public ResponseCurrencyValue getAmount() {
            return amount;
        }

        /**
         * @param amount The amount
         */
        public void setAmount(ResponseCurrencyValue amount) {
            this.amount = amount;
        }

        /**
         * @return The characteristics
         */
        public List<ItemCharacteristic> getCharacteristics() {
            return characteristics;
        }

        /**
         * @param characteristics The characteristics
         */
        public void setCharacteristics(List<ItemCharacteristic> characteristics) {
            this.characteristics = characteristics;
        }

        /**
         * Describes one property of a usage item, with its own creation time and validity period.
         * The constructor does not set creationTime, so it holds a raw string only when Gson or
         * the setter supplies one.
         */
        public static class ItemCharacteristic {

            @SerializedName("creation-time")
            private String creationTime;
            @SerializedName("description")
            private String description;
            @SerializedName("name")
            private String name;
            /**
             * validity-period is read as a ResponsePeriod, the same type other models here use for
             * this key.
             */
            @SerializedName("validity-period")
            private ResponsePeriod validityPeriod;

            /**
             * @return The creationTime
             */
            public String getCreationTime() {
                return creationTime;
            }

            /**
             * @param creationTime The creation-time
             */
            public void setCreationTime(String creationTime) {
                this.creationTime = creationTime;
            }

            /**
             * @return The description
             */
            public String getDescription() {
                return description;
            }

            /**
             * @param description The description
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * @return The name
             */
            public String getName() {
                return name;
            }

            /**
             * @param name The name
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * @return The validityPeriod
             */
            public ResponsePeriod getValidityPeriod() {
                return validityPeriod;
            }

            /**
             * @param validityPeriod The validity-period
             */
            public void setValidityPeriod(ResponsePeriod validityPeriod) {
                this.validityPeriod = validityPeriod;
            }

            /**
             * @param description The description
             * @param name        The name
             */
            public ItemCharacteristic(String description, String name, ResponsePeriod validityPeriod) {
                this.description = description;
                this.name = name;
                this.validityPeriod = validityPeriod;
            }

        }
    }

    /**
     * Shared description of the usage: a status value, category values and characteristics. The
     * constructor leaves status out, so it is filled only by Gson or setStatus.
     */
    public static class UsageSpecifications {

        @SerializedName("status")
        private ResponseValue status;
        /**
         * Categories here are ResponseValue objects, whereas ResponseServiceAccount and
         * ResponseSpecification read categories as ResponseNode lists.
         */
        @SerializedName("categories")
        private List<ResponseValue> categories;
        @SerializedName("characteristics")
        private List<Characteristics> characteristics;

        /**
         * @param categories The categories
         */
        public UsageSpecifications(List<ResponseValue> categories, List<Characteristics> characteristics) {
            this.categories = categories;
            this.characteristics = characteristics;
        }

        /**
         * @return The status
         */
        public ResponseValue getStatus() {
            return status;
        }

        /**
         * @param status The status
         */
        public void setStatus(ResponseValue status) {
            this.status = status;
        }

        /**
         * @return The categories
         */
        public List<ResponseValue> getCategories() {
            return categories;
        }

        /**
         * @param categories The categories
         */
        public void setCategories(List<ResponseValue> categories) {
            this.categories = categories;
        }

        /**
         * @return The characteristics
         */
        public List<Characteristics> getCharacteristics() {
            return characteristics;
        }

        /**
         * @param characteristics The characteristics
         */
        public void setCharacteristics(List<Characteristics> characteristics) {
            this.characteristics = characteristics;
        }

        /**
         * The name is plural, but each instance holds one characteristic; the list in
         * UsageSpecifications holds many of them.
         */
        public static class Characteristics {

            @SerializedName("@characteristicName")
            private String characteristicName;
            @SerializedName("creation-time")
            private String creationTime;
            @SerializedName("name")
            private String name;
            @SerializedName("description")
            private String description;
            @SerializedName("type")
            private ResponseValue type;
            /**
             * The value is a plain string here, while the store Characteristic in
             * ResponseStoresDetails holds its value as a ResponseValue.
             */
            @SerializedName("value")
            private String value;

            /**
             * @return The characteristicName
             */
            public String getCharacteristicName() {
                return characteristicName;
            }

            /**
             * @param characteristicName The @characteristicName
             */
            public void setCharacteristicName(String characteristicName) {
                this.characteristicName = characteristicName;
            }

            /**
             * @return The creationTime
             */
            public String getCreationTime() {
                return creationTime;
            }

            /**
             * @param creationTime The creation-time
             */
            public void setCreationTime(String creationTime) {
                this.creationTime = creationTime;
            }

            /**
             * @return The name
             */
            public String getName() {
                return name;
            }

            /**
             * @param name The name
             */
            public void setName(String name) {
                this.name = name;
            }

            /**
             * @return The description
             */
            public String getDescription() {
                return description;
            }

            /**
             * @param description The description
             */
            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * @return The type
             */
            public ResponseValue getType() {
                return type;
            }

            /**
             * @param type The type
             */
            public void setType(ResponseValue type) {
                this.type = type;
            }

            /**
             * @return The value
             */
            public String getValue() {
                return value;
            }

            /**
             * @param value The value
             */
            public void setValue(String value) {
                this.value = value;
            }

            /**
             * @param value   The value
             * @param type    The type
             * @param name    The name
             * @param description The description
             */
            public Characteristics(String name, String description, ResponseValue type, String value) {
                // Sets name, description, type and value. characteristicName and creationTime stay
                // null unless Gson or a setter fills them.
                this.name = name;
                this.description = description;
                this.type = type;
                this.value = value;
            }

        }

    }

    /**
     * The JSON key is the singular usage-specification while the field name is plural; Gson
     * matches the key string, not the field name.
     */
    @SerializedName("usage-specification")
    private UsageSpecifications usageSpecifications;

    /**
     * Null when usage-items is absent.
     */
    @SerializedName("usage-items")
    private List<UsageItem> usageItems;


    /**
     * @param usageItems          The usage item
     * @param usageSpecifications The usage specification
     */
    public ResponseUsageParts(UsageSpecifications usageSpecifications, List<UsageItem> usageItems) {


        // Stores both parts. Because ResponseUsageParts has no no-argument constructor, Gson
        // creates it without running this and sets the two fields directly.
        this.usageSpecifications = usageSpecifications;
        this.usageItems = usageItems;
    }


    /**
     * @return The usageItems
     */
    public List<UsageItem> getUsageItems() {
        // Returns the stored list itself, so adding or removing items through it changes this
        // object.
        return usageItems;
    }

    /**
     * @param usageItems The usage item
     */
    public void setUsageItems(List<UsageItem> usageItems) {
        this.usageItems = usageItems;
    }

    /**
     * @return The usageSpecifications
     */
    public UsageSpecifications getUsageSpecifications() {
        return usageSpecifications;
    }

    /**
     * @param usageSpecifications The usage-specification
     */
    public void setUsageSpecifications(UsageSpecifications usageSpecifications) {
        this.usageSpecifications = usageSpecifications;
    }

}
