/*
 * Models an identifier value with its scheme details: the identifier string sits under the '$'
 * key, and the scheme agency id and name, data URI, id, name, URI and version sit under
 * '@'-prefixed keys. Gson binds all eight String fields by reflection, and the accessors read or
 * replace them without checks, so any missing key stays null. It follows the same layout as
 * ResponseNode, with scheme attributes in place of list and language ones.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseScheme {
    @Expose
    @SerializedName("@scheme-agency-id")
    private String schemeAgencyId;

    @Expose
    @SerializedName("@scheme-agency-name")
    private String schemeAgencyName;

    @Expose
    @SerializedName("@scheme-data-uri")
    private String schemeDataUri;

    @Expose
    @SerializedName("@scheme-id")
    private String schemeId;

    @Expose
    @SerializedName("@scheme-name")
    private String schemeName;

    @Expose
    @SerializedName("@scheme-uri")
    private String schemeUri;

    @Expose
    @SerializedName("@scheme-version-id")
    private String schemeVersionId;

    /**
     * '$' is the only key here without the '@' prefix; it carries the identifier itself.
     */
    @Expose
    @SerializedName("$")
    private String value;

    /**
     * Gson uses this constructor, so all fields start as null.
     */
    public ResponseScheme() {
    }

    public String getSchemeAgencyId() {
        return this.schemeAgencyId;
    }

    public String getSchemeAgencyName() {
        return this.schemeAgencyName;
    }

    public String getSchemeDataUri() {
        return this.schemeDataUri;
    }

    public String getSchemeId() {
        return this.schemeId;
    }

    public String getSchemeName() {
        return this.schemeName;
    }

    public String getSchemeUri() {
        return this.schemeUri;
    }

    public String getSchemeVersionId() {
        return this.schemeVersionId;
    }

    public String getValue() {
        return this.value;
    }

    public void setSchemeAgencyId(String schemeAgencyId) {
        this.schemeAgencyId = schemeAgencyId;
    }

    public void setSchemeAgencyName(String schemeAgencyName) {
        this.schemeAgencyName = schemeAgencyName;
    }

    public void setSchemeDataUri(String schemeDataUri) {
        this.schemeDataUri = schemeDataUri;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }

    public void setSchemeVersionId(String schemeVersionId) {
        this.schemeVersionId = schemeVersionId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * value comes first here though it is declared last, and all eight parameters are Strings, so
     * a misplaced argument compiles and stores the wrong text. For example, new
     * ResponseScheme("123", "A", ...) sets value to "123" and schemeAgencyId to "A".
     */
    public ResponseScheme(String value, String schemeAgencyId, String schemeAgencyName, String schemeDataUri, String schemeId, String schemeName, String schemeUri, String schemeVersionId) {
        this.value = value;
        this.schemeAgencyId = schemeAgencyId;
        this.schemeAgencyName = schemeAgencyName;
        this.schemeDataUri = schemeDataUri;
        this.schemeId = schemeId;
        this.schemeName = schemeName;
        this.schemeUri = schemeUri;
        this.schemeVersionId = schemeVersionId;
    }
}
