/*
 * Holds the usage data set on it and builds the usage header model lazily: the first getHeaderData
 * call creates it with empty title, subtitle and amount, and sets the label to the cached national
 * number only if CacheManager's cached msisdn is not blank. Later calls return that same instance
 * unchanged.
 */
package com.ixvoza.android.features.usage.helper;

import com.ixvoza.android.features.usage.business.UsageData;
import com.ixvoza.android.features.usage.business.UsageHeaderData;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

public class UsageDataHelper {

    private UsageData usageData;
    private UsageHeaderData headerData;

    public UsageData getUsageData() {
        return usageData;
    }

    public void setUsageData(UsageData usageData) {
        this.usageData = usageData;
    }

    public UsageHeaderData getHeaderData() {
        if (headerData == null) {
            headerData = new UsageHeaderData();
            headerData.setSubtitle("");
            String n = "";

            headerData.setTitle(n);

            String ssid = "";
            headerData.setAmount(ssid);

            if (!Utils.isBlank(CacheManager.getInstance().getMsisdn())) {
                headerData.setLabel(Utils.getCachedNationalNumber());
            }
        }
        return headerData;
    }
}
