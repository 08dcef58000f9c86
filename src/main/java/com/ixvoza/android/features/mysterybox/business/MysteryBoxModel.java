/*
 * Holds five display fields of a mystery box and builds them from a service response. fromResponse
 * copies desc, name and status, and takes categoryValue from the first category in the response.
 * It never sets memeUrl, so that field stays null on models built this way. A null response gives
 * a model whose fields are all null. equals, hashCode and toString all cover the same five fields,
 * memeUrl included, so two models are equal only when every field matches.
 */
package com.ixvoza.android.features.mysterybox.business;

import com.ixvoza.android.service.responses.MysteryBoxCategory;
import com.ixvoza.android.service.responses.MysteryBoxResponse;

import java.util.List;
import java.util.Objects;

public final class MysteryBoxModel {
    public static final Companion Companion = new Companion();
    private String desc;
    private String status;
    private String categoryValue;
    private String memeUrl;
    private String name;

    public MysteryBoxModel(String desc,
                           String status,
                           String categoryValue,
                           String memeUrl,
                           String name) {
        this.desc = desc;
        this.status = status;
        this.categoryValue = categoryValue;
        this.memeUrl = memeUrl;
        this.name = name;
    }

    public MysteryBoxModel() {
        // Starts with all fields null; fromResponse fills them in afterwards through the setters.
        this(null, null, null, null, null);
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setCategoryValue(String categoryValue) {
        this.categoryValue = categoryValue;
    }

    public static final MysteryBoxModel fromResponse(MysteryBoxResponse mysteryBoxResponse) {
        return Companion.fromResponse(mysteryBoxResponse);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MysteryBoxModel) {
            MysteryBoxModel model = (MysteryBoxModel) o;
            // Objects.equals counts two nulls as equal, so two models from null responses compare
            // equal.
            return Objects.equals(desc, model.desc)
                    && Objects.equals(status, model.status)
                    && Objects.equals(categoryValue, model.categoryValue)
                    && Objects.equals(memeUrl, model.memeUrl)
                    && Objects.equals(name, model.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, and a null counts as 0. For
        // example, if desc is "a" (hash 97) and the rest are null, the result is 97 × 31^4 = 97 ×
        // 923521 = 89581537.
        int result = desc != null ? desc.hashCode() : 0;
        result = result * 31 + (status != null ? status.hashCode() : 0);
        result = result * 31 + (categoryValue != null ? categoryValue.hashCode() : 0);
        result = result * 31 + (memeUrl != null ? memeUrl.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MysteryBoxModel(desc=" + desc + ", status=" + status + ", categoryValue=" + categoryValue
                + ", memeUrl=" + memeUrl + ", name=" + name + ")";
    }

    public static final class Companion {
        private Companion() {}

        public final MysteryBoxModel fromResponse(MysteryBoxResponse mysteryBoxResponse) {
            MysteryBoxModel model = new MysteryBoxModel();

            // A null response returns the all-null model instead of throwing.
            if (mysteryBoxResponse != null) {
                model.setDesc(mysteryBoxResponse.getDesc());
                model.setName(mysteryBoxResponse.getName());
                model.setStatus(mysteryBoxResponse.getStatus());
                // A null categories list throws NullPointerException here, and an empty one makes
                // get(0) throw IndexOutOfBoundsException. Only the first category's value is kept.
                List<MysteryBoxCategory> categories = Objects.requireNonNull(mysteryBoxResponse.getCategories());
                model.setCategoryValue(categories.get(0).getValue());
            }
            return model;
        }
    }
}
