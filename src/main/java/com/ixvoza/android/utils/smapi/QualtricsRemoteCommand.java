/*
 * Tealium remote command registered under the id "qualtrics". When it is invoked, it copies four
 * survey fields from the request payload into a new JSON object under qualtrics_* keys and logs
 * them. If all four are non-blank, it broadcasts the JSON inside this app's package, and
 * QualtricsTnpsReceiver parses that broadcast for its listener. The response is sent whether or
 * not a broadcast happens.
 */
package com.ixvoza.android.utils.smapi;

import android.content.Context;
import android.content.Intent;

import com.tealium.internal.tagbridge.RemoteCommand;
import com.ixvoza.android.VFALApplication;
import com.ixvoza.android.utils.Utils;

import org.json.JSONObject;

/**
 * Use this class to setup TagBridge with Qualtrics
 * - Add this command to listen to remote custom calls from Tealium
 * - Verify all the required survey parameters are present and pass them on
 *   using a broadcast
 *
 * - The broadcast is handled by QualtricsTnpsReceiver
 */
public final class QualtricsRemoteCommand extends RemoteCommand {

    public QualtricsRemoteCommand(Context context) {
        // Tealium routes remote calls by the "qualtrics" id given here; the second string is its
        // description.
        super("qualtrics", "Qualtrics TagBridge Custom Command");
    }

    private void broadcastSurveyData(JSONObject surveyJob) {
        Context appContext = VFALApplication.getAppContext();
        Intent intent = new Intent();
        intent.putExtra("QUALTRICS_JSON_DATA", surveyJob.toString());
        intent.setAction("QUALTRICS_TNPS_SURVEY_AVAILABLE");
        // Restricting the intent to this package keeps the survey data from reaching receivers in
        // other apps.
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    @Override
    protected void onInvoke(Response response) throws Exception {

        Utils.logPair("QUALTRICS","Remote command received, Invoked");
        JSONObject payload;
        payload = new JSONObject();
        // A missing field yields null, and putting null into an Android JSONObject removes the
        // key, so optString later returns an empty string for it.
        payload.put("qualtrics_notification_message", response.getRequestPayload().optString("survey_message", null));
        payload.put("qualtrics_notification_title", response.getRequestPayload().optString("survey_title", null));
        payload.put("qualtrics_url", response.getRequestPayload().optString("survey_url", null));
        payload.put("qualtrics_id", response.getRequestPayload().optString("survey_id", null));

        Utils.logPair("QUALTRICS","Remote command received");
        Utils.logPair("qualtrics_notification_message", response.getRequestPayload().optString("survey_message", null));
        Utils.logPair("qualtrics_notification_title", response.getRequestPayload().optString("survey_title", null));
        Utils.logPair("qualtrics_url", response.getRequestPayload().optString("survey_url", null));
        Utils.logPair("qualtrics_id", response.getRequestPayload().optString("survey_id", null));

        // Every one of the four fields must be non-blank; for example, a payload without
        // survey_url leaves qualtrics_url empty, and no broadcast is sent.
        if (!Utils.isBlank(payload.optString("qualtrics_notification_message")) &&
                !Utils.isBlank(payload.optString("qualtrics_notification_title")) &&
                !Utils.isBlank(payload.optString("qualtrics_url")) &&
                !Utils.isBlank(payload.optString("qualtrics_id")) ) {
            this.broadcastSurveyData(payload);
        }

        // Sends the reply to Tealium after the broadcast decision, even when nothing was
        // broadcast.
        response.send();
    }
}
