/*
 * Builds the MysteryBoxRequest sent to the mystery box service. Every field is a constant except
 * four: the request status, the redeemer id value (msisdn), the product offering id value
 * (bundleName, or a default when blank) and the product offering type. Each call builds a fresh
 * object graph, and every id, category, channel and offering sits alone in a single-element list.
 * The static buildRequest on the outer class only forwards to Companion, so both entry points
 * return the same structure.
 */
package com.ixvoza.android.features.mysterybox.helper;

import com.ixvoza.android.features.BaseServiceHelper;
import com.ixvoza.android.service.requests.Channel;
import com.ixvoza.android.service.requests.Details;
import com.ixvoza.android.service.requests.MysteryBoxRequest;
import com.ixvoza.android.service.requests.Parts;
import com.ixvoza.android.service.requests.Pin;
import com.ixvoza.android.service.requests.ProductOffering;
import com.ixvoza.android.service.requests.Redeemer;
import com.ixvoza.android.service.requests.RequestIdElement;
import com.ixvoza.android.service.requests.RequestMysteryBoxCategory;
import com.ixvoza.android.service.requests.Roles;
import com.ixvoza.android.service.requests.Value;
import com.ixvoza.android.service.responses.MysteryBoxCategory;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;

public final class MysteryBoxHelper extends BaseServiceHelper {
    public static final Companion Companion = new Companion();

    /** Static form of Companion.buildRequest, for Kotlin callers. */
    public static MysteryBoxRequest buildRequest(String msisdn, String status, String bundleName, String productOfferingType) {
        return Companion.buildRequest(msisdn, status, bundleName, productOfferingType);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * None of the four arguments is checked. A null status, msisdn or productOfferingType is
         * set on the request as it is.
         */
        public final MysteryBoxRequest buildRequest(String msisdn, String status,
                                                    String bundleName, String productOfferingType) {
            MysteryBoxRequest request = new MysteryBoxRequest();
            ArrayList<RequestIdElement> requestIds = new ArrayList<>();
            RequestIdElement requestId = new RequestIdElement();
            // The request id is sent with an empty value; only its scheme agency and scheme name
            // carry data.
            requestId.setValue("");
            requestId.setSchemeAgencyName("Acme");
            requestId.setSchemeName("Payment Voucher ID");
            requestIds.add(requestId);
            request.setIds(requestIds);
            request.setType("mysterybox");
            RequestMysteryBoxCategory requestCategory = new RequestMysteryBoxCategory();
            // At request level the category pairs the value "token" with the hierarchy "bundle";
            // the channel category below pairs "token" with "mobile" instead.
            requestCategory.setValue("token");
            requestCategory.setListHierarchyId("bundle");
            ArrayList<RequestMysteryBoxCategory> requestCategories = new ArrayList<>();
            requestCategories.add(requestCategory);
            request.setCategories(requestCategories);
            request.setStatus(status);
            // This is the version of the request itself, separate from the "13.0" set on the
            // product offering further down.
            request.setVersion("1.0.3");
            RequestIdElement createdBy = new RequestIdElement();
            createdBy.setValue("acme");
            createdBy.setSchemeName("UserID");
            createdBy.setSchemeAgencyName("Acme");
            request.setCreatedBy(createdBy);
            RequestIdElement lastModifiedBy = new RequestIdElement();
            lastModifiedBy.setValue("j.doe");
            lastModifiedBy.setSchemeAgencyName("Acme");
            lastModifiedBy.setSchemeName("UserID");
            request.setLastModifiedBy(lastModifiedBy);
            Details details = new Details();
            // Unlike the other ids built here, the serial number id gets an agency and a value but
            // no scheme name.
            RequestIdElement serialNumberId = new RequestIdElement();
            serialNumberId.setSchemeAgencyName("Acme");
            serialNumberId.setValue("Voucher Serial Number");
            details.setSerialNumberId(serialNumberId);
            request.setDetails(details);
            Roles roles = new Roles();
            Redeemer redeemer = new Redeemer();
            ArrayList<RequestIdElement> redeemerIds = new ArrayList<>();
            RequestIdElement redeemerId = new RequestIdElement();
            // msisdn becomes the one and only redeemer id, so this is the only caller value under
            // roles.
            redeemerId.setValue(msisdn);
            redeemerId.setSchemeName("Party Role id");
            redeemerId.setSchemeAgencyName("Acme");
            redeemerIds.add(redeemerId);
            redeemer.setId(redeemerIds);
            roles.setRedeemer(redeemer);
            request.setRoles(roles);
            Parts parts = new Parts();
            ArrayList<Channel> channels = new ArrayList<>();
            // A single channel, with one id, fixed name, description and type, and one category.
            Channel channel = new Channel();
            ArrayList<RequestIdElement> channelIds = new ArrayList<>();
            RequestIdElement channelId = new RequestIdElement();
            channelId.setValue("selfcare");
            channelId.setSchemeAgencyName("Acme");
            channelId.setSchemeName("Channel ID");
            channelIds.add(channelId);
            channel.setId(channelIds);
            channel.setName("MyAcme");
            channel.setDesc("MyAcme");
            channel.setType("digital");
            ArrayList<RequestMysteryBoxCategory> channelCategories = new ArrayList<>();
            RequestMysteryBoxCategory channelCategory = new RequestMysteryBoxCategory();
            channelCategory.setListHierarchyId("mobile");
            channelCategory.setValue("token");
            channelCategories.add(channelCategory);
            channel.setCategories(channelCategories);
            channels.add(channel);
            parts.setChannels(channels);
            // The pin is fixed as type "token" with status "Active", whatever the caller passes.
            Pin pin = new Pin();
            pin.setTypeCode("token");
            pin.setStatus("Active");
            parts.setPin(pin);
            ProductOffering productOffering = new ProductOffering();
            RequestIdElement productOfferingId = new RequestIdElement();
            ArrayList<RequestIdElement> productOfferingIds = new ArrayList<>();
            // If Utils.isBlank reports bundleName as blank, the id falls back to "YouthMon1st";
            // otherwise bundleName is used unchanged, so "Data5GB" would be sent as given.
            productOfferingId.setValue(Utils.isBlank(bundleName) ? "YouthMon1st" : bundleName);
            productOfferingId.setSchemeAgencyName("Acme");
            productOfferingId.setSchemeName("Product Offering ID");
            productOfferingIds.add(productOfferingId);
            productOffering.setId(productOfferingIds);
            // productOfferingType is the only caller value here besides the id; the name is sent
            // empty.
            productOffering.setType(productOfferingType);
            productOffering.setName("");
            // This category uses the response-side MysteryBoxCategory type, not
            // RequestMysteryBoxCategory, and both its hierarchy and value are empty.
            MysteryBoxCategory productOfferingCategory = new MysteryBoxCategory();
            productOfferingCategory.setListHierarchyId("");
            productOfferingCategory.setValue("");
            ArrayList<MysteryBoxCategory> productOfferingCategories = new ArrayList<>();
            productOfferingCategories.add(productOfferingCategory);
            productOffering.setCategories(productOfferingCategories);
            productOffering.setStatus("Active");
            productOffering.setVersion("13.0");
            Value price = new Value();
            // The final price is sent as an empty string.
            price.setValue("");
            productOffering.setPriceFinalPrice(price);
            ArrayList<ProductOffering> productOfferings = new ArrayList<>();
            productOfferings.add(productOffering);
            parts.setProductOfferings(productOfferings);
            // Parts go on last, once the channels, pin and offerings are all filled in. No state
            // is kept between calls, so each returned request is independent.
            request.setParts(parts);
            return request;
        }
    }
}
