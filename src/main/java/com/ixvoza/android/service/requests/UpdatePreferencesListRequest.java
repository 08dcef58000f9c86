/*
 * Carries a preferences list for an update, each field bound to its JSON key by Gson's
 * @SerializedName, with getters and setters that only read and assign. Its validity dates are
 * typed with PreferenceListResponse's date element, so date objects from a loaded response can be
 * assigned here without conversion. The parts subtree is a GDPRParts held as is. Local leaf types
 * cover the rest: IdElement for scheme-qualified ids, PreferencesValueElement for value entries,
 * and PreferencesValidityElement for the period.
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.GDPRParts;
import com.ixvoza.android.service.responses.PreferenceListResponse;

import java.util.List;

public class UpdatePreferencesListRequest {

    /**
     * category is a list of value elements, each with listHierarchyId and value. A null list is
     * left out of the JSON under Gson's default settings.
     */
    @SerializedName("category")
    private List<PreferencesValueElement> category;

    /**
     * created, createdBy, lastActivityDate and lastModified all use PreferencesValueElement. Each
     * is written as an object with listHierarchyId and value rather than as a bare string.
     */
    @SerializedName("created")
    private PreferencesValueElement created;

    @SerializedName("createdBy")
    private PreferencesValueElement createdBy;

    @SerializedName("desc")
    private String desc;

    /**
     * A list even for a single identifier, so the JSON must hold an array here.
     */
    @SerializedName("id")
    private List<IdElement> id;

    @SerializedName("lastActivityDate")
    private PreferencesValueElement lastActivityDate;

    @SerializedName("lastModified")
    private PreferencesValueElement lastModified;

    /**
     * Unlike createdBy, lastModifiedBy is an IdElement, carrying schemeName and schemeAgencyName
     * instead of listHierarchyId.
     */
    @SerializedName("lastModifiedBy")
    private IdElement lastModifiedBy;

    @SerializedName("name")
    private String name;

    /**
     * The GDPRParts reference is stored and returned as given; this class adds nothing around it.
     */
    @SerializedName("parts")
    private GDPRParts parts;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("validityPeriod")
    private PreferencesValidityElement validityPeriod;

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
     * Has the same three keys as ShakeRequest.Parts.RequestIdElement but is a separate type.
     * Values cannot be assigned between the two without copying field by field.
     */
    public static class IdElement {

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
     * The fields use PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement, not
     * the PreferencesDateElement nested just below. These are distinct Java types, so setFromDate
     * and setToDate accept only the response's class.
     */
    public static class PreferencesValidityElement {

        @SerializedName("fromDate")
        private PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate;

        @SerializedName("toDate")
        private PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate;

        public PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement getFromDate() {
            return fromDate;
        }

        public PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement getToDate() {
            return toDate;
        }

        public void setFromDate(PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(PreferenceListResponse.PreferencesValidityElement.PreferencesDateElement toDate) {
            this.toDate = toDate;
        }

        /**
         * Holds a date as an unparsed string under the key date.
         */
        public static class PreferencesDateElement {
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
     * Serves both list entries and audit fields. Under Gson defaults, either field left null is
     * omitted when written.
     */
    public static class PreferencesValueElement {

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
