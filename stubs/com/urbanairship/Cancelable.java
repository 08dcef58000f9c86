// Stand-in for Urban Airship's Cancelable (urbanairship-core is not served by Maven Central).
package com.urbanairship;

public interface Cancelable {

    boolean cancel();
}
