// Stand-in for Urban Airship's InAppMessageScheduleInfo (urbanairship-automation is not served by
// Maven Central): when an in-app message is shown (its triggers).
package com.urbanairship.iam;

import com.urbanairship.automation.Trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InAppMessageScheduleInfo {

    private final List<Trigger> triggers;

    private InAppMessageScheduleInfo(Builder builder) {
        this.triggers = Collections.unmodifiableList(new ArrayList<>(builder.triggers));
    }

    public List<Trigger> getTriggers() {
        return triggers;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final List<Trigger> triggers = new ArrayList<>();

        private Builder() {
        }

        public Builder addTrigger(Trigger trigger) {
            triggers.add(trigger);
            return this;
        }

        public Builder setTriggers(List<Trigger> triggers) {
            this.triggers.clear();
            if (triggers != null) {
                this.triggers.addAll(triggers);
            }
            return this;
        }

        /**
         * Only the trigger list is checked here. Airship's build also requires a message and
         * limits how many triggers a schedule may hold.
         */
        public InAppMessageScheduleInfo build() {
            if (triggers.isEmpty()) {
                throw new IllegalArgumentException("Must contain at least 1 trigger.");
            }
            return new InAppMessageScheduleInfo(this);
        }
    }
}
