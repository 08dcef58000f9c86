// Stand-in for Urban Airship's AirshipConfigOptions (urbanairship-core is not served by Maven
// Central): the configuration UAirship takes off with. No option is read by the stand-in.
package com.urbanairship;

public class AirshipConfigOptions {

    private AirshipConfigOptions(Builder builder) {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This builder has no setters; Airship's builder sets the app keys and other options.
     */
    public static final class Builder {

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
