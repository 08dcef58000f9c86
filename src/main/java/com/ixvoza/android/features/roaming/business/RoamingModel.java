/*
 * Converts a roaming response into a list of RoamingItem groups. Each line item's product
 * specifications supply the group's name, status and type, and its characteristics supply the
 * options, kept in source order.
 */
package com.ixvoza.android.features.roaming.business;

import com.ixvoza.android.features.BaseBL;
import com.ixvoza.android.service.model.ResponseLineItem;
import com.ixvoza.android.service.responses.GetRoamingResponse;

import java.util.ArrayList;
import java.util.List;

public class RoamingModel extends BaseBL {

    /**
     * Public and filled directly by both factories; GetEligibleOfferingModel builds the same shape
     * from a different response.
     */
    public List<RoamingItem> items;

    public static RoamingModel fromGetRoamingResponse(GetRoamingResponse source) {
        RoamingModel result = new RoamingModel();
        result.items = new ArrayList<>();

        // The line items sit one wrapper deep, so the list is reached through getLineItems twice.
        for (ResponseLineItem source_item : source.getLineItems().getLineItems()) {

            RoamingItem item = new RoamingItem();
            item.setName(source_item.getProductElement().getSpecifications().getName().getValue());
            // An exact, case-sensitive match: only the lowercase value active marks the group
            // active, unlike the offering converter.
            item.setActive("active".equals(source_item.getProductElement().getSpecifications().getStatus().getValue()));
            item.setType(source_item.getProductElement().getSpecifications().getType().getValue());

            item.setCharacteristics(new ArrayList<RoamingCharacteristicItem>());
            for (ResponseLineItem.ProductElement.Specifications.Characteristic c : source_item.getProductElement().getSpecifications().getCharacteristics()) {
                RoamingCharacteristicItem characteristic = new RoamingCharacteristicItem();
                characteristic.setName(c.getName());
                characteristic.setDescription(c.getDescription());
                // The option's active flag comes straight from the characteristic's boolean value
                // rather than from a status string.
                characteristic.setActive(c.isValue());
                characteristic.setType(c.getType().getValue());

                item.getCharacteristics().add(characteristic);
            }

            result.items.add(item);
        }

        return result;
    }

}
