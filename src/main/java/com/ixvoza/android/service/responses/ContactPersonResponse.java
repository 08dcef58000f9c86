/*
 * Gson-mapped holder for a contact person: scheme-based ids, name, description and type as
 * ResponseValue wrappers, and contact points. The contact-points key contains a hyphen, which no
 * Java field name can hold, so @SerializedName supplies it. The class has only the five-argument
 * constructor, so Gson's reflection path creates instances without running it and sets fields
 * straight from the JSON.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseContactPoints;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

public class ContactPersonResponse {

    public ResponseContactPoints getContactPoints() {
        return contactPoints;
    }

    public ResponseValue getDesc() {
        return desc;
    }

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public ResponseValue getName() {
        return name;
    }

    public ResponseValue getType() {
        return type;
    }

    public void setContactPoints(ResponseContactPoints contactPoints) {
        this.contactPoints = contactPoints;
    }

    public void setDesc(ResponseValue desc) {
        this.desc = desc;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setName(ResponseValue name) {
        this.name = name;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }

    /**
     * Assigns each argument to its field by reference, with no copying or null checks; only code
     * that builds the object by hand goes through here.
     */
    public ContactPersonResponse(List<ResponseScheme> ids, ResponseValue name, ResponseValue desc, ResponseValue type, ResponseContactPoints contactPoints) {
        this.ids = ids;
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.contactPoints = contactPoints;
    }

    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @SerializedName("name")
    private ResponseValue name;
    @SerializedName("desc")
    private ResponseValue desc;
    @SerializedName("type")
    private ResponseValue type;
    @SerializedName("contact-points")
    private ResponseContactPoints contactPoints;
}
