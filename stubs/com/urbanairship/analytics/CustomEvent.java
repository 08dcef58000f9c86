// Stand-in for Urban Airship's CustomEvent (urbanairship-core is not served by Maven Central): a
// named app event, tracked through UAirship's analytics.
package com.urbanairship.analytics;

import com.urbanairship.UAirship;

public class CustomEvent {

    private final String eventName;

    private CustomEvent(Builder builder) {
        this.eventName = builder.eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public CustomEvent track() {
        UAirship.shared().getAnalytics().addEvent(this);
        return this;
    }

    public static class Builder {

        private final String eventName;

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public CustomEvent create() {
            return new CustomEvent(this);
        }
    }
}
