/*
 * Builds the request body for a phone number. The companion's createRequest joins five query
 * filters with AND parts and wraps the list, with default QueryOptions, in a VodafoneDayRequest.
 */
package com.ixvoza.android.features.vodafoneday.helper;

import com.ixvoza.android.service.requests.QueryFilterPart;
import com.ixvoza.android.service.requests.QueryOptions;
import com.ixvoza.android.service.requests.VodafoneDayRequest;

import java.util.Arrays;

public final class VodafoneDayRequestBodyHelper {

    public static final VodafoneDayRequestBodyHelper.Companion companion = new VodafoneDayRequestBodyHelper.Companion();

    public static final class Companion {

        public final VodafoneDayRequest createRequest(String msisdn) {
            // The nine slots alternate queries at even indexes and AND parts at odd ones, giving
            // redeemerId, type reward, channel selfcare, category, and id all, joined by AND;
            // adding a filter means growing the array by two.
            QueryFilterPart[] filterParts = new QueryFilterPart[9];
            // The msisdn is concatenated as is, so a null yields the text "$.redeemerId=null".
            filterParts[0] = QueryFilterPart.Companion.QUERY("$.redeemerId=" + msisdn);
            filterParts[1] = QueryFilterPart.Companion.getAND();
            filterParts[2] = QueryFilterPart.Companion.QUERY("$.type=reward");
            filterParts[3] = QueryFilterPart.Companion.getAND();
            filterParts[4] = QueryFilterPart.Companion.QUERY("$.channelId=selfcare");
            filterParts[5] = QueryFilterPart.Companion.getAND();
            filterParts[6] = QueryFilterPart.Companion.QUERY("$.category=category");
            filterParts[7] = QueryFilterPart.Companion.getAND();
            filterParts[8] = QueryFilterPart.Companion.QUERY("$.id=all");
            return new VodafoneDayRequest(new QueryOptions(), Arrays.asList(filterParts));
        }

        private Companion() {
        }
    }
}
