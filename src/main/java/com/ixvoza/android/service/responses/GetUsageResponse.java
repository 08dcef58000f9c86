/*
 * Gson reads one usage entry into its ids, name, type and parts. The type and the remaining and
 * total amounts sit in nested model objects rather than plain fields, so callers go through
 * getType() and getParts(). Any missing key leaves its getter returning null.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseScheme;
import com.ixvoza.android.service.model.ResponseUsageParts;
import com.ixvoza.android.service.model.ResponseValue;

import java.util.List;

/**
 * One usage entry of a customer: its kind in "type" ("data", "voice", "sms" or "units"), a name,
 * and in "parts" the usage specification (remaining and total) and the usage items.
 */
public class GetUsageResponse {
    @SerializedName("ids")
    private List<ResponseScheme> ids;
    @SerializedName("name")
    private String name;
    /**
     * The JSON carries the type as an object read into ResponseValue, not as a bare string, so
     * reading the kind means going into that object.
     */
    @SerializedName("type")
    private ResponseValue type;
    @SerializedName("parts")
    private ResponseUsageParts parts;

    public List<ResponseScheme> getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public ResponseValue getType() {
        return type;
    }

    public ResponseUsageParts getParts() {
        return parts;
    }

    public void setIds(List<ResponseScheme> ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ResponseValue type) {
        this.type = type;
    }

    public void setParts(ResponseUsageParts parts) {
        this.parts = parts;
    }
}
