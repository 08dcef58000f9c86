/*
 * Holds one complaint as plain strings copied from a backend response, together with the response
 * it came from. Fields are filled one at a time through setters, as the helper does. setResponse
 * is the only setter with a side effect: it rebuilds relatedParties from the response.
 * relatedPartyList holds the party objects converted separately by the helper.
 */
package com.ixvoza.android.features.complaints.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplaintTrackingData extends BaseBL implements Serializable {
    private String category;
    private String description;
    private String note;
    /**
     * Converted party objects; stays null unless setRelatedPartyList is called.
     */
    private List<ComplaintTrackingRelatedParty> relatedPartyList;
    /**
     * Raw party entries copied from the response by setResponse, kept apart from relatedPartyList.
     */
    private List<ComplaintTrackingResponse.RelatedParty> relatedParties;
    private String name;
    private String id;
    private String status;
    private String statusName;
    private String openedDate;
    private String validToDate;
    private String lastModified;
    private String createdDate;
    private ComplaintTrackingResponse response;

    public String getCategory() {
        return category;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getId() {
        return id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public void setOpenedDate(String openedDate) {
        this.openedDate = openedDate;
    }

    public void setValidToDate(String validToDate) {
        this.validToDate = validToDate;
    }

    public String getName() {
        return name;
    }

    public List<ComplaintTrackingResponse.RelatedParty> getRelatedParties() {
        return relatedParties;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOpenedDate() {
        return openedDate;
    }

    public String getValidToDate() {
        return validToDate;
    }

    public String getNote() {
        return note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ComplaintTrackingRelatedParty> getRelatedPartyList() {
        return relatedPartyList;
    }

    public ComplaintTrackingResponse getResponse() {
        return response;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRelatedPartyList(List<ComplaintTrackingRelatedParty> relatedPartyList) {
        this.relatedPartyList = relatedPartyList;
    }

    /**
     * Stores the response and, when it is non-null, replaces relatedParties with a new list copied
     * from the response's parties, so later adds or removals on the response's list do not reach
     * this one. A null response leaves relatedParties at its previous value, and a response with
     * null parties gives an empty list rather than null.
     */
    public void setResponse(ComplaintTrackingResponse response) {
        this.response = response;
        if (this.response != null) {
            this.relatedParties = new ArrayList<>();
            if (this.response.getRelatedParties() != null) {
                this.relatedParties.addAll(this.response.getRelatedParties());
            }
        }
    }
}
