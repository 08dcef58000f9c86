// Stand-in for Urban Airship's ShareAction (urbanairship-core is not served by Maven Central):
// offers the value's text to the apps that share text.
package com.urbanairship.actions;

import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

public class ShareAction extends Action {

    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        return arguments.getSituation() != Action.SITUATION_PUSH_RECEIVED
                && arguments.getValue().getString() != null;
    }

    @Override
    public ActionResult perform(ActionArguments arguments) {
        Context context = UAirship.getApplicationContext();
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, arguments.getValue().getString());
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return ActionResult.newEmptyResult();
    }
}
