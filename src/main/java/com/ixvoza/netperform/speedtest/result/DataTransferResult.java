package com.ixvoza.netperform.speedtest.result;

/**
 * The result of a download or upload task: the throughput in kbit/s, or null when the transfer
 * failed, and the bytes moved.
 */
public class DataTransferResult extends TaskResult {
    private final Double throughput;
    private final long bytes;

    public DataTransferResult(Double throughput, long bytes) {
        this.throughput = throughput;
        this.bytes = bytes;
    }

    public Double getThroughput() {
        return throughput;
    }

    public long getBytes() {
        return bytes;
    }
}
