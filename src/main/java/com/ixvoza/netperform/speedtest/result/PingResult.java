package com.ixvoza.netperform.speedtest.result;

/**
 * The result of a ping task: the shortest round trip seen, in milliseconds, or null when no probe
 * got an answer.
 */
public class PingResult extends TaskResult {
    private final Double minDelayMillis;

    public PingResult(Double minDelayMillis) {
        this.minDelayMillis = minDelayMillis;
    }

    public Double getMinDelayMillis() {
        return minDelayMillis;
    }
}
