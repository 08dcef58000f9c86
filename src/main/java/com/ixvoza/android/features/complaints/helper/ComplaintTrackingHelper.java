/*
 * Converts an array of backend complaint responses into ComplaintTrackingData objects in the same
 * order. For each response it attaches the response itself, then copies the name, first id,
 * created date, status, status name, validity end date, last-modified date, first category and
 * first note, each only when the whole path to it is non-null. Finally it converts the related
 * parties. Missing values leave the matching field null.
 */
package com.ixvoza.android.features.complaints.helper;

import com.ixvoza.android.features.complaints.business.ComplaintTrackingData;
import com.ixvoza.android.features.complaints.business.ComplaintTrackingRelatedParty;
import com.ixvoza.android.service.responses.ComplaintTrackingResponse;

import java.util.ArrayList;
import java.util.List;

public final class ComplaintTrackingHelper {

    public final List<ComplaintTrackingData> mapToComplaintData(ComplaintTrackingResponse[] complaintTrackingResponses) {
        List complaintsList = new ArrayList();

        // A null array gives an empty list, not null. Each element is dereferenced without a
        // check, so the array must hold no null entries.
        if (complaintTrackingResponses != null) {
            for (int i = 0; i < complaintTrackingResponses.length; ++i) {
                ComplaintTrackingData complaintTrackingData = new ComplaintTrackingData();
                // Set first so the data object also holds its own copy of the raw related parties,
                // independent of the converted list built below.
                complaintTrackingData.setResponse(complaintTrackingResponses[i]);
                complaintTrackingData.setName(complaintTrackingResponses[i].getName());
                // Only the first id element is used; an empty list, a null first element or a null
                // value leaves the id null.
                if ((complaintTrackingResponses[i].getIdElementList() != null) && !complaintTrackingResponses[i].getIdElementList().isEmpty() && (complaintTrackingResponses[i].getIdElementList().get(0) != null)) {
                    Object firstIdElement = complaintTrackingResponses[i].getIdElementList().get(0);
                    if (((ComplaintTrackingResponse.RequestIdElement) firstIdElement).getValue() != null) {
                        Object idElement = complaintTrackingResponses[i].getIdElementList().get(0);
                        complaintTrackingData.setId(((ComplaintTrackingResponse.RequestIdElement) idElement).getValue());
                    }
                }

                // The one created date fills both openedDate and createdDate, so the two always
                // match for data mapped here.
                if ((complaintTrackingResponses[i].getCreatedDate() != null) && (complaintTrackingResponses[i].getCreatedDate().getValue() != null)) {
                    complaintTrackingData.setOpenedDate(complaintTrackingResponses[i].getCreatedDate().getValue());
                    complaintTrackingData.setCreatedDate(complaintTrackingResponses[i].getCreatedDate().getValue());
                }

                // Status and status name are copied independently, so either may be null while the
                // other is set; the adapter highlights a row only when the status is exactly
                // pending.
                if (complaintTrackingResponses[i].getStatus() != null) {
                    complaintTrackingData.setStatus(complaintTrackingResponses[i].getStatus());
                }

                if (complaintTrackingResponses[i].getStatusName() != null) {
                    complaintTrackingData.setStatusName(complaintTrackingResponses[i].getStatusName());
                }

                // The end date is read from validityPeriod.toDate.date, and any null along that
                // chain leaves validToDate null.
                if ((complaintTrackingResponses[i].getValidityPeriod() != null) && (complaintTrackingResponses[i].getValidityPeriod().getToDate() != null) && (complaintTrackingResponses[i].getValidityPeriod().getToDate().getDate() != null)) {
                    complaintTrackingData.setValidToDate(complaintTrackingResponses[i].getValidityPeriod().getToDate().getDate());
                }

                if ((complaintTrackingResponses[i].getLastModified() != null) && (complaintTrackingResponses[i].getLastModified().getValue() != null)) {
                    complaintTrackingData.setLastModified(complaintTrackingResponses[i].getLastModified().getValue());
                }
                if ((complaintTrackingResponses[i].getLastModified() != null) && (complaintTrackingResponses[i].getLastModified().getValue() != null)) {
                    complaintTrackingData.setLastModified(complaintTrackingResponses[i].getLastModified().getValue());
                }

                // Only the first category is kept; any further categories are dropped.
                if ((complaintTrackingResponses[i].getCategories() != null) && !complaintTrackingResponses[i].getCategories().isEmpty() && (complaintTrackingResponses[i].getCategories().get(0) != null)) {
                    Object firstCategory = complaintTrackingResponses[i].getCategories().get(0);
                    if (((ComplaintTrackingResponse.ResponseCategoryElement) firstCategory).getValue() != null) {
                        Object category = complaintTrackingResponses[i].getCategories().get(0);
                        complaintTrackingData.setCategory(((ComplaintTrackingResponse.ResponseCategoryElement) category).getValue());
                    }
                }

                // Takes the content of the first note under parts; other notes are ignored.
                if ((complaintTrackingResponses[i].getParts() != null) && (complaintTrackingResponses[i].getParts().getNotes() != null) && !complaintTrackingResponses[i].getParts().getNotes().isEmpty() && (complaintTrackingResponses[i].getParts().getNotes().get(0) != null)) {
                    Object firstNote = complaintTrackingResponses[i].getParts().getNotes().get(0);
                    if (((ComplaintTrackingResponse.Note) firstNote).getContent() != null) {
                        Object note = complaintTrackingResponses[i].getParts().getNotes().get(0);
                        complaintTrackingData.setNote(((ComplaintTrackingResponse.Note) note).getContent());
                    }
                }

                // Builds one converted party per response entry, null entries included, so both
                // lists have the same size. For entries [A, null, B] the result has three parties,
                // and the middle one has null type and description.
                List list = new ArrayList();
                if (complaintTrackingResponses[i].getRelatedParties() != null) {
                    int length = complaintTrackingResponses[i].getRelatedParties().size();
                    for (int j = 0; j < length; ++j) {
                        ComplaintTrackingRelatedParty relatedParty = new ComplaintTrackingRelatedParty();
                        if (complaintTrackingResponses[i].getRelatedParties().get(j) != null) {
                            Object partyForType = complaintTrackingResponses[i].getRelatedParties().get(j);
                            relatedParty.setType(((ComplaintTrackingResponse.RelatedParty) partyForType).getType());
                            Object partyForDescription = complaintTrackingResponses[i].getRelatedParties().get(j);
                            relatedParty.setDescription(((ComplaintTrackingResponse.RelatedParty) partyForDescription).getDesc());
                            Object partyForSummary = complaintTrackingResponses[i].getRelatedParties().get(j);
                            relatedParty.setSummary(((ComplaintTrackingResponse.RelatedParty) partyForSummary).getDesc());
                            Object partyWithContactPoints = complaintTrackingResponses[i].getRelatedParties().get(j);
                            // Only the first contact point's email is looked at, and only when the
                            // contact list is non-empty and that entry is non-null.
                            if (((ComplaintTrackingResponse.RelatedParty) partyWithContactPoints).getContactPoint() != null && !((ComplaintTrackingResponse.RelatedParty) partyWithContactPoints).getContactPoint().isEmpty()) {
                                Object partyWithFirstContactPoint = complaintTrackingResponses[i].getRelatedParties().get(j);
                                if (((ComplaintTrackingResponse.RelatedParty) partyWithFirstContactPoint).getContactPoint().get(0) != null) {
                                    Object partyForEmail = complaintTrackingResponses[i].getRelatedParties().get(j);
                                    Object contactPoint = ((ComplaintTrackingResponse.RelatedParty) partyForEmail).getContactPoint().get(0);
                                    ComplaintTrackingResponse.Email email = (((ComplaintTrackingResponse.ContactPoint) contactPoint).getEmail());
                                    if (email != null) {
                                        relatedParty.setEmailAddress(email.getFullAddress());
                                    }
                                }
                            }
                        }
                        list.add(relatedParty);
                    }
                    // Set only when the response has a party list. Otherwise relatedPartyList
                    // stays null, whereas setResponse has already given relatedParties an empty
                    // list.
                    complaintTrackingData.setRelatedPartyList(list);
                }
                // Added in loop order, so index i of the result matches element i of the array.
                complaintsList.add(complaintTrackingData);
            }
        }
        return complaintsList;
    }
}
