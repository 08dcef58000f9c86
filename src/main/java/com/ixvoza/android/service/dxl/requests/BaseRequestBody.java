/*
 * Gson-serialized base for request bodies: the five fields map to JSON keys, and every getter and
 * setter passes values straight through. Subclasses extend it, so these keys sit beside theirs at
 * the top level of the same JSON object.
 */
package com.ixvoza.android.service.dxl.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.dxl.model.Category;
import com.ixvoza.android.service.dxl.model.PartsElement;

import java.util.List;

/**
 * The fields every DXL request body starts with: what the request is (name, desc, type), its
 * categories and its parts. Subclasses add their own details.
 */
public class BaseRequestBody {
    @SerializedName("name")
    private String name;
    /**
     * The Java field is description but the JSON key is "desc"; renaming the field keeps the JSON
     * unchanged only while this annotation stays.
     */
    @SerializedName("desc")
    private String description;
    @SerializedName("type")
    private String type;
    /**
     * A plural list field sent under the singular JSON key "category".
     */
    @SerializedName("category")
    private List<Category> categories;
    @SerializedName("parts")
    private PartsElement parts;

    public BaseRequestBody() {
    }

    /**
     * Stores the list and the parts object as given, without copying, so later changes by the
     * caller show up in the body.
     */
    public BaseRequestBody(String name, String description, String type, List<Category> categories, PartsElement parts) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.categories = categories;
        this.parts = parts;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public PartsElement getParts() {
        return parts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setParts(PartsElement parts) {
        this.parts = parts;
    }
}
