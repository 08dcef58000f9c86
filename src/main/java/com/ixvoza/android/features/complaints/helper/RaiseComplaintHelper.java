/*
 * Builds the request object that is sent when a customer raises a complaint. buildRequest is the
 * only method. It creates a fresh RaiseComplaintRequest and fills every section with fixed literal
 * values, using only its three arguments: description becomes the request text, email becomes the
 * customer account description, and partyId becomes that account's party ID. Each call allocates
 * new lists and nested objects, so two returned requests share no mutable parts. No argument is
 * checked, so null or empty values are stored as given.
 */
package com.ixvoza.android.features.complaints.helper;

import com.ixvoza.android.service.requests.RaiseComplaintRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so one instance can build any number of requests.
 */
public final class RaiseComplaintHelper {

    /**
     * Fills the request one section at a time in this sequence: IDs, categories, created date,
     * description, details, last-modified date, name, parts (channel, customer account, notes),
     * related parties, status and type fields, validity period and version. Every list is built
     * with exactly one element before its setter runs.
     */
    public final RaiseComplaintRequest buildRequest(String description, String email, String partyId) {
        RaiseComplaintRequest request = new RaiseComplaintRequest();

        // This ID element sets all four fields, including schemeID. The channel, note, party and
        // related-party ID elements built later leave schemeID unset.
        RaiseComplaintRequest.RequestIdElement interactionId = new RaiseComplaintRequest.RequestIdElement();
        interactionId.value = "0641";
        interactionId.schemeID = "AC-3HQHKN";
        interactionId.schemeAgencyName = "Acme";
        interactionId.schemeName = "AC-Customer Interaction ID";
        List<RaiseComplaintRequest.RequestIdElement> idElementList = new ArrayList<>();
        idElementList.add(interactionId);
        request.setIdElementList(idElementList);

        // The top-level category uses listHierarchyId "0". The channel, note and related-party
        // categories below all use "1".
        RaiseComplaintRequest.RequestCategoryElement cat2 = new RaiseComplaintRequest.RequestCategoryElement();
        cat2.value = "Services";
        cat2.name = "Informational";
        cat2.listName = "Answered Retention";
        cat2.listHierarchyId = "0";
        List<RaiseComplaintRequest.RequestCategoryElement> categories = new ArrayList<>();
        categories.add(cat2);
        request.setCategories(categories);

        // The format string describes the layout of the value string, so the two must be changed
        // together. The last-modified date below uses the same format.
        RaiseComplaintRequest.Date date = new RaiseComplaintRequest.Date();
        date.setFormat("DD/MM/YYYY HH24:MI");
        date.setValue("01/06/2018 14:50");
        request.setCreatedDate(date);


        // The caller's description is stored unchanged in the public desc field, with no trimming
        // or length limit.
        request.desc = description;

        RaiseComplaintRequest.Details details = new RaiseComplaintRequest.Details();
        RaiseComplaintRequest.Reason reason = new RaiseComplaintRequest.Reason();
        reason.setReasonCode("3-Medium");
        reason.setReasonText(".Cust - Unsatisfied");
        details.setReason(reason);
        request.setDetails(details);

        // A separate Date object holds the last-modified value, so changing one timestamp never
        // alters the other.
        RaiseComplaintRequest.Date date2 = new RaiseComplaintRequest.Date();
        date2.setFormat("DD/MM/YYYY HH24:MI");
        date2.setValue("01/06/2018 14:52");
        request.setLastModified(date2);

        request.setName("Reference number: 0641");


        // Parts groups three sub-sections: the channel, the customer accounts and the notes. It is
        // attached to the request only after all three are set.
        RaiseComplaintRequest.Parts parts = new RaiseComplaintRequest.Parts();
        RaiseComplaintRequest.Channel channel = new RaiseComplaintRequest.Channel();

        RaiseComplaintRequest.RequestCategoryElement reqelement = new RaiseComplaintRequest.RequestCategoryElement();
        reqelement.value = "Phone";
        reqelement.listHierarchyId = "1";
        List<RaiseComplaintRequest.RequestCategoryElement> elementList = new ArrayList<>();
        elementList.add(reqelement);
        channel.setCategoryElements(elementList);
        channel.setDesc("MyAcme");

        RaiseComplaintRequest.RequestIdElement channelId = new RaiseComplaintRequest.RequestIdElement();
        channelId.value = "selfcare";
        channelId.schemeAgencyName = "Acme";
        channelId.schemeName = "Channel ID";
        List<RaiseComplaintRequest.RequestIdElement> elements = new ArrayList<>();
        elements.add(channelId);
        channel.setIdElementList(elements);

        channel.setName("MyAcme");
        channel.setStatus("Active");
        channel.setType("digital");
        parts.setChannel(channel);

        // This is the only place that uses the caller's email and partyId. partyId becomes the
        // account's party ID value and email becomes its description.
        List<RaiseComplaintRequest.CustomerAccount> customerAccount = new ArrayList<>();
        RaiseComplaintRequest.CustomerAccount account = new RaiseComplaintRequest.CustomerAccount();
        RaiseComplaintRequest.RequestIdElement partyIdElement = new RaiseComplaintRequest.RequestIdElement();
        partyIdElement.value = partyId;
        partyIdElement.schemeAgencyName = "Acme";
        partyIdElement.schemeName = "Party ID";
        List<RaiseComplaintRequest.RequestIdElement> elements1 = new ArrayList<>();
        elements1.add(partyIdElement);
        account.setIdElementList(elements1);
        account.setDesc(email);
        customerAccount.add(account);
        parts.setCustomerAccounts(customerAccount);


        List<RaiseComplaintRequest.Note> notes = new ArrayList<>();

        // The note's agent ID, content, description and type are all literals; none of them
        // depends on the arguments.
        RaiseComplaintRequest.Note note = new RaiseComplaintRequest.Note();
        RaiseComplaintRequest.AgentID agentID = new RaiseComplaintRequest.AgentID();
        agentID.setValue("complaints@acme.example");
        note.setAgentID(agentID);
        note.setContent("You have been granted full compensation for this complaint.");
        note.setDesc("Note");
        // noteChannelId has the same field values as channelId but is a separate object, so the
        // channel and the note never share an element.
        RaiseComplaintRequest.RequestIdElement noteChannelId = new RaiseComplaintRequest.RequestIdElement();
        noteChannelId.value = "selfcare";
        noteChannelId.schemeAgencyName = "Acme";
        noteChannelId.schemeName = "Channel ID";
        List<RaiseComplaintRequest.RequestIdElement> elements2 = new ArrayList<>();
        elements2.add(noteChannelId);
        note.setIdElements(elements2);
        RaiseComplaintRequest.RequestCategoryElement catelement = new RaiseComplaintRequest.RequestCategoryElement();
        catelement.value = "note";
        catelement.listHierarchyId = "1";
        List<RaiseComplaintRequest.RequestCategoryElement> elements3 = new ArrayList<>();
        elements3.add(catelement);
        note.setRequestCategoryElements(elements3);
        note.setType("Note");
        notes.add(note);
        parts.setNotes(notes);

        request.setParts(parts);

        // The related party is built entirely from literals: a category, one email contact point,
        // a description, an ID element, and name, role, status and type.
        List<RaiseComplaintRequest.RelatedParty> relatedParties = new ArrayList<>();
        RaiseComplaintRequest.RelatedParty relatedParty = new RaiseComplaintRequest.RelatedParty();
        RaiseComplaintRequest.RequestCategoryElement categoryElement = new RaiseComplaintRequest.RequestCategoryElement();
        categoryElement.value = "agent";
        categoryElement.name = "Informational";
        categoryElement.listName = "Answered Retention";
        categoryElement.listHierarchyId = "1";
        List<RaiseComplaintRequest.RequestCategoryElement> categories5 = new ArrayList<>();
        categories5.add(categoryElement);
        relatedParty.setCategories(categories5);


        // The contact point's email fields are all literals, with emailVerified set directly to
        // true.
        List<RaiseComplaintRequest.ContactPoint> contactPoints = new ArrayList<>();
        RaiseComplaintRequest.ContactPoint point = new RaiseComplaintRequest.ContactPoint();
        RaiseComplaintRequest.Email emailContact = new RaiseComplaintRequest.Email();
        emailContact.setDomainName("acme.example");
        emailContact.setEmailVerified(true);
        emailContact.setFullAddress("complaints@acme.example");
        emailContact.setUserName("agent.name");
        point.setEmail(emailContact);
        contactPoints.add(point);
        relatedParty.setContactPoint(contactPoints);

        relatedParty.setDesc("Write to case owner");

        RaiseComplaintRequest.RequestIdElement relatedPartyId = new RaiseComplaintRequest.RequestIdElement();
        relatedPartyId.value = "acmeagent";
        relatedPartyId.schemeAgencyName = "Acme";
        relatedPartyId.schemeName = "Related Party ID";
        List<RaiseComplaintRequest.RequestIdElement> elements4 = new ArrayList<>();
        elements4.add(relatedPartyId);
        relatedParty.setIdElementList(elements4);

        relatedParty.setName("Acme Party");
        relatedParty.setRole("agent");
        relatedParty.setStatus("active");
        relatedParty.setType("child");
        relatedParties.add(relatedParty);
        request.setRelatedParties(relatedParties);

        request.setStatus("closed");
        request.setStatusName("Inspected");
        request.setType("Complaints");
        request.setTypeName("Click-to-Call");

        // The validity period uses plain DatePeriodItem strings with no format object. They are
        // written in the same layout as the Date values above.
        RaiseComplaintRequest.ValidityPeriod period = new RaiseComplaintRequest.ValidityPeriod();
        RaiseComplaintRequest.DatePeriodItem item = new RaiseComplaintRequest.DatePeriodItem();
        item.setDate("01/06/2018 14:50");
        period.setFromDate(item);
        RaiseComplaintRequest.DatePeriodItem item2 = new RaiseComplaintRequest.DatePeriodItem();
        item2.setDate("06/06/2018 14:50");
        period.setToDate(item2);
        request.setValidityPeriod(period);

        // The version field receives the same literal as the reason code.
        request.setVersion("3-Medium");
        return request;
    }


}
