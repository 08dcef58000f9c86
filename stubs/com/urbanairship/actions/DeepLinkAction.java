// Stand-in for Urban Airship's DeepLinkAction (urbanairship-core is not served by Maven Central):
// opens the deep link's URI in the app.
package com.urbanairship.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.util.UriUtils;

public class DeepLinkAction extends Action {

    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        return arguments.getSituation() != Action.SITUATION_PUSH_RECEIVED
                && UriUtils.parse(arguments.getValue().getString()) != null;
    }

    @Override
    public ActionResult perform(ActionArguments arguments) {
        Uri uri = UriUtils.parse(arguments.getValue().getString());
        // No deep link listener is consulted here; Airship's action first offers the URI to a
        // listener set on UAirship.
        Context context = UAirship.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setPackage(context.getPackageName());
        context.startActivity(intent);
        return ActionResult.newResult(arguments.getValue());
    }
}
