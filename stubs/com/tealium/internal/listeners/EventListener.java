// Stand-in for Tealium's EventListener (Tealium's library is not served by Maven Central): marker
// of the listeners a Tealium.Config carries.
package com.tealium.internal.listeners;

public interface EventListener {
}
