/*
 * Describes the JSON body of a bundle activation request for Gson, which writes each field under
 * its @SerializedName key. The root holds a version string and a Parts object. Parts pairs a
 * customer account, which holds a list of ResponseScheme ids, with a list of line items. Each line
 * item holds a list of product offerings. Callers build the tree from the inside out through the
 * constructors, and the root takes a finished Parts. The version defaults to "2.0.0" unless
 * setVersion replaces it.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseCategory;
import com.ixvoza.android.service.model.ResponseDashValueAt;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

/**
 * Gson reads and writes the fields directly, so the getters and setters exist only for Java
 * callers and have no effect on the JSON shape.
 */
public class ActivateBundleRequest {

    /**
     * If the constructor receives null, Gson's default settings leave "parts" out of the output
     * rather than writing it as null.
     */
    @SerializedName("parts")
    private Parts parts;

    /**
     * The field initializer runs before the constructor body, so every new instance carries
     * "2.0.0" until setVersion is called.
     */
    @SerializedName("version")
    private String version = "2.0.0";

    public ActivateBundleRequest(Parts parts) {
        this.parts = parts;
    }

    public Parts getParts() {
        return parts;
    }

    public String getVersion() {
        return version;
    }

    public void setParts(Parts parts) {
        this.parts = parts;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Parts {

        @SerializedName("customer-account")
        private CustomerAccount customerAccount;

        /**
         * The caller's list is stored by reference with no copy, so entries the caller adds or
         * removes after construction still appear when the request is serialized.
         */
        @SerializedName("line-items")
        private List<LineItems> lineItems;

        public Parts(CustomerAccount customerAccount, List<LineItems> lineItems) {
            this.customerAccount = customerAccount;
            this.lineItems = lineItems;
        }

        public CustomerAccount getCustomerAccount() {
            return customerAccount;
        }

        public List<LineItems> getLineItems() {
            return lineItems;
        }

        public void setCustomerAccount(CustomerAccount customerAccount) {
            this.customerAccount = customerAccount;
        }

        public void setLineItems(List<LineItems> lineItems) {
            this.lineItems = lineItems;
        }

        /**
         * Carries only identifiers, each a ResponseScheme entry in the "ids" array.
         */
        public static class CustomerAccount {

            @SerializedName("ids")
            private List<ResponseScheme> ids;

            public CustomerAccount(List<ResponseScheme> ids) {
                this.ids = ids;
            }

            public List<ResponseScheme> getIds() {
                return ids;
            }

            public void setIds(List<ResponseScheme> ids) {
                this.ids = ids;
            }
        }

        /**
         * One instance is one entry of the "line-items" array, and it wraps its own array of
         * product offerings.
         */
        public static class LineItems {

            @SerializedName("product-offerings")
            private List<ProductOfferings> productOfferings;

            public LineItems(List<ProductOfferings> productOfferings) {
                this.productOfferings = productOfferings;
            }

            public List<ProductOfferings> getProductOfferings() {
                return productOfferings;
            }

            public void setProductOfferings(List<ProductOfferings> productOfferings) {
                this.productOfferings = productOfferings;
            }

            /**
             * Mirrors the offering fields returned by the service, so the same data can be sent
             * back with an action code attached.
             */
            public static class ProductOfferings {

                /**
                 * The leading "@" in the key is part of the wire name, and the field stays a plain
                 * string.
                 */
                @SerializedName("@actionCode")
                private String actionCode;

                /**
                 * The six-argument constructor does not set this field, so it stays null and Gson
                 * leaves it out unless setCategories is called.
                 */
                @SerializedName("categories")
                private List<ResponseCategory> categories;

                @SerializedName("desc")
                private String desc;

                @SerializedName("ids")
                private List<ResponseScheme> ids;

                @SerializedName("name")
                private String name;

                @SerializedName("status")
                private ResponseDashValueAt status;

                @SerializedName("type")
                private ResponseValue type;

                /**
                 * The parameter order (actionCode, ids, name, desc, type, status) differs from the
                 * field order, so callers must match arguments by position with care. The
                 * categories field is left untouched.
                 */
                public ProductOfferings(String actionCode, List<ResponseScheme> ids, String name, String desc, ResponseValue type, ResponseDashValueAt status) {
                    this.actionCode = actionCode;
                    this.ids = ids;
                    this.name = name;
                    this.desc = desc;
                    this.type = type;
                    this.status = status;
                }

                /**
                 * Leaves every field null, so the setters must fill in whatever the request needs.
                 * Any field still null is omitted from the output.
                 */
                public ProductOfferings() {
                }

                public String getActionCode() {
                    return actionCode;
                }

                public List<ResponseCategory> getCategories() {
                    return categories;
                }

                public String getDesc() {
                    return desc;
                }

                public List<ResponseScheme> getIds() {
                    return ids;
                }

                public String getName() {
                    return name;
                }

                public ResponseDashValueAt getStatus() {
                    return status;
                }

                public ResponseValue getType() {
                    return type;
                }

                public void setActionCode(String actionCode) {
                    this.actionCode = actionCode;
                }

                public void setCategories(List<ResponseCategory> categories) {
                    this.categories = categories;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setIds(List<ResponseScheme> ids) {
                    this.ids = ids;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStatus(ResponseDashValueAt status) {
                    this.status = status;
                }

                public void setType(ResponseValue type) {
                    this.type = type;
                }
            }
        }
    }
}
