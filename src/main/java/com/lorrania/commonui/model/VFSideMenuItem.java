/*
 * Describes one side menu entry, with its label, up to three drawable icons, an action id, a group
 * id, an optional badge number and nested child entries, built through the nested Builder. The
 * Builder collects values through chained calls, and build() passes them to the private
 * constructor, so only the selected flag has a setter on the item itself. The label is resolved
 * when it is read: getName() turns a string resource id into text through the stored Context, and
 * otherwise returns the plain name. Child items made by the subItem overloads reuse the parent
 * builder's Context and go into the list that the built item exposes.
 */
package com.lorrania.commonui.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public class VFSideMenuItem {

    /**
     * These are the allowed positions for the tertiary icon; tertiaryImageGravity() maps any other
     * value to GRAVITY_END.
     */
    public static final int GRAVITY_START = 100;
    public static final int GRAVITY_END = 200;

    /**
     * Only getName() uses this, to resolve a name resource id, so it must be non-null whenever
     * name(int) was used.
     */
    private Context mContext;

    private String mName;

    /**
     * Object wrappers let null mean the value was never set, and the has*Image() checks rely on
     * this.
     */
    private Integer mNameId;
    private Integer mImageId;
    private Integer mSecondaryImageId;
    private Integer mTertiaryImageId;
    private Integer mActionId;

    private List<VFSideMenuItem> mItemList;
    private String mGroupId;
    /**
     * This stays null when the builder never received a badge number.
     */
    private Integer mBadgeNumber;

    /**
     * The builder does not set this, so every built item starts unselected.
     */
    private boolean selected;

    private int tertiaryIconGravity;

    public Integer getActionId() {
        return mActionId;
    }

    public Integer getBadgeNumber() {
        return mBadgeNumber;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public Integer getImageId() {
        return mImageId;
    }

    public List<VFSideMenuItem> getItemList() {
        return mItemList;
    }

    public String getName() {
        // A resource id wins over a plain string even when both were given: name("Help") followed
        // by name(R.string.x) yields the resource text.
        return mNameId == null ? mName : mContext.getString(mNameId);
    }

    public Integer getSecondaryImageId() {
        return mSecondaryImageId;
    }

    public int getTertiaryIconGravity() {
        return tertiaryIconGravity;
    }

    public Integer getTertiaryImageId() {
        return mTertiaryImageId;
    }

    public boolean hasImage() {
        return mImageId != null;
    }

    public boolean hasSecondaryImage() {
        return mSecondaryImageId != null;
    }

    public boolean hasTertiaryImage() {
        return mTertiaryImageId != null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private VFSideMenuItem(Builder builder) {
        this.mContext = builder.mContext;
        this.mActionId = builder.mActionId;
        this.mGroupId = builder.mGroupId;
        this.mName = builder.mName;
        this.mNameId = builder.mNameId;
        this.mImageId = builder.mImageId;
        this.mSecondaryImageId = builder.mSecondaryImageId;
        this.mTertiaryImageId = builder.mTertiaryImageId;
        this.tertiaryIconGravity = builder.tertiaryIconGravity;
        // The builder's list is assigned, not copied, so sub items added to the same builder after
        // build() also appear in this item's list.
        this.mItemList = builder.mItemList;
        this.mBadgeNumber = builder.mBadgeNumber;
    }

    public static class Builder {

        private Context mContext;

        private String mName;

        private Integer mNameId;

        private Integer mImageId;
        private Integer mSecondaryImageId;
        private Integer mTertiaryImageId;

        private Integer mActionId;

        private List<VFSideMenuItem> mItemList;
        private String mGroupId;
        private Integer mBadgeNumber;
        /**
         * This default position applies when tertiaryImageGravity() is never called.
         */
        private int tertiaryIconGravity = GRAVITY_END;

        public Builder(Context context) {
            this.mContext = context;
            // The list is created up front, so a built item with no sub items returns an empty
            // list rather than null.
            mItemList = new ArrayList<>();
        }

        public Builder action(int actionId) {
            this.mActionId = actionId;
            return this;
        }

        public Builder badgeNumber(Integer number) {
            this.mBadgeNumber = number;
            return this;
        }

        public VFSideMenuItem build() {
            return new VFSideMenuItem(this);
        }

        public Builder group(String groupId) {
            this.mGroupId = groupId;
            return this;
        }

        public Builder image(@DrawableRes int imageId) {
            this.mImageId = imageId;
            return this;
        }

        public Builder name(String name) {
            this.mName = name;
            return this;
        }

        public Builder secondaryImage(@DrawableRes int imageId) {
            this.mSecondaryImageId = imageId;
            return this;
        }

        public Builder subItem(int actionId, @StringRes int nameId) {
            // The child gets only an action id and a name, and it shares this builder's Context
            // for resolving the name id.
            VFSideMenuItem subItem = new VFSideMenuItem.Builder(mContext).action(actionId).name(nameId).build();
            mItemList.add(subItem);
            return this;
        }

        public Builder tertiaryImage(@DrawableRes int imageId) {
            this.mTertiaryImageId = imageId;
            return this;
        }

        public Builder tertiaryImageGravity(int gravity) {
            // An unknown value falls back instead of failing; for example, 150 is stored as
            // GRAVITY_END (200).
            if (gravity != GRAVITY_START && gravity != GRAVITY_END) {
                tertiaryIconGravity = GRAVITY_END;
            } else {
                this.tertiaryIconGravity = gravity;
            }
            return this;
        }

        public Builder name(@StringRes int nameId) {
            this.mNameId = nameId;
            return this;
        }

        public Builder subItem(int actionId, @StringRes int nameId, Integer secondaryImageId) {
            // secondaryImageId must be non-null, because it is unboxed into secondaryImage(int)
            // and a null throws NullPointerException.
            VFSideMenuItem subItem = new VFSideMenuItem.Builder(mContext).action(actionId).name(nameId).secondaryImage(secondaryImageId).build();
            mItemList.add(subItem);
            return this;
        }

        public Builder subItem(int actionId, String name) {
            VFSideMenuItem subItem = new VFSideMenuItem.Builder(mContext).action(actionId).name(name).build();
            mItemList.add(subItem);
            return this;
        }

        public Builder subItem(int actionId, String name, Integer secondaryImageId) {
            VFSideMenuItem subItem = new VFSideMenuItem.Builder(mContext).action(actionId).name(name).secondaryImage(secondaryImageId).build();
            mItemList.add(subItem);
            return this;
        }

        /**
         * The item is added exactly as built, which allows children with icons, badges or their
         * own children.
         */
        public Builder subItem(VFSideMenuItem subItem) {
            mItemList.add(subItem);
            return this;
        }
    }

}
