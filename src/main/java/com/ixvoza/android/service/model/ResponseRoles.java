/*
 * Names the accounts in each role: one holder, one owner and a list of managers.
 */
package com.ixvoza.android.service.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseRoles {
    @Expose
    @SerializedName("holder")
    private ResponseAccount holder;

    /**
     * manager is a list, so the "manager" key must hold a JSON array; Gson throws a
     * JsonSyntaxException if it holds a single object instead.
     */
    @Expose
    @SerializedName("manager")
    private List<ResponseAccount> manager;

    @Expose
    @SerializedName("owner")
    private ResponseAccount owner;

    public ResponseRoles() {
    }

    /**
     * Stores the three roles as given; holder and owner share a type, so swapping them compiles.
     */
    public ResponseRoles(ResponseAccount holder, List<ResponseAccount> manager, ResponseAccount owner) {
        this.holder = holder;
        this.manager = manager;
        this.owner = owner;
    }

    public ResponseAccount getHolder() {
        return this.holder;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<ResponseAccount> getManager() {
        return this.manager;
    }

    public ResponseAccount getOwner() {
        return this.owner;
    }

    public void setHolder(ResponseAccount holder) {
        this.holder = holder;
    }

    public void setManager(List<ResponseAccount> manager) {
        this.manager = manager;
    }

    public void setOwner(ResponseAccount owner) {
        this.owner = owner;
    }
}
