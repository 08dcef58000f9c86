/*
 * Turns an item's action value, read as a deep-link URL, into a screen. The constructor keeps the
 * value, execute parses its query parameters, and handleDeepLink picks a target by the "dl"
 * parameter. The value "bundle" opens the billing catalogue, "loyaltyInnerSection" opens one of
 * three loyalty screens chosen by "pageType", and any other value is passed on as a deep link.
 * Each path uses the execution helper, which must be set before execute runs.
 */
package com.ixvoza.android.features.vodafoneday.business.itemactions;

import android.os.Bundle;

import com.ixvoza.android.features.billing.view.BillingFragment;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyDetails;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyExpire;
import com.ixvoza.android.features.loyalty.view.FragmentLoyaltyHistory;
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.urban.CustomDeepLinkAction;

import java.util.Map;

public final class BundleAction extends VodafoneDayItemAction {

    private final String deepLink;

    public BundleAction(VodafoneDayItem item) {
        super(item);
        this.deepLink = item.getActionValue();
    }

    @Override
    public void execute() {
        final Map<String, String> parameters = CustomDeepLinkAction.parseUrlParameters(deepLink);
        handleDeepLink(parameters);
    }

    private boolean handleDeepLink(Map<String, String> params) {
        if (params.containsKey("dl")) {
            if ("bundle".equals(params.get("dl"))) {
                String categoryId = params.get("categoryId");
                String bundleId = params.get("bundleId");

                final Bundle bundle = new Bundle();
                // categoryId wins: when both ids are present only bundleCategory is put, and when
                // both are blank the fragment gets an empty argument bundle.
                if (!Utils.isBlank(categoryId))
                    bundle.putString("bundleCategory", params.get("categoryId"));
                else if (!Utils.isBlank(bundleId))
                    bundle.putString("bundleId", params.get("bundleId"));

                // CacheManager.getLoginModel() must be non-null here, because its access token is
                // read directly to open the catalogue.
                getExecutionHelper().showFragment(BillingFragment.Companion.newInstance(Utils.getInternationalMsisdn(), CacheManager.getLoginModel().getAccessToken(), Utils.getLanguage(), Utils.getEnvironment(), "Catalogue", bundle), null);
                return true;
            } else if ("loyaltyInnerSection".equals(params.get("dl"))) {
                // A pageType that matches none of the three, or loyaltyDetails with a blank
                // loyaltyItemId, shows nothing and falls through to return false.
                if ("loyaltyPoints".equals(params.get("pageType"))) {

                    getExecutionHelper().showFragment(FragmentLoyaltyExpire.newInstance(), null);

                    return true;
                } else if ("loyaltyHistory".equals(params.get("pageType"))) {

                    getExecutionHelper().showFragment(FragmentLoyaltyHistory.newInstance(), null);
                    return true;

                } else if ("loyaltyDetails".equals(params.get("pageType")) &&
                        !Utils.isBlank(params.get("loyaltyItemId"))) {

                    final String loyaltyItemId = params.get("loyaltyItemId");

                    getExecutionHelper().showFragment(FragmentLoyaltyDetails.newInstance(loyaltyItemId), null);
                    return true;

                }
            } else {
                // The raw dl value goes to the helper, and the method still returns false after
                // handing it over.
                getExecutionHelper().openDeepLink(params.get("dl"));
            }
        }
        // Also reached when the link has no dl parameter at all.
        return false;
    }
}
