/*
 * Serializable model of one bundle offering as shown in the bundle lists, built by
 * BundlesDataHelper from a GetBundlesResponse; it keeps display strings, status flags, the key of
 * the category it was filed under, nested related items and detail rows, and the raw response or
 * product it came from.
 */
package com.ixvoza.android.features.bundles.business;

import com.ixvoza.android.service.model.ResponseProduct;
import com.ixvoza.android.service.responses.GetBundlesResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleItem implements Serializable {

    private String id;
    private String type;
    private String title;
    private String price;
    private String subtitle;
    /**
     * As filled by BundlesDataHelper, true only when the response status equals "active" in any
     * letter case.
     */
    private boolean active;
    /**
     * BundlesDataHelper sets this to the inverse of active; BundlesAdapter shows the plus icon
     * only when it is true.
     */
    private boolean visible;
    private String description;
    private ArrayList<BundleDetail> details;
    /**
     * Key of the BundlesCategory this item was added to; an offering listed in several categories
     * gets a separate item per category.
     */
    private String categoryId;
    private ArrayList<BundleItem> relatedItems;

    private GetBundlesResponse response;
    /**
     * Set only on related items, to the product each was built from.
     */
    private ResponseProduct product;



    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BundleItem() {
    }

    /** The offering's id (Service.activateBundles sets it on each conflicting bundle). */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Creates the list on first use, so callers can add to the returned list directly and never
     * get null, even after setRelatedItems(null).
     */
    public List<BundleItem> getRelatedItems() {
        if(relatedItems == null){
            relatedItems = new ArrayList<>();
        }
        return relatedItems;
    }

    public ResponseProduct getProduct() {
        return product;
    }

    public GetBundlesResponse getResponse() {
        return response;
    }

    public String getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<BundleDetail> getDetails(){
        if(details == null){
            details = new ArrayList<>();
        }
        return details;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }


    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelatedItems(ArrayList<BundleItem> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public void setResponse(GetBundlesResponse response) {
        this.response = response;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProduct(ResponseProduct product) {
        this.product = product;
    }
}
