/*
 * Only the range and the network type differ between the two queries; both return the buckets as
 * DataBucket lists.
 */
package app.data.usage.android;

import java.util.List;

import app.data.usage.DataBucket;

/**
 * Where data usage comes from: the device's traffic buckets for Wi-Fi and for mobile data in a
 * time range (UTC milliseconds).
 */
public interface DataUsageSource {
    List<DataBucket> getWifiUsage(long utcStart, long utcEnd);

    List<DataBucket> getMobileUsage(long utcStart, long utcEnd);
}
