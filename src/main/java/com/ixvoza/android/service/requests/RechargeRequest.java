/*
 * Builds the body of a recharge request. The constructor fixes the type to "recharge" and a single
 * category, while the caller supplies the details and roles. Gson writes the four fields under
 * "type", "categories", "details" and "roles".
 */
package com.ixvoza.android.service.requests;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.RechargeCategory;
import com.ixvoza.android.service.model.RechargeDetails;
import com.ixvoza.android.service.model.RechargeRoles;
import com.ixvoza.android.service.model.RechargeType;

import java.util.Collections;
import java.util.List;

public class RechargeRequest {
    @SerializedName("type")
    private RechargeType type;
    @SerializedName("categories")
    private List<RechargeCategory> categories;
    @SerializedName("details")
    private RechargeDetails details;
    @SerializedName("roles")
    private RechargeRoles roles;

    public RechargeRequest(RechargeDetails details, RechargeRoles roles) {
        type = new RechargeType("recharge");
        // Collections.singletonList returns an immutable one-element list. Adding to the list
        // returned by getCategories therefore throws UnsupportedOperationException, so
        // setCategories is the way to use a different list.
        categories = Collections.singletonList(new RechargeCategory(""));
        // details and roles are stored as passed, with no null check.
        this.details = details;
        this.roles = roles;
    }

    public List<RechargeCategory> getCategories() {
        return categories;
    }

    public RechargeDetails getDetails() {
        return details;
    }

    public RechargeRoles getRoles() {
        return roles;
    }

    public RechargeType getType() {
        return type;
    }

    public void setCategories(List<RechargeCategory> categories) {
        this.categories = categories;
    }

    public void setDetails(RechargeDetails details) {
        this.details = details;
    }

    public void setRoles(RechargeRoles roles) {
        this.roles = roles;
    }

    public void setType(RechargeType type) {
        this.type = type;
    }
}
