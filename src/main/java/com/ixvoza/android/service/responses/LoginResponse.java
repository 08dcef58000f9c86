/*
 * Holds the parsed body of a login reply as plain fields that Gson fills by matching each
 * @SerializedName key, with one getter and one setter per field and no other logic. The values are
 * nested model types, so callers read, for example, getName() and then look inside the returned
 * ResponseValue. A key missing from the payload leaves its field null, and the getters pass that
 * null on unchanged, so callers must check before dereferencing.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseDateType;
import com.ixvoza.android.service.model.ResponseDetails;
import com.ixvoza.android.service.model.ResponseLoginParts;
import com.ixvoza.android.service.model.ResponseNode;
import com.ixvoza.android.service.model.ResponsePeriod;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class LoginResponse {

    @SerializedName("categories")
    @Expose
    private List<ResponseNode> categories;
    @SerializedName("created")
    @Expose
    private ResponseDateType created;
    @SerializedName("created-by")
    @Expose
    private ResponseNode createdBy;
    @SerializedName("desc")
    @Expose
    private ResponseValue desc;
    @SerializedName("details")
    @Expose
    private ResponseDetails details;
    @SerializedName("ids")
    @Expose
    private List<ResponseScheme> ids;
    @SerializedName("last-modified")
    @Expose
    private ResponseDateType lastModified;
    /**
     * Typed as ResponseScheme while created-by is a ResponseNode, so the two author fields can't
     * be read the same way.
     */
    @SerializedName("last-modified-by")
    @Expose
    private ResponseScheme lastModifiedBy;
    @SerializedName("name")
    @Expose
    private ResponseValue name;
    @SerializedName("parts")
    @Expose
    private ResponseLoginParts parts;
    @SerializedName("status")
    @Expose
    private ResponseNode status;
    @SerializedName("type")
    @Expose
    private ResponseNode type;
    @SerializedName("validity-period")
    @Expose
    private ResponsePeriod validityPeriod;
    @SerializedName("version")
    @Expose
    private ResponseValue version;

    /**
     * Returns the list Gson built, not a copy, so changes made through it alter this response; it
     * is null when the reply had no categories key.
     */
    public List<ResponseNode> getCategories() {
        return categories;
    }

    public ResponseDateType getCreated() {
        return created;
    }

    public ResponseNode getCreatedBy() {
        return createdBy;
    }

    public ResponseValue getDesc() {
        return desc;
    }

    public ResponseDetails getDetails() {
        return details;
    }

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public ResponseDateType getLastModified() {
        return lastModified;
    }

    public ResponseScheme getLastModifiedBy() {
        return lastModifiedBy;
    }

    public ResponseValue getName() {
        return name;
    }

    public ResponseLoginParts getParts() {
        return parts;
    }

    public ResponseNode getStatus() {
        return status;
    }

    public ResponseNode getType() {
        return type;
    }

    public ResponsePeriod getValidityPeriod() {
        return validityPeriod;
    }

    public ResponseValue getVersion() {
        return version;
    }

    /**
     * Setters only replace references and check nothing, so a null argument clears the field just
     * as a missing key would.
     */
    public void setCategories(List<ResponseNode> categories) {
        this.categories = categories;
    }

    public void setCreated(ResponseDateType created) {
        this.created = created;
    }

    public void setCreatedBy(ResponseNode createdBy) {
        this.createdBy = createdBy;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setDetails(ResponseDetails details) {
        this.details = details;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setLastModified(ResponseDateType lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedBy(ResponseScheme lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

    public void setParts(ResponseLoginParts parts) {
        this.parts = parts;
    }

    public void setStatus(ResponseNode status) {
        this.status = status;
    }

    public void setType(ResponseNode type) {
        this.type = type;
    }

    public void setValidityPeriod(ResponsePeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setVersion(ResponseValue version) {
        this.version = version;
    }

}
