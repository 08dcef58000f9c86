// Stand-in for Urban Airship's LandingPageAction (urbanairship-automation is not served by Maven
// Central). Airship shows the page as an in-app message; the stand-in opens the page's URL.
package com.urbanairship.iam.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionResult;
import com.urbanairship.util.UriUtils;

public class LandingPageAction extends Action {

    @Override
    public boolean acceptsArguments(ActionArguments arguments) {
        return arguments.getSituation() != Action.SITUATION_PUSH_RECEIVED
                && UriUtils.parse(arguments.getValue().getString()) != null;
    }

    @Override
    public ActionResult perform(ActionArguments arguments) {
        Uri uri = UriUtils.parse(arguments.getValue().getString());
        Context context = UAirship.getApplicationContext();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return ActionResult.newEmptyResult();
    }
}
