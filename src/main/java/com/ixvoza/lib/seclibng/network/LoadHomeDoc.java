/*
 * Fetches the "home document" over HTTPS and stores its named links in shared preferences.
 * onPreExecute marks the call as ongoing. doInBackground chooses a host from EventFlushHelper's
 * endpoint setting and sends a GET with a trace-source header. It returns the body from
 * Config.checkCode in a one-element array, or an empty array on any failure. onPostExecute marks
 * the call stopped, writes each link's href under its link name, then runs SharedPref.setKeys and
 * CommonUtils deleteOldData. The "homedoc_call" flag therefore brackets the whole request, from
 * before the background work until the result is handled.
 */
package com.ixvoza.lib.seclibng.network;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvoza.lib.seclibng.SecLibHelper;
import com.ixvoza.lib.seclibng.comms.CommonUtils;
import com.ixvoza.lib.seclibng.comms.Config;
import com.ixvoza.lib.seclibng.comms.EventFlushHelper;
import com.ixvoza.lib.seclibng.comms.EventHeaders;
import com.ixvoza.lib.seclibng.comms.Logger;
import com.ixvoza.lib.seclibng.comms.ProtocolException;
import com.ixvoza.lib.seclibng.comms.SharedPref;

import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadHomeDoc extends AsyncTask<Void, Void, String[]> {
    public static final int HOME_DOC_DELAY = 5 * 60;// default time

    private Context mContext;
    private static final String TAGSECLIB = "LoadHomeDoc";


    public LoadHomeDoc(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the calling thread before doInBackground starts, so the ongoing flag is visible
        // before any network work begins.
        SharedPref.setConfigKeys(this.mContext, "homedoc_call", "homedoc_call_ongoing");
    }

    @Override
    protected String[] doInBackground(Void... voids) {

        if (mContext == null) {
            // An empty array is the failure signal; onPostExecute skips parsing when it receives
            // one.
            return new String[0];
        }

        URL urlHomeDoc = null;
        HttpsURLConnection client = null;
        String[] response;

        try {
            // The endpoint setting is compared case-insensitively, and any value not matched below
            // falls back to the default host. A null setting throws here, and the generic catch
            // turns that into an empty result.
            if (EventFlushHelper.getEndPointUrl().equalsIgnoreCase("environment_pre")) {
                urlHomeDoc = new URL("https://events-pre.telemetry.example/");
            } else if (EventFlushHelper.getEndPointUrl().equalsIgnoreCase("environment_gcp_test")) {
                urlHomeDoc = new URL("https://gcp-test.telemetry.example/");
            } else if (EventFlushHelper.getEndPointUrl().equalsIgnoreCase("environment_gcp_pre")) {
                urlHomeDoc = new URL("https://gcp-pre.telemetry.example/");
            } else if (EventFlushHelper.getEndPointUrl().equalsIgnoreCase("environment_gcp_prod")) {
                urlHomeDoc = new URL("https://gcp.telemetry.example/");
            } else {
                urlHomeDoc = new URL("https://events.telemetry.example/");
            }

            Logger.i(TAGSECLIB, "HomeDoc URL::" + urlHomeDoc);
            Logger.i(TAGSECLIB, "HomeDoc Header::" + EventHeaders.getEventTraceSource(mContext));

            client = (HttpsURLConnection) urlHomeDoc.openConnection();
            client.setRequestMethod("GET");
            client.setDoInput(true);
            // The trace-source value comes from EventHeaders and is the same value logged just
            // above.
            client.addRequestProperty("x-vf-trace-source", EventHeaders.getEventTraceSource(mContext));
            urlHomeDoc.openConnection();
            client.connect();
            int responseCode = client.getResponseCode();
            // Only a 200 marks the home document status as true; any other code still goes on to
            // Config.checkCode.
            if (responseCode == 200) {
                EventFlushHelper.setHomeDocStatus(true);
            }
            Logger.i(TAGSECLIB, "Response Code for HomeDoc " + responseCode);

            response = new String[1];
            // Whatever Config.checkCode derives from the code and the open connection becomes the
            // single element that onPostExecute parses.
            response[0] = Config.checkCode(responseCode, client);

        } catch (ProtocolException e) {
            Logger.e(TAGSECLIB, "Protocol exception occurred on HomeDoc retrieval: " + e.getMessage());
            // Both catch paths return an empty array, so the caller sees a failed fetch rather
            // than an exception.
            return new String[0];
        } catch (Exception e) {
            Logger.e(TAGSECLIB, "Exception occurred on HomeDoc retrieval: " + e.getMessage());
            return new String[0];
        } finally {
            if (client != null) {
                // The finally block runs on the early returns too, so the connection is released
                // on every path once it has been opened.
                client.disconnect();
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        super.onPostExecute(strings);

        if (mContext == null) {
            return;
        }

        try {
            // The stopped marker is written before parsing, so the flag is cleared even when the
            // body turns out to be malformed.
            SharedPref.setConfigKeys(this.mContext, "homedoc_call", "homedoc_call_stopped");
            if (strings != null && strings.length > 0) {
                Logger.i(TAGSECLIB, "HomeDoc::onPostExecute:");
                // The retrieved flag is set as soon as a non-empty result arrives, before the JSON
                // is checked.
                SharedPref.setConfigKeys(mContext, "homedoc_retrieved", "homedoc_retrieved_yes");
                String sHomeDoc = strings[0];
                JSONObject jsondata = null;
                // The expected shape is {"links": {name: {"href": value}}}. A body that is not
                // JSON, or that lacks "links", throws JSONException and is handled below.
                jsondata = new JSONObject(sHomeDoc).getJSONObject("links");
                Logger.i(TAGSECLIB, "SecLib::HomeDoc::" + jsondata.toString());

                Iterator<String> iterator = jsondata.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Logger.i(TAGSECLIB, "SecLib::HomeDoc::SharedPref::key=>" + key + "::::Value::" + jsondata.getJSONObject(key).getString("href"));
                    // Each link name becomes a config key and overwrites any earlier value. A link
                    // without "href" throws and ends the loop, but keys already written stay
                    // stored.
                    SharedPref.setConfigKeys(mContext, key, jsondata.getJSONObject(key).getString("href"));
                }
                // setKeys runs only after all links have been stored.
                SharedPref.setKeys(mContext);
            }
            // Runs whether or not a result arrived, but is skipped when parsing throws.
            CommonUtils.getInstance().deleteOldData(mContext);
        } catch (final JSONException e) {
            SecLibHelper.logExceptionEvent(e);
            Logger.e(TAGSECLIB, "JSON Exception occurred: " + e.getMessage(), e);
        } catch (Exception e) {
            SecLibHelper.logExceptionEvent(e);
            Logger.e(TAGSECLIB, "JSON exception on fetching HomeDoc: " + e.getMessage(), e);
        }
    }
}
