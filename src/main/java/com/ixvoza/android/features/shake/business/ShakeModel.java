/*
 * Holds one shake result and builds it from a ShakeResponse. createFromResponse copies name and
 * description, maps the first category string to a ShakeType, and reads a meme URL from the first
 * specification characteristic. Fields are plain mutable properties, and type starts as
 * SHAKE_TYPE_NONE, so a model built from a null response, or from one with no usable category,
 * reports NONE.
 */
package com.ixvoza.android.features.shake.business;

import com.ixvoza.android.service.responses.ShakeResponse;
import com.ixvoza.android.utils.Utils;

public class ShakeModel {
    private String category;
    /**
     * Defaults to NONE so a freshly constructed model never has a null type.
     */
    private ShakeType type = ShakeType.SHAKE_TYPE_NONE;
    private String name, desc, memeUrl;

    public ShakeModel() {
        Boolean isMemeType = false;
    }

    /**
     * A null response yields an empty model: name, description, category and meme URL are null,
     * and type is NONE.
     */
    public static ShakeModel createFromResponse(ShakeResponse response, Boolean isMeme) {
        ShakeModel model = new ShakeModel();

        if (response != null) {
            model.setDesc(response.getDesc());
            model.setName(response.getName());

            // Only the first category is read. A null list, an empty list or a null first entry
            // leaves category null, which the blank check below turns into NONE.
            if (response.getCategories() != null && !response.getCategories().isEmpty()
                    && response.getCategories().get(0) != null) {
                model.setCategory(response.getCategories().get(0).getValue());
            }
            if (Utils.isBlank(model.getCategory())) {
                model.setType(ShakeType.SHAKE_TYPE_NONE);
            } else if (model.getCategory().equals("bundle")) {
                model.setType(ShakeType.SHAKE_TYPE_BUNDLE);
            } else if (model.getCategory().equals("quote")) {
                model.setType(ShakeType.SHAKE_TYPE_QUOTE);
            } else if (model.getCategory().equals("coupon")) {
                model.setType(ShakeType.SHAKE_TYPE_COUPON);
            } else if (model.getCategory().equals("meme")) {
                model.setType(ShakeType.SHAKE_TYPE_MEME);
            } else if (model.getCategory().equals("vcoins")) {
                model.setType(ShakeType.SHAKE_TYPE_VCOIN);
            } else {
                model.setType(ShakeType.SHAKE_TYPE_DEFAULT);
            }

            // The meme URL is taken only when the first characteristic is named exactly
            // "meme_url"; a matching entry at index 1 or later is ignored and memeUrl stays null.
            if (response.getParts() != null && response.getParts().getSpecification() != null
                    && response.getParts().getSpecification().getCharacteristicsValues() != null
                    && response.getParts().getSpecification().getCharacteristicsValues().size() > 0
                    && response.getParts().getSpecification().getCharacteristicsValues().get(0) != null
                    && "meme_url".equals(response.getParts().getSpecification().getCharacteristicsValues().get(0).getCharacteristicName())) {
                model.setMemeUrl(response.getParts().getSpecification().getCharacteristicsValues().get(0).getValue());
            }
        }

        return model;
    }

    /**
     * createFromResponse assigns every value here except CHOICE.
     */
    public enum ShakeType {
        SHAKE_TYPE_NONE,
        SHAKE_TYPE_MEME,
        SHAKE_TYPE_QUOTE,
        SHAKE_TYPE_BUNDLE,
        SHAKE_TYPE_CHOICE,
        SHAKE_TYPE_VCOIN,
        SHAKE_TYPE_COUPON,
        SHAKE_TYPE_DEFAULT
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getMemeUrl() {
        return memeUrl;
    }

    public String getName() {
        return name;
    }

    public ShakeType getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMemeUrl(String memeUrl) {
        this.memeUrl = memeUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ShakeType type) {
        this.type = type;
    }
}
