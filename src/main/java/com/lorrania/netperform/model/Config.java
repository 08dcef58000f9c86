/*
 * Plain data holder that Gson fills by reflection from JSON fields of the same names. There are no
 * setters, and any field missing from the JSON stays at zero, false or null.
 */
package com.lorrania.netperform.model;

/**
 * The NetPerform UI configuration (res/raw JSON, read with Gson): the speed bands that grade a
 * result as low, average or high, and the optional features.
 */
public class Config {
    /**
     * Carries the download band itself plus the upload and ping bands; null when the JSON has no
     * speedInfo object.
     */
    private SpeedInfo speedInfo;
    private boolean resettingUserIDEnabled;
    private boolean sharingSpeedTestResultsEnabled;
    private boolean slowWifi;

    public SpeedInfo getSpeedInfo() {
        return speedInfo;
    }

    public boolean isResettingUserIDEnabled() {
        return resettingUserIDEnabled;
    }

    public boolean isSharingSpeedTestResultsEnabled() {
        return sharingSpeedTestResultsEnabled;
    }

    public boolean isSlowWifi() {
        return slowWifi;
    }

    /**
     * A band of average results: below the lower limit is low, above the upper limit high.
     */
    public static class ChannelConfig {
        /**
         * For example, with limits of 10 and 50, a result of 5 grades low, 30 average and 60 high.
         */
        private float averageLowerLimit;
        private float averageUpperLimit;

        public float getAverageLowerLimit() {
            return averageLowerLimit;
        }

        public float getAverageUpperLimit() {
            return averageUpperLimit;
        }
    }

    /**
     * The download band (Mbit/s) with the upload (Mbit/s) and ping (ms) bands.
     */
    public static class SpeedInfo extends ChannelConfig {
        /**
         * The download band lives in the inherited limits. These two nested bands are null when
         * they are absent from the JSON.
         */
        private ChannelConfig uploadChannelConfig;
        private ChannelConfig pingChannelConfig;

        public ChannelConfig getUploadChannelConfig() {
            return uploadChannelConfig;
        }

        public ChannelConfig getPingChannelConfig() {
            return pingChannelConfig;
        }
    }
}
