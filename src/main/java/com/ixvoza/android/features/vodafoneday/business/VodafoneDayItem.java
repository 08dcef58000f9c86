/*
 * Holds one displayable entry built from a product: a numeric id, title texts, an end time kept as
 * a raw string, and the action fields taken from the product's last characteristic. Every field is
 * fixed at construction, and any of the strings may be null. Equality and hashing cover all eight
 * fields, so items built from identical data compare equal and hash alike.
 */
package com.ixvoza.android.features.vodafoneday.business;

import java.util.Objects;

public final class VodafoneDayItem {
    private final int id;
    private final String title;
    private final String subtitle;
    private final String endTimeString;
    private final String actionType;
    private final String actionValue;
    private final String image;
    private final String actionDescription;

    @Override
    public String toString() {
        // Lists every field in declaration order; null fields print as null.
        return "VodafoneDayItem(id=" + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", endTimeString=" + this.endTimeString + ", actionType=" + this.actionType + ", actionValue=" + this.actionValue + ", image=" + this.image + ", actionDescription=" + this.actionDescription + ")";
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total multiplied by 31, using 0 for null. With id 1 and
        // every string null, the result is 31^7 = 27512614111, which wraps in int arithmetic to
        // 1742810335.
        int result = this.id * 31;
        result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
        result = (result + (this.subtitle != null ? this.subtitle.hashCode() : 0)) * 31;
        result = (result + (this.endTimeString != null ? this.endTimeString.hashCode() : 0)) * 31;
        result = (result + (this.actionType != null ? this.actionType.hashCode() : 0)) * 31;
        result = (result + (this.actionValue != null ? this.actionValue.hashCode() : 0)) * 31;
        result = (result + (this.image != null ? this.image.hashCode() : 0)) * 31;
        return result + (this.actionDescription != null ? this.actionDescription.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true straight away. Otherwise the other object must be a
        // VodafoneDayItem with an equal id and Objects.equals on every string, where two nulls
        // count as equal.
        if (this != other) {
            if (other instanceof VodafoneDayItem) {
                VodafoneDayItem vodafoneDayItem = (VodafoneDayItem) other;
                if (this.id == vodafoneDayItem.id && Objects.equals(this.title, vodafoneDayItem.title) && Objects.equals(this.subtitle, vodafoneDayItem.subtitle) && Objects.equals(this.endTimeString, vodafoneDayItem.endTimeString) && Objects.equals(this.actionType, vodafoneDayItem.actionType) && Objects.equals(this.actionValue, vodafoneDayItem.actionValue) && Objects.equals(this.image, vodafoneDayItem.image) && Objects.equals(this.actionDescription, vodafoneDayItem.actionDescription)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * No checks are made, and nulls are stored as given.
     */
    public VodafoneDayItem(int id, String title, String subtitle, String endTimeString, String actionType, String actionValue, String image, String actionDescription) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.endTimeString = endTimeString;
        this.actionType = actionType;
        this.actionValue = actionValue;
        this.image = image;
        this.actionDescription = actionDescription;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Returned unparsed; VodafoneDayData is what converts it to milliseconds.
     */
    public final String getEndTimeString() {
        return this.endTimeString;
    }

    public final String getActionType() {
        return this.actionType;
    }

    public final String getActionValue() {
        return this.actionValue;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getActionDescription() {
        return this.actionDescription;
    }
}
