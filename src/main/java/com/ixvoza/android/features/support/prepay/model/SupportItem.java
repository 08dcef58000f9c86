/*
 * Mutable, serializable tree node: children holds the sub-pages, level and order place the node,
 * and selected marks the chosen entry. Some fields carry a second meaning, so getKey and
 * getIconResId read title and level back under other names.
 */
package com.ixvoza.android.features.support.prepay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the prepay support page tree (SupportTransitionManager.fromPageItem fills it from a
 * launch-property page item). Serializable: pages keep it in their arguments.
 */
public class SupportItem implements Serializable {

    private String id;
    private String title;
    private String subtitle;
    private String label;
    private String description;
    private String icon;
    private String url;
    /**
     * Also read as a drawable resource id by getIconResId, so it can hold a resource id and not a
     * depth.
     */
    private int level;
    private int order;
    /**
     * Starts empty, not null, so a new item can be walked without a null check; setChildren can
     * still replace it with null.
     */
    private List<SupportItem> children = new ArrayList<>();
    /**
     * A plain flag with no link to sibling items; clearing the selection on other items is left to
     * the caller.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<SupportItem> getChildren() {
        return children;
    }

    public void setChildren(List<SupportItem> children) {
        // Stores the given list itself, not a copy, so changes the caller makes later show up in
        // this node.
        this.children = children;
    }

    /** The navigation key ("nav_settings", "nav_issue", "nav_complain") that fromPageItem keeps in the title. */
    public String getKey() {
        return title;
    }

    /** The menu drawable, which fromPageItem keeps in the level. */
    public int getIconResId() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
