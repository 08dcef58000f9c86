/*
 * Models a product entry: an action code, categories, a list of ids, a name and a description, and
 * a type and a status. Gson binds the keys through @SerializedName alone, since no field carries
 * @Expose.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseProduct {
    @SerializedName("@actionCode")
    private String actionCode;
    @SerializedName("categories")
    private List<ResponseCategory> categories;
    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("ids")
    private List<ResponseValue> ids;
    @SerializedName("name")
    private ResponseValue name;
    @SerializedName("status")
    private ResponseDashValue status;
    @SerializedName("type")
    private ResponseDashValue type;

    /**
     * The only constructor; it leaves actionCode and categories null. Because the class has no
     * no-argument constructor, Gson builds instances without calling this one, so only keys
     * present in the JSON set any field.
     */
    public ResponseProduct(List<ResponseValue> ids, ResponseValue name, ResponseValue desc, ResponseDashValue type, ResponseDashValue status) {
        this.ids = ids;
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.status = status;
    }

    public String getActionCode() {
        return this.actionCode;
    }

    public List<ResponseCategory> getCategories() {
        return this.categories;
    }

    public ResponseValue getDesc() {
        return this.desc;
    }

    /**
     * Returns the held list itself, so edits made through it change this product.
     */
    public List<ResponseValue> getIds() {
        return this.ids;
    }

    public ResponseValue getName() {
        return this.name;
    }

    public ResponseDashValue getStatus() {
        return this.status;
    }

    public ResponseDashValue getType() {
        return this.type;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setCategories(List<ResponseCategory> categories) {
        this.categories = categories;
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

    public void setStatus(ResponseDashValue status) {
        this.status = status;
    }

    public void setType(ResponseDashValue type) {
        this.type = type;
    }
}
