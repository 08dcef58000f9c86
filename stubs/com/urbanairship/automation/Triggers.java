// Stand-in for Urban Airship's Triggers (urbanairship-automation is not served by Maven Central).
package com.urbanairship.automation;

public class Triggers {

    public static CustomEventTriggerBuilder newCustomEventTriggerBuilder() {
        return new CustomEventTriggerBuilder();
    }

    public static class CustomEventTriggerBuilder {

        private double countGoal = 1;
        private String eventName;

        private CustomEventTriggerBuilder() {
        }

        public CustomEventTriggerBuilder setCountGoal(double countGoal) {
            this.countGoal = countGoal;
            return this;
        }

        public CustomEventTriggerBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Trigger build() {
            return new Trigger(Trigger.CUSTOM_EVENT_COUNT, countGoal, eventName);
        }
    }
}
