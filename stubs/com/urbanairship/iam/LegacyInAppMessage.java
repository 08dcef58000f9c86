// Stand-in for Urban Airship's LegacyInAppMessage (urbanairship-automation is not served by Maven
// Central): a banner that came with a push.
package com.urbanairship.iam;

public class LegacyInAppMessage {

    private final String id;
    private final String alert;

    public LegacyInAppMessage(String id, String alert) {
        this.id = id;
        this.alert = alert;
    }

    public String getId() {
        return id;
    }

    public String getAlert() {
        return alert;
    }
}
