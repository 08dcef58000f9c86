/*
 * Maps a preference list reply in which most values are plain strings or small holder classes
 * defined here, with the parts delegated to GDPRParts. The outer class and every nested holder
 * implement Serializable, so an instance can go whole through Java serialization; that also
 * requires the GDPRParts held in parts to be serializable at run time. Gson fills the fields by
 * key, and a key absent from the reply leaves its field null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.GDPRParts;

import java.io.Serializable;
import java.util.List;

public class PreferenceListResponse implements Serializable {

    /**
     * Keys in this class are camelCase rather than hyphenated as in the other responses, so each
     * string must match this payload's spelling exactly or the field stays null.
     */
    @SerializedName("category")
    private List<PreferencesValueElement> category;
    @SerializedName("created")
    private PreferencesValueElement created;
    @SerializedName("createdBy")
    private PreferencesValueElement createdBy;
    @SerializedName("desc")
    private String desc;
    /**
     * Read as a list under the singular key id, so a single object in that place would fail to
     * parse as a JSON array.
     */
    @SerializedName("id")
    private List<IdElement> id;
    @SerializedName("lastActivityDate")
    private PreferencesValueElement lastActivityDate;
    @SerializedName("lastModified")
    private PreferencesValueElement lastModified;
    /**
     * Uses IdElement, unlike createdBy, which is a PreferencesValueElement, so the two author
     * fields carry different data.
     */
    @SerializedName("lastModifiedBy")
    private IdElement lastModifiedBy;
    @SerializedName("name")
    private String name;
    @SerializedName("parts")
    private GDPRParts parts;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("validityPeriod")
    private PreferencesValidityElement validityPeriod;
    /**
     * Kept as a String, so no numeric comparison happens here; callers must parse it if they need
     * one.
     */
    @SerializedName("version")
    private String version;

    public List<PreferencesValueElement> getCategory() {
        return category;
    }

    public PreferencesValueElement getCreated() {
        return created;
    }

    public PreferencesValueElement getCreatedBy() {
        return createdBy;
    }

    public String getDesc() {
        return desc;
    }

    public List<IdElement> getId() {
        return id;
    }

    public PreferencesValueElement getLastActivityDate() {
        return lastActivityDate;
    }

    public PreferencesValueElement getLastModified() {
        return lastModified;
    }

    public IdElement getLastModifiedBy() {
        return lastModifiedBy;
    }

    public String getName() {
        return name;
    }

    public GDPRParts getParts() {
        return parts;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public PreferencesValidityElement getValidityPeriod() {
        return validityPeriod;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store the given reference without copying, so a later change to the passed list
     * shows through getCategory.
     */
    public void setCategory(List<PreferencesValueElement> category) {
        this.category = category;
    }

    public void setCreated(PreferencesValueElement created) {
        this.created = created;
    }

    public void setCreatedBy(PreferencesValueElement createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(List<IdElement> id) {
        this.id = id;
    }

    public void setLastActivityDate(PreferencesValueElement lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public void setLastModified(PreferencesValueElement lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedBy(IdElement lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParts(GDPRParts parts) {
        this.parts = parts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(PreferencesValidityElement validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested classes need no enclosing instance, so Gson and Java serialization can each
     * create them on their own.
     */
    public static class PreferencesValidityElement implements Serializable {

        @SerializedName("fromDate")
        private PreferencesDateElement fromDate;
        @SerializedName("toDate")
        private PreferencesDateElement toDate;

        public PreferencesDateElement getFromDate() {
            return fromDate;
        }

        public PreferencesDateElement getToDate() {
            return toDate;
        }

        public void setFromDate(PreferencesDateElement fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(PreferencesDateElement toDate) {
            this.toDate = toDate;
        }

        /**
         * Holds the date as raw text from the date key; nothing here parses it or checks its
         * format.
         */
        public static class PreferencesDateElement implements Serializable {

            @SerializedName("date")
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }

    /**
     * Pairs an identifier value with the scheme and agency names that qualify it. No equals method
     * is defined, so two instances compare by reference even when all three strings match.
     */
    public static class IdElement implements Serializable {

        @SerializedName("schemeAgencyName")
        private String schemeAgencyName;
        @SerializedName("schemeName")
        private String schemeName;
        @SerializedName("value")
        private String value;

        public String getSchemeAgencyName() {
            return schemeAgencyName;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public String getValue() {
            return value;
        }

        public void setSchemeAgencyName(String schemeAgencyName) {
            this.schemeAgencyName = schemeAgencyName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A value with a listHierarchyId, used alike for category, created, createdBy,
     * lastActivityDate and lastModified, so dates also arrive as text in value.
     */
    public static class PreferencesValueElement implements Serializable {

        @SerializedName("listHierarchyId")
        private String listHierarchyId;
        @SerializedName("value")
        private String value;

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
}
