/*
 * Gson data holder that pairs the "product-offering-catalogues" array with a nested "price"
 * object, which is read into the inner class Price with its two ResponseValue fields. The fields
 * carry @SerializedName but no @Expose, so a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation would leave them all null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBundlesParts {

    /**
     * The Java field name is singular while the JSON key is plural; Gson matches only on the key
     * given in the annotation.
     */
    @SerializedName("product-offering-catalogues")
    private List<ResponseProduct> productOfferingCatalogue;
    @SerializedName("price")
    private Price price;

    public ResponseBundlesParts(List<ResponseProduct> productOfferingCatalogue, Price price) {
        this.productOfferingCatalogue = productOfferingCatalogue;
        this.price = price;
    }

    public Price getPrice() {
        return price;
    }

    public List<ResponseProduct> getProductOfferingCatalogue() {
        return productOfferingCatalogue;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setProductOfferingCatalogue(List<ResponseProduct> productOfferingCatalogue) {
        this.productOfferingCatalogue = productOfferingCatalogue;
    }

    /**
     * Price is a non-static inner class, so each instance built in code needs an enclosing
     * ResponseBundlesParts, as in parts.new Price(unit, finalPrice).
     */
    public class Price {
        @SerializedName("unit-of-measure")
        private ResponseValue unitOfMeasure;
        @SerializedName("final-price")
        private ResponseValue finalPrice;

        public Price(ResponseValue unitOfMeasure, ResponseValue finalPrice) {
            this.unitOfMeasure = unitOfMeasure;
            this.finalPrice = finalPrice;
        }

        public ResponseValue getFinalPrice() {
            return finalPrice;
        }

        public ResponseValue getUnitOfMeasure() {
            return unitOfMeasure;
        }

        public void setFinalPrice(ResponseValue finalPrice) {
            this.finalPrice = finalPrice;
        }

        public void setUnitOfMeasure(ResponseValue unitOfMeasure) {
            this.unitOfMeasure = unitOfMeasure;
        }
    }
}
