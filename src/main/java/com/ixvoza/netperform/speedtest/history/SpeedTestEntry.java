package com.ixvoza.netperform.speedtest.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished speed test as the history keeps it: when it ran, over which network (and, on mobile,
 * whose), where the phone last knew itself to be, and its results (throughputs in kbit/s, pings in
 * ms, the web page's load in seconds; 0 when that part failed or did not run).
 */
public class SpeedTestEntry {

    public enum NetworkType { MOBILE, WIFI }

    /** How SpeedTest calculates a throughput: the bytes the transfer moved over its whole time. */
    public enum ThroughputCalculationMethod { AVERAGE }

    private final long time;
    private final NetworkType networkType;
    private final int networkSubType;
    private final String networkProvider;
    private final double downlinkThroughput;
    private final double uplinkThroughput;
    /** A field, as its name (lower case before capitals) is no getter's property name in Kotlin. */
    public final double iCMPPingMin;
    private final double httpPingMin;
    private final double websiteLoadingTimeSeconds;
    private final boolean hasLocation;
    private final double latitude;
    private final double longitude;

    public SpeedTestEntry(long time, NetworkType networkType, int networkSubType, String networkProvider,
                          Double downlinkThroughput, Double uplinkThroughput, Double iCMPPingMin, Double httpPingMin,
                          double websiteLoadingTimeSeconds, boolean hasLocation, double latitude, double longitude) {
        this.time = time;
        this.networkType = networkType;
        this.networkSubType = networkSubType;
        this.networkProvider = networkProvider;
        this.downlinkThroughput = downlinkThroughput != null ? downlinkThroughput : 0;
        this.uplinkThroughput = uplinkThroughput != null ? uplinkThroughput : 0;
        this.iCMPPingMin = iCMPPingMin != null ? iCMPPingMin : 0;
        this.httpPingMin = httpPingMin != null ? httpPingMin : 0;
        this.websiteLoadingTimeSeconds = websiteLoadingTimeSeconds;
        this.hasLocation = hasLocation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * The mobile network type (TelephonyManager.NETWORK_TYPE_*), NETWORK_TYPE_UNKNOWN on Wi-Fi.
     */
    public int getNetworkSubType() {
        return networkSubType;
    }

    /**
     * The mobile network's operator name, empty on Wi-Fi.
     */
    public String getNetworkProvider() {
        return networkProvider;
    }

    public double getDownlinkThroughput() {
        return downlinkThroughput;
    }

    public double getUplinkThroughput() {
        return uplinkThroughput;
    }

    public ThroughputCalculationMethod getThroughputCalculationMethod() {
        return ThroughputCalculationMethod.AVERAGE;
    }

    public double getHttpPingMin() {
        return httpPingMin;
    }

    /**
     * The shorter of the two pings that got an answer.
     */
    public double getPingMin() {
        if (iCMPPingMin == 0 || httpPingMin == 0) return Math.max(iCMPPingMin, httpPingMin);
        return Math.min(iCMPPingMin, httpPingMin);
    }

    public double getWebsiteLoadingTimeSeconds() {
        return websiteLoadingTimeSeconds;
    }

    public boolean hasLocation() {
        return hasLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("time", time)
                .put("networkType", networkType.name())
                .put("networkSubType", networkSubType)
                .put("networkProvider", networkProvider)
                .put("dl", downlinkThroughput)
                .put("ul", uplinkThroughput)
                .put("icmpPing", iCMPPingMin)
                .put("httpPing", httpPingMin)
                .put("webPage", websiteLoadingTimeSeconds)
                .put("hasLocation", hasLocation)
                .put("latitude", latitude)
                .put("longitude", longitude);
    }

    static SpeedTestEntry fromJson(JSONObject json) {
        return new SpeedTestEntry(json.optLong("time"), NetworkType.valueOf(json.optString("networkType", NetworkType.MOBILE.name())),
                json.optInt("networkSubType"), json.optString("networkProvider"), json.optDouble("dl", 0), json.optDouble("ul", 0),
                json.optDouble("icmpPing", 0), json.optDouble("httpPing", 0), json.optDouble("webPage", 0),
                json.optBoolean("hasLocation"), json.optDouble("latitude", 0), json.optDouble("longitude", 0));
    }
}
