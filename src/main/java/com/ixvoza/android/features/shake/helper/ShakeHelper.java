/*
 * Assembles the body for a shake redemption call as one fully populated ShakeRequest object tree.
 * Almost every field gets a fixed literal or an empty string, and only four inputs vary it. The
 * number fills the redeemer id, while token, productOfferingId and serialNumber are each written
 * twice: once at top level and once in the single product offering. Each list created here holds
 * exactly one element, and the get(0) chains that follow depend on that.
 */
package com.ixvoza.android.features.shake.helper;

import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.service.requests.ShakeRequest;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public class ShakeHelper extends BaseServiceHelper {

    /**
     * A blank token or serialNumber becomes an empty string, and a blank productOfferingId becomes
     * "shakecoupon". The number is copied unchanged, so null stays null. Example:
     * buildRequest("123", "", null, "SN1") gives id value "", type "shakecoupon", category value
     * "SN1" and redeemer id "123".
     */
    public static ShakeRequest buildRequest(String number, String token, String productOfferingId, String serialNumber) {
        ShakeRequest request;
        // init request
        // populate params
        request = new ShakeRequest();
        {
            // The list is created empty and filled with one element before get(0) is called;
            // reordering these lines would throw IndexOutOfBoundsException.
            request.setId(new ArrayList<>());

            request.getId().add(new ShakeRequest.Parts.RequestIdElement());
            request.getId().get(0).setValue(!Utils.isBlank(token) ? token : "");
            request.getId().get(0).setSchemeAgencyName("Vodafone");
            request.getId().get(0).setSchemeName("Payment Voucher ID");

            request.setName("");
            request.setDesc("");
            // The same defaulting is repeated for the product offering type below, so both fields
            // always carry the same value.
            request.setType(!Utils.isBlank(productOfferingId) ? productOfferingId : "shakecoupon");
            request.setCategories(new ArrayList<>());
            request.getCategories().add(new ShakeRequest.RequestShakeCategory());

            request.getCategories().get(0).setValue(!Utils.isBlank(serialNumber) ? serialNumber : "");
            // The top-level category is filed under hierarchy "bundle", while the product
            // offering's category, with the same serial value, uses an empty hierarchy id.
            request.getCategories().get(0).setListHierarchyId("bundle");

            // These are fixed status and version literals; the product offering carries its own
            // status "Active" and version "13.0".
            request.setStatus("redeemed");
            request.setVersion("1.0.3");
            request.setCreated(new ShakeRequest.Value());
            request.getCreated().setValue("");

            request.setCreatedBy(new ShakeRequest.Parts.RequestIdElement());
            request.getCreatedBy().setValue("vodafone");
            request.getCreatedBy().setSchemeName("UserID");
            request.getCreatedBy().setSchemeAgencyName("Vodafone");


            request.setLastModified(new ShakeRequest.Value());
            request.getLastModified().setValue("");

            request.setLastModifiedBy(new ShakeRequest.Parts.RequestIdElement());
            request.getLastModifiedBy().setValue("");
            request.getLastModifiedBy().setSchemeAgencyName("Vodafone");
            request.getLastModifiedBy().setSchemeName("UserID");


            request.setValidityPeriod(new ShakeRequest.Parts.ValidityPeriod());
            request.getValidityPeriod().setFromDate(new ShakeRequest.Parts.DatePeriodItem());
            request.getValidityPeriod().getFromDate().setDate("");

            // from and to share the same date item
            request.getValidityPeriod().setToDate(request.getValidityPeriod().getFromDate());


            request.setLastActivityDate(new ShakeRequest.Value());
            request.getLastActivityDate().setValue("");


            request.setDetails(new ShakeRequest.Details());
            request.getDetails().setSerialNumberId(new ShakeRequest.Parts.RequestIdElement());
            // The serial number id stays empty here even when serialNumber is given; the serial
            // value only reaches the category entries.
            request.getDetails().getSerialNumberId().setValue("");
            request.getDetails().getSerialNumberId().setSchemeAgencyName("Vodafone");
            request.getDetails().getSerialNumberId().setSchemeName("Voucher Serial Number");

            request.getDetails().setVoucherValue(new ShakeRequest.Details.VoucherValue());
            request.getDetails().getVoucherValue().setValue("");
            request.getDetails().getVoucherValue().setCurrencyId("");

            request.getDetails().setReasonCode("");

            // roles
            request.setRoles(new ShakeRequest.Roles());
            // The redeemer id is the only place the number argument is used.
            request.getRoles().setRedeemer(new ShakeRequest.Roles.Redeemer());
            request.getRoles().getRedeemer().setId(new ArrayList<>());
            request.getRoles().getRedeemer().getId().add(new ShakeRequest.Parts.RequestIdElement());
            request.getRoles().getRedeemer().getId().get(0).setValue(number);
            request.getRoles().getRedeemer().getId().get(0).setSchemeName("Party Role id");
            request.getRoles().getRedeemer().getId().get(0).setSchemeAgencyName("Vodafone");

            // parts
            request.setParts(new ShakeRequest.Parts());
            request.getParts().setChannels(new ArrayList<>());
            request.getParts().getChannels().add(new ShakeRequest.Parts.Channel());
            // channel
            request.getParts().getChannels().get(0).setId(new ArrayList<>());
            request.getParts().getChannels().get(0).getId().add(new ShakeRequest.Parts.RequestIdElement());
            // Channel identity and type are constants, independent of any argument.
            request.getParts().getChannels().get(0).getId().get(0).setValue("selfcare");
            request.getParts().getChannels().get(0).getId().get(0).setSchemeAgencyName("Vodafone");
            request.getParts().getChannels().get(0).getId().get(0).setSchemeName("Channel ID");

            request.getParts().getChannels().get(0).setName("MyVodafone");
            request.getParts().getChannels().get(0).setDesc("MyVodafone");
            request.getParts().getChannels().get(0).setType("digital");

            request.getParts().getChannels().get(0).setCategories(new ArrayList<>());
            request.getParts().getChannels().get(0).getCategories().add(new ShakeRequest.RequestShakeCategory());
            request.getParts().getChannels().get(0).getCategories().get(0).setListHierarchyId("mobile");
            request.getParts().getChannels().get(0).getCategories().get(0).setValue("token");

            // pin
            request.getParts().setPin(new ShakeRequest.Pin());
            // The pin carries type code "token" but an empty value; the token argument is never
            // copied into it.
            request.getParts().getPin().setTypeCode("token");
            request.getParts().getPin().setValue("");
            request.getParts().getPin().setStatus("Active");

            request.getParts().getPin().setCreationTime(new ShakeRequest.Value());
            request.getParts().getPin().getCreationTime().setValue("");

            request.getParts().getPin().setValidityPeriod(new ShakeRequest.Parts.ValidityPeriod());
            request.getParts().getPin().getValidityPeriod().setFromDate(new ShakeRequest.Parts.DatePeriodItem());
            request.getParts().getPin().getValidityPeriod().getFromDate().setDate("");

            // This follows the same shared-object pattern as the top-level validity period: the
            // pin's from and to dates are one DatePeriodItem.
            request.getParts().getPin().getValidityPeriod().setToDate(request.getParts().getPin().getValidityPeriod().getFromDate());


            // product offering
            request.getParts().setProductOfferings(new ArrayList<>());
            request.getParts().getProductOfferings().add(new ShakeRequest.Parts.ProductOffering());
            // product offering id
            request.getParts().getProductOfferings().get(0).setId(new ArrayList<>());
            request.getParts().getProductOfferings().get(0).getId().add(new ShakeRequest.Parts.RequestIdElement());
            // The condition is inverted relative to the top-level id, but the outcome matches: a
            // blank token gives "", otherwise the token itself.
            request.getParts().getProductOfferings().get(0).getId().get(0).setValue(Utils.isBlank(token) ? "" : token);
            request.getParts().getProductOfferings().get(0).getId().get(0).setSchemeAgencyName("Vodafone");
            request.getParts().getProductOfferings().get(0).getId().get(0).setSchemeName("Product Offering ID");

            // product offering details
            request.getParts().getProductOfferings().get(0).setName("");
            request.getParts().getProductOfferings().get(0).setDesc("");
            request.getParts().getProductOfferings().get(0).setType(Utils.isBlank(productOfferingId) ? "shakecoupon" : productOfferingId);

            request.getParts().getProductOfferings().get(0).setCategories(new ArrayList<>());
            request.getParts().getProductOfferings().get(0).getCategories().add(new ShakeRequest.RequestShakeCategory());
            request.getParts().getProductOfferings().get(0).getCategories().get(0).setValue(Utils.isBlank(serialNumber) ? "" : serialNumber);
            request.getParts().getProductOfferings().get(0).getCategories().get(0).setListHierarchyId("");

            request.getParts().getProductOfferings().get(0).setStatus("Active");
            request.getParts().getProductOfferings().get(0).setVersion("13.0");

            // All three price values are created and then set to empty strings, so a caller
            // reading them gets "", not null.
            request.getParts().getProductOfferings().get(0).setPriceChargeDrequency(new ShakeRequest.Value());
            request.getParts().getProductOfferings().get(0).setPriceFinalPrice(new ShakeRequest.Value());
            request.getParts().getProductOfferings().get(0).setPriceOriginalPrice(new ShakeRequest.Value());

            request.getParts().getProductOfferings().get(0).getPriceChargeDrequency().setValue("");
            request.getParts().getProductOfferings().get(0).getPriceFinalPrice().setValue("");
            request.getParts().getProductOfferings().get(0).getPriceOriginalPrice().setValue("");

            request.getParts().getProductOfferings().get(0).setFromDate(new ShakeRequest.Parts.DatePeriodItem());
            request.getParts().getProductOfferings().get(0).getFromDate().setDate("");
            // The offering's toDate again reuses its fromDate object, so the two always report the
            // same date.
            request.getParts().getProductOfferings().get(0).setToDate(request.getParts().getProductOfferings().get(0).getFromDate());
            request.getParts().getProductOfferings().get(0).setPriceText("");
            request.getParts().getProductOfferings().get(0).setPriceType("");


        }
        // A new tree is built on every call, and no object is shared between requests.
        return request;
    }
}
