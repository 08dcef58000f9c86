// Stand-in for Urban Airship's MessageCenterAction (urbanairship-message-center is not served by
// Maven Central): shows the message center, on the given message when the value names one.
package com.urbanairship.messagecenter.actions;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.messagecenter.MessageCenter;

public class MessageCenterAction extends Action {

    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        return arguments.getSituation() != Action.SITUATION_PUSH_RECEIVED;
    }

    @Override
    public ActionResult perform(ActionArguments arguments) {
        MessageCenter.shared().showMessageCenter(UAirship.getApplicationContext(), arguments.getValue().getString());
        return ActionResult.newEmptyResult();
    }
}
