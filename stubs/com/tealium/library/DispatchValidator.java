// Stand-in for Tealium's DispatchValidator (Tealium's library is not served by Maven Central):
// decides whether a dispatch is dropped or held in the queue instead of being sent.
package com.tealium.library;

import com.tealium.internal.data.Dispatch;
import com.tealium.internal.listeners.EventListener;

public abstract class DispatchValidator implements EventListener {

    protected boolean shouldDrop(Dispatch dispatch) {
        return false;
    }

    protected boolean shouldQueue(Dispatch dispatch, boolean shouldQueue) {
        return shouldQueue;
    }
}
