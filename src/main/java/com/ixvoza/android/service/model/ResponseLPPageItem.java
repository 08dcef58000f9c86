/*
 * Gson reads each page item by its @SerializedName keys, and "subItems" makes the type recursive,
 * so one item can hold a tree of items of the same class. A key missing from the JSON leaves its
 * field null.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of a launch properties page: a key with its value and text, an optional name and type,
 * the order it is listed in (as text) and nested items (an FAQ answer holds its question there).
 */
public class ResponseLPPageItem {
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private String type;
    /**
     * The order is a string, so sorting by it as text puts "10" before "2"; it has to be parsed to
     * a number to list items in order, and Integer.parseInt throws on empty or non-numeric values.
     */
    @SerializedName("order")
    private String order;
    /**
     * Null, not empty, when the JSON has no "subItems", so walking the tree needs a null check at
     * each level.
     */
    @SerializedName("subItems")
    private List<ResponseLPPageItem> subItems;

    public ResponseLPPageItem() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getOrder() {
        return order;
    }

    public List<ResponseLPPageItem> getSubItems() {
        return subItems;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSubItems(List<ResponseLPPageItem> subItems) {
        this.subItems = subItems;
    }
}
