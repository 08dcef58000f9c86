package com.ixvoza.netperform.speedtest.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished speed test as the history keeps it: when it ran, over which network, and its
 * results (throughputs in kbit/s, ping in ms; 0 when that part failed).
 */
public class SpeedTestEntry {

    public enum NetworkType { MOBILE, WIFI }

    private final long time;
    private final NetworkType networkType;
    private final int networkSubType;
    private final double downlinkThroughput;
    private final double uplinkThroughput;
    private final double pingMin;

    public SpeedTestEntry(long time, NetworkType networkType, int networkSubType, Double downlinkThroughput,
                          Double uplinkThroughput, double pingMin) {
        this.time = time;
        this.networkType = networkType;
        this.networkSubType = networkSubType;
        this.downlinkThroughput = downlinkThroughput != null ? downlinkThroughput : 0;
        this.uplinkThroughput = uplinkThroughput != null ? uplinkThroughput : 0;
        this.pingMin = pingMin;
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

    public double getDownlinkThroughput() {
        return downlinkThroughput;
    }

    public double getUplinkThroughput() {
        return uplinkThroughput;
    }

    public double getPingMin() {
        return pingMin;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("time", time)
                .put("networkType", networkType.name())
                .put("networkSubType", networkSubType)
                .put("dl", downlinkThroughput)
                .put("ul", uplinkThroughput)
                .put("ping", pingMin);
    }

    static SpeedTestEntry fromJson(JSONObject json) {
        return new SpeedTestEntry(json.optLong("time"), NetworkType.valueOf(json.optString("networkType", NetworkType.MOBILE.name())),
                json.optInt("networkSubType"), json.optDouble("dl", 0), json.optDouble("ul", 0), json.optDouble("ping", 0));
    }
}
