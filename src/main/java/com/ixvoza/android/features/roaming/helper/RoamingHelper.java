/*
 * Builds service order requests for roaming changes from a RoamingItem whose raw offering response
 * is set. Both builders copy the offering's name, description, categories, validity period and id,
 * and attach a requestor role with one id entry and one contact point. buildActivationRequest adds
 * only the selected option as a related order. buildDatacapRequest picks activation or
 * deactivation from a flag and records a tracking event each time it runs.
 */
package com.ixvoza.android.features.roaming.helper;

import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.features.roaming.business.RoamingCharacteristicItem;
import com.ixvoza.android.features.roaming.business.RoamingItem;
import com.ixvoza.android.service.model.ContactPointElement;
import com.ixvoza.android.service.model.Roles;
import com.ixvoza.android.service.requests.DatacapServiceOrderRequest;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;
import com.ixvoza.android.utils.smapi.KeyValuePair;
import com.ixvoza.android.utils.smapi.OmnitureTags;

import java.util.ArrayList;

public class RoamingHelper extends BaseServiceHelper {

    public static DatacapServiceOrderRequest buildActivationRequest(RoamingItem item,
                                                                    RoamingCharacteristicItem selected,
                                                                    String customerId) {

        DatacapServiceOrderRequest result = new DatacapServiceOrderRequest();

        String selected_characteristic_name = selected.getName();

        // Both lists start empty so that the category copy and the option loop below can append to
        // them.
        result.setCategory(new ArrayList<>());
        result.setRelatedServiceOrder(new ArrayList<>());

        result.setName(item.getResponse().getName());
        result.setDesc(item.getResponse().getDesc());
        // Type and status are fixed, so this builder always produces an activation.
        result.setType("Activation");

        result.setStatus("Active");

        // Copies the category entries into the request's own new list rather than sharing the
        // response's list.
        result.getCategory().addAll(item.getResponse().getCategory());
        result.setValidityPeriod(item.getResponse().getValidityPeriod());
        result.setId(item.getResponse().getId());

        // Matches by name ignoring case and takes only the first match; with no match, the related
        // orders list stays empty. The matched element is the same object the item's response
        // holds, so the status and type changes below also show up there.
        for (EligibleProductOfferingItemResponse.RelatedEligibleItem e : item.getResponse().getRelatedEligibleProductOffering()) {
            if (e.getName().equalsIgnoreCase(selected_characteristic_name)) {
                // add only the selected
                e.setStatus("Active");
                // clear the type before sending
                e.setType("");
                result.getRelatedServiceOrder().add(e);
                break;
            }
        }

        Roles r = new Roles();
        // Requestor is an inner class, so a throwaway outer request instance is created only to
        // construct it.
        r.setRequestor(new DatacapServiceOrderRequest().new Requestor());
        result.setRoles(r);

        result.getRoles().getRequestor().setId(new ArrayList<>());
        result.getRoles().getRequestor().setContactPoint(new ArrayList<>());

        // The same pattern applies here: a spare response instance constructs each IdElement.
        EligibleProductOfferingItemResponse.IdElement el = new EligibleProductOfferingItemResponse().new IdElement();
        el.setSchemeAgencyName("Vodafone");
        el.setSchemeName("Vodafone");
        el.setValue("Vodafone");

        EligibleProductOfferingItemResponse.IdElement nel = new EligibleProductOfferingItemResponse().new IdElement();
        nel.setSchemeAgencyName("Vodafone");
        nel.setSchemeName("Vodafone");
        nel.setValue(customerId);

        // The requestor id holds the customer id; its contact point holds the element with the
        // fixed value.
        result.getRoles().getRequestor().getId().add(nel);

        ContactPointElement c = new ContactPointElement();
        c.setId(el);
        result.getRoles().getRequestor().getContactPoint().add(c);

        return result;
    }

    public static DatacapServiceOrderRequest buildDatacapRequest(RoamingItem item, String customerId,
                                                                 String deviceId, String subscriptionId,
                                                                 boolean emensi) {
        DatacapServiceOrderRequest result = new DatacapServiceOrderRequest();

        result.setCategory(new ArrayList<>());

        result.setName(item.getResponse().getName());
        // emensi false gives Activation, and true gives Deactivation.
        result.setType(!emensi ? "Activation" : "Deactivation");
        result.setDesc(item.getResponse().getDesc());

        // Status mirrors the item's current state while the tracked value is its opposite: an
        // active item is sent as Active and tracked as data_cap disabled.
        result.setStatus(item.isActive() ? "Active" : "Inactive");
        // Tracking runs as a side effect of building, before the request is used for anything.
        OmnitureTags.trackEvent(302, new KeyValuePair[]{
                OmnitureTags.createPair("data_cap",
                        item.isActive() ? "disabled":"enabled")});

        result.getCategory().addAll(item.getResponse().getCategory());
        result.setValidityPeriod(item.getResponse().getValidityPeriod());
        result.setId(item.getResponse().getId());

        Roles r = new Roles();
        r.setRequestor(new DatacapServiceOrderRequest().new Requestor());
        result.setRoles(r);

        result.getRoles().getRequestor().setId(new ArrayList<>());
        result.getRoles().getRequestor().setContactPoint(new ArrayList<>());

        EligibleProductOfferingItemResponse.IdElement el = new EligibleProductOfferingItemResponse().new IdElement();
        el.setSchemeAgencyName("Vodafone");
        el.setSchemeName("Vodafone");
        // A single element carrying the subscription id serves as both the requestor id and the
        // contact point id.
        el.setValue(subscriptionId);
        result.getRoles().getRequestor().getId().add(el);

        ContactPointElement c = new ContactPointElement();
        // This is the same object as the id entry above, so a change to one shows in both.
        c.setId(el);
        result.getRoles().getRequestor().getContactPoint().add(c);

        return result;
    }
}
