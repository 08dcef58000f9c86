/*
 * Converts an eligible product offering response into a RoamingModel. Each offering becomes a
 * RoamingItem, and each of its related offerings becomes a RoamingCharacteristicItem in that
 * item's list, keeping source order.
 */
package com.ixvoza.android.features.roaming.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.custom.container.GetEligibleProductOfferingResponseContainer;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;

import java.util.ArrayList;

public class GetEligibleOfferingModel extends BaseBL {

    public static RoamingModel fromEligibleOfferingContainer(GetEligibleProductOfferingResponseContainer source) {
        RoamingModel result = new RoamingModel();

        result.items = new ArrayList<>();

        for (EligibleProductOfferingItemResponse source_item : source.getEligibleProductOfferings()) {

            RoamingItem item = new RoamingItem();
            item.setName(source_item.getName());
            // Status matches active in any letter case, so ACTIVE and Active both count; any other
            // value, null included, is inactive.
            item.setActive("active".equalsIgnoreCase(source_item.getStatus()));
            item.setType(source_item.getType());
            // Keeps the raw offering because RoamingHelper copies its name, description,
            // categories, validity and id into service order requests.
            item.setResponse(source_item);

            item.setCharacteristics(new ArrayList<RoamingCharacteristicItem>());

            for (EligibleProductOfferingItemResponse.RelatedEligibleItem c : source_item.getRelatedEligibleProductOffering()) {
                RoamingCharacteristicItem characteristic = new RoamingCharacteristicItem();
                characteristic.setName(c.getName());
                characteristic.setDescription(c.getDesc());
                // Options also match their status ignoring case.
                characteristic.setActive("Active".equalsIgnoreCase(c.getStatus()));
                characteristic.setType(c.getType());
                characteristic.setSource(c);
                item.getCharacteristics().add(characteristic);
            }

            result.items.add(item);
        }

        return result;
    }

}
