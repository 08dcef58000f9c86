// Stand-in for Tealium's DispatchSendListener (Tealium's library is not served by Maven Central):
// told of each dispatch as it is sent.
package com.tealium.internal.listeners;

import com.tealium.internal.data.Dispatch;

public interface DispatchSendListener extends EventListener {

    void onDispatchSend(Dispatch dispatch);
}
