/*
 * Immutable byte count set once at construction; any long value is accepted.
 */
package com.ixvoza.netperform.data;

/**
 * An amount of data in bytes.
 */
public class DataUsage {
    private final long usageInBytes;

    public DataUsage(long usageInBytes) {
        this.usageInBytes = usageInBytes;
    }

    public long getUsageInBytes() {
        return usageInBytes;
    }
}
