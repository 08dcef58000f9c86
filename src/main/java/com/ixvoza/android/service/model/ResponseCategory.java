/*
 * Gson data holder for a JSON object whose "$" key carries the text and whose keys starting with
 * "@", such as "@name" and "@list-id", carry its attributes. The class declares no constructor, so
 * Java supplies the empty one that Gson uses. It also has no @Expose marks, so a Gson instance
 * built with excludeFieldsWithoutExposeAnnotation would skip every field.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ResponseCategory {

    /**
     * This and the other java.lang.Object fields take their runtime type from the JSON: a string
     * becomes a String, a number a Double (7 reads as 7.0), an object a Map and an array a List.
     * Callers must check the type before casting.
     */
    @SerializedName("@language-id")
    private java.lang.Object languageId;
    @SerializedName("@list-agency-id")
    private java.lang.Object listAgencyId;
    @SerializedName("@list-agency-name")
    private java.lang.Object listAgencyName;
    /**
     * The only numeric attribute. Gson reads 3, 3.0 or a quoted "3" as 3, but 3.5 fails with a
     * JsonSyntaxException.
     */
    @SerializedName("@list-hierarchy-id")
    private Integer listHierarchyId;
    @SerializedName("@list-id")
    private java.lang.Object listId;
    @SerializedName("@list-name")
    private java.lang.Object listName;
    @SerializedName("@list-scheme-uri")
    private java.lang.Object listSchemeUri;
    @SerializedName("@list-uri")
    private java.lang.Object listUri;
    @SerializedName("@list-version-id")
    private java.lang.Object listVersionId;
    @SerializedName("@name")
    private String name;
    /**
     * Holds the text under "$". Because the field is a String, a numeric JSON value here is read
     * in its text form, so 12 becomes "12".
     */
    @SerializedName("$")
    private String value;

    public java.lang.Object getLanguageId() {
        return this.languageId;
    }

    public java.lang.Object getListAgencyId() {
        return this.listAgencyId;
    }

    public java.lang.Object getListAgencyName() {
        return this.listAgencyName;
    }

    public Integer getListHierarchyId() {
        return this.listHierarchyId;
    }

    public java.lang.Object getListId() {
        return this.listId;
    }

    public java.lang.Object getListName() {
        return this.listName;
    }

    public java.lang.Object getListSchemeUri() {
        return this.listSchemeUri;
    }

    public java.lang.Object getListUri() {
        return this.listUri;
    }

    public java.lang.Object getListVersionId() {
        return this.listVersionId;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setLanguageId(java.lang.Object languageId) {
        this.languageId = languageId;
    }

    public void setListAgencyId(java.lang.Object listAgencyId) {
        this.listAgencyId = listAgencyId;
    }

    public void setListAgencyName(java.lang.Object listAgencyName) {
        this.listAgencyName = listAgencyName;
    }

    public void setListHierarchyId(Integer listHierarchyId) {
        this.listHierarchyId = listHierarchyId;
    }

    public void setListId(java.lang.Object listId) {
        this.listId = listId;
    }

    public void setListName(java.lang.Object listName) {
        this.listName = listName;
    }

    public void setListSchemeUri(java.lang.Object listSchemeUri) {
        this.listSchemeUri = listSchemeUri;
    }

    public void setListUri(java.lang.Object listUri) {
        this.listUri = listUri;
    }

    public void setListVersionId(java.lang.Object listVersionId) {
        this.listVersionId = listVersionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
