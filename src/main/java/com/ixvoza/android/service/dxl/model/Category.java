/*
 * Holds one category entry as a value paired with a list hierarchy id, with both fields read and
 * written by Gson under the JSON keys "value" and "listHierarchyId".
 */
package com.ixvoza.android.service.dxl.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("value")
    private String value;
    @SerializedName("listHierarchyId")
    private String listHierarchyId;

    /**
     * Both fields are stored as given, so null is kept, and Gson then leaves that key out when it
     * writes JSON with its default settings.
     */
    public Category(String value, String listHierarchyId) {
        this.value = value;
        this.listHierarchyId = listHierarchyId;
    }

    public String getListHierarchyId() {
        return listHierarchyId;
    }

    public String getValue() {
        return value;
    }

    public void setListHierarchyId(String listHierarchyId) {
        this.listHierarchyId = listHierarchyId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
