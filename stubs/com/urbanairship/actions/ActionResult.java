// Stand-in for Urban Airship's ActionResult (urbanairship-core is not served by Maven Central).
package com.urbanairship.actions;

public class ActionResult {

    /**
     * Only the completed status exists here; Airship's results can also report rejected arguments,
     * action not found and an execution error.
     */
    public static final int STATUS_COMPLETED = 1;

    private final ActionValue value;
    private final int status;

    private ActionResult(ActionValue value, int status) {
        this.value = value == null ? new ActionValue(null) : value;
        this.status = status;
    }

    public static ActionResult newEmptyResult() {
        return new ActionResult(null, STATUS_COMPLETED);
    }

    public static ActionResult newResult(ActionValue value) {
        return new ActionResult(value, STATUS_COMPLETED);
    }

    public ActionValue getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }
}
