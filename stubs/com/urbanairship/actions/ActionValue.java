// Stand-in for Urban Airship's ActionValue (urbanairship-core is not served by Maven Central): the
// value an action runs with.
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    public static ActionValue wrap(String value) {
        return new ActionValue(value);
    }

    /** The value as a string, or null when it is not one. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
