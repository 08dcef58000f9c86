/*
 * Models a coded value node: a value string under the '$' key plus optional language, list and
 * name attributes under '@'-prefixed keys. Gson fills all eleven String fields by reflection, and
 * the plain getters and setters read or replace them without checks. Other models reuse this
 * shape, among them the type and status of a login characteristic and the preferred payment method
 * code.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseNode {
    /**
     * Every attribute key starts with '@', so the Java names bind only through these annotations;
     * an attribute missing from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("@language-id")
    private String languageId;

    @Expose
    @SerializedName("@language-locale-id")
    private String languageLocaleId;

    @Expose
    @SerializedName("@list-agency-id")
    private String listAgencyId;

    @Expose
    @SerializedName("@list-agency-name")
    private String listAgencyName;

    @Expose
    @SerializedName("@list-id")
    private String listId;

    @Expose
    @SerializedName("@list-name")
    private String listName;

    @Expose
    @SerializedName("@list-scheme-uri")
    private String listSchemeUri;

    @Expose
    @SerializedName("@list-uri")
    private String listUri;

    @Expose
    @SerializedName("@list-version-id")
    private String listVersionId;

    @Expose
    @SerializedName("@name")
    private String name;

    /**
     * The '$' key maps to value; it is the only key here without the '@' prefix.
     */
    @Expose
    @SerializedName("$")
    private String value;

    /**
     * Gson uses this no-argument constructor, so all fields start as null.
     */
    public ResponseNode() {
    }

    public String getLanguageId() {
        return this.languageId;
    }

    public String getLanguageLocaleId() {
        return this.languageLocaleId;
    }

    public String getListAgencyId() {
        return this.listAgencyId;
    }

    public String getListAgencyName() {
        return this.listAgencyName;
    }

    public String getListId() {
        return this.listId;
    }

    public String getListName() {
        return this.listName;
    }

    public String getListSchemeUri() {
        return this.listSchemeUri;
    }

    public String getListUri() {
        return this.listUri;
    }

    public String getListVersionId() {
        return this.listVersionId;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLanguageLocaleId(String languageLocaleId) {
        this.languageLocaleId = languageLocaleId;
    }

    public void setListAgencyId(String listAgencyId) {
        this.listAgencyId = listAgencyId;
    }

    public void setListAgencyName(String listAgencyName) {
        this.listAgencyName = listAgencyName;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListSchemeUri(String listSchemeUri) {
        this.listSchemeUri = listSchemeUri;
    }

    public void setListUri(String listUri) {
        this.listUri = listUri;
    }

    public void setListVersionId(String listVersionId) {
        this.listVersionId = listVersionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The first argument is value, not languageId, so this order differs from the field order
     * above, and because every parameter is a String a shifted argument compiles and stores the
     * wrong text. For example, new ResponseNode("A", "en", ...) sets value to "A" and languageId
     * to "en".
     */
    public ResponseNode(String value, String languageId, String languageLocaleId, String listAgencyId, String listAgencyName, String listId, String listName, String listSchemeUri, String listUri, String listVersionId, String name) {
        this.value = value;
        this.languageId = languageId;
        this.languageLocaleId = languageLocaleId;
        this.listAgencyId = listAgencyId;
        this.listAgencyName = listAgencyName;
        this.listId = listId;
        this.listName = listName;
        this.listSchemeUri = listSchemeUri;
        this.listUri = listUri;
        this.listVersionId = listVersionId;
        this.name = name;
    }
}
