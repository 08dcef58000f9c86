/*
 * Holds the data for one carousel entry: an id, a name, a type, drawable ids for the checked,
 * unchecked, selected and unselected looks, and flags for the add icon and selection. It is a
 * mutable bean filled through setters. Because its fields are primitives and Strings, it can pass
 * through Java serialization.
 */
package com.lorrania.commonui.model;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class VfgCarouselItem implements Serializable {

    /**
     * Each icon id stays 0 until its setter is called, and no getter checks whether a value was
     * ever set.
     */
    private int iconCheckedId;
    private int iconSelectedId;
    private int iconUncheckedId;
    private int iconUnselectedId;
    private String id;
    /**
     * The add-icon flag and the selection flag are independent; setting one does not change the
     * other.
     */
    private boolean isAddIcon;
    private boolean isSelected;
    private String name;
    private String type;

    public int getIconCheckedId() {
        return iconCheckedId;
    }

    public int getIconSelectedId() {
        return iconSelectedId;
    }

    public int getIconUncheckedId() {
        return iconUncheckedId;
    }

    public int getIconUnselectedId() {
        return iconUnselectedId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isAddIcon() {
        return isAddIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddIcon(boolean mIsAddIcon) {
        isAddIcon = mIsAddIcon;
    }

    public void setIconCheckedId(@DrawableRes int mIconCheckedId) {
        iconCheckedId = mIconCheckedId;
    }

    public void setIconSelectedId(@DrawableRes int mIconSelectedId) {
        iconSelectedId = mIconSelectedId;
    }

    public void setIconUncheckedId(@DrawableRes int mIconUncheckedId) {
        iconUncheckedId = mIconUncheckedId;
    }

    public void setIconUnselectedId(@DrawableRes int mIconUnselectedId) {
        iconUnselectedId = mIconUnselectedId;
    }

    public void setId(String mId) {
        id = mId;
    }

    public void setName(String mName) {
        name = mName;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }

    public void setType(String mType) {
        type = mType;
    }

}
