// Stand-in for Urban Airship's NotificationProvider (urbanairship-core is not served by Maven
// Central): builds the notification shown for a push. No push arrives in the stand-in, so it has
// nothing to build.
package com.urbanairship.push.notifications;

public interface NotificationProvider {
}
