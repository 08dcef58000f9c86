// Stand-in for Urban Airship's Trigger (urbanairship-automation is not served by Maven Central):
// what starts a schedule, with the count that must be reached.
package com.urbanairship.automation;

public class Trigger {

    public static final int CUSTOM_EVENT_COUNT = 5;

    private final int type;
    private final double goal;
    private final String eventName;

    Trigger(int type, double goal, String eventName) {
        this.type = type;
        this.goal = goal;
        this.eventName = eventName;
    }

    public int getType() {
        return type;
    }

    public double getGoal() {
        return goal;
    }

    public String getEventName() {
        return eventName;
    }
}
