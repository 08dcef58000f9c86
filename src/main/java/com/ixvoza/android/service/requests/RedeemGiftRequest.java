/*
 * Describes a gift redemption as Gson-mapped values: identifiers under "ids", a "type", and
 * "parts" holding the product offering being redeemed. The nesting of Parts and ProductOffering
 * makes the JSON read {"ids": [...], "type": ..., "parts": {"product-offering": {"ids": [...],
 * "name": ..., "desc": ..., "type": ...}}}. Each constructor takes all of its values, and setters
 * can replace them later.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class RedeemGiftRequest {
    @SerializedName("ids")
    private List<ResponseValue> ids;

    @SerializedName("type")
    private ResponseValue type;

    @SerializedName("parts")
    private Parts parts;

    /**
     * There is no no-arg constructor. ids, type and parts are stored exactly as given, including
     * null, and the list is kept by reference.
     */
    public RedeemGiftRequest(List<ResponseValue> ids, ResponseValue type, Parts parts) {
        this.ids = ids;
        this.type = type;
        this.parts = parts;
    }

    public List<ResponseValue> getIds() {
        return ids;
    }

    public Parts getParts() {
        return parts;
    }

    public ResponseValue getType() {
        return type;
    }

    public void setIds(List<ResponseValue> ids) {
        this.ids = ids;
    }

    public void setParts(Parts parts) {
        this.parts = parts;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }

    /**
     * Static nested, so a Parts can be built on its own and passed to the request constructor. It
     * holds only the offering, under the hyphenated key "product-offering".
     */
    public static class Parts {
        @SerializedName("product-offering")
        private ProductOffering productOffering;

        public Parts(ProductOffering productOffering) {
            this.productOffering = productOffering;
        }

        public ProductOffering getProductOffering() {
            return productOffering;
        }

        public void setProductOffering(ProductOffering productOffering) {
            this.productOffering = productOffering;
        }

        /**
         * The offering has its own "ids" and "type", separate from the request-level ones, so the
         * two identifier lists can differ. Its name and description are ResponseValue objects
         * rather than plain strings.
         */
        public static class ProductOffering {
            @SerializedName("ids")
            private List<ResponseValue> ids;

            @SerializedName("name")
            private ResponseValue name;

            @SerializedName("desc")
            private ResponseValue desc;

            @SerializedName("type")
            private ResponseValue type;

            /**
             * All four values must be supplied when the offering is created; there is no partial
             * constructor.
             */
            public ProductOffering(List<ResponseValue> ids, ResponseValue name, ResponseValue desc, ResponseValue type) {
                this.ids = ids;
                this.name = name;
                this.desc = desc;
                this.type = type;
            }

            public ResponseValue getDesc() {
                return desc;
            }

            public List<ResponseValue> getIds() {
                return ids;
            }

            public ResponseValue getName() {
                return name;
            }

            public ResponseValue getType() {
                return type;
            }

            public void setDesc(ResponseValue desc) {
                this.desc = desc;
            }

            public void setIds(List<ResponseValue> ids) {
                this.ids = ids;
            }

            public void setName(ResponseValue name) {
                this.name = name;
            }

            public void setType(ResponseValue type) {
                this.type = type;
            }
        }
    }
}
