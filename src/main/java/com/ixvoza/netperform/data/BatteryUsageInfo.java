/*
 * Mutable record filled through chained setters, each of which returns this, and read through
 * plain getters. Fields that are never set stay 0.
 */
package com.ixvoza.netperform.data;

/**
 * One battery reading: when it was taken, the level on the given scale and the charging status.
 */
public class BatteryUsageInfo {
    private long timestamp;
    private int level;
    private int status;
    private int scale;

    public BatteryUsageInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Level and scale go together: level 45 on scale 100 is 45 percent, as is level 90 on scale
     * 200.
     */
    public BatteryUsageInfo setLevel(int level) {
        this.level = level;
        return this;
    }

    public BatteryUsageInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public BatteryUsageInfo setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public int getScale() {
        return scale;
    }
}
