/*
 * Sends a POST request with a JSON body on a background thread and hands the `"content"` field of
 * the reply to a callback on the main thread. `doInBackground` writes the body, reads the whole
 * reply into one string, and returns it. If an exception occurs, it stores the exception in
 * `failure` and returns null. `onPostExecute` then uses the null result and the stored exception
 * to choose between `onFail` and `onSuccess`.
 */
package com.lorrania.vov.AsyncTask;

import android.os.AsyncTask;

import com.lorrania.vov.listeners.VfgTargetCampaignFetchCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VfgVovCampaignAsyncTask extends AsyncTask<String, Void, String> {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    private static final String REQUEST_TYPE = "POST";
    private static final String RESPONSE_CONTENT = "content";
    private VfgTargetCampaignFetchCallback vfgTargetCampaignFetchCallback;
    /**
     * Written only in `doInBackground` when an exception occurs, and read in `onPostExecute` to
     * decide whether to call `onFail`.
     */
    private Exception failure;

    public VfgVovCampaignAsyncTask(VfgTargetCampaignFetchCallback vfgTargetCampaignFetchCallback) {
        this.vfgTargetCampaignFetchCallback = vfgTargetCampaignFetchCallback;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection httpURLConnection;
        try {
            // `strings[0]` is the URL and `strings[1]` is the body; if fewer than two arguments
            // are given, the exception is thrown inside the try and reported through `onFail`.
            URL url = new URL(strings[0]);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(REQUEST_TYPE);
            httpURLConnection.setRequestProperty(CONTENT_TYPE, JSON_MEDIA_TYPE);
            httpURLConnection.setDoOutput(true);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
            bufferedWriter.write(strings[1]);
            // Closing the writer flushes the whole body to the connection before the reply is
            // requested.
            bufferedWriter.close();
            httpURLConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            String line;
            String text = "";

            // `readLine` drops line breaks and the lines are joined with no separator, so a reply
            // sent as two lines `"ab"` and `"cd"` becomes `"abcd"`.
            while ((line = bufferedReader.readLine()) != null) {
                text += line;
            }
            return text;
        } catch (Exception e) {
            // This runs inside doInBackground, so the error is kept and onFail is called from
            // onPostExecute on the main thread.
            failure = e;

            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null result means the request failed, and onFail is called here. A reply that is not a
        // JSON object is only printed, and neither callback fires.
        if (s == null && failure != null && vfgTargetCampaignFetchCallback != null) {
            vfgTargetCampaignFetchCallback.onFail(failure);
        }
        if (s != null && vfgTargetCampaignFetchCallback != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
                // `optString` returns an empty string when `"content"` is missing, so `onSuccess`
                // can receive `""` but not null.
                vfgTargetCampaignFetchCallback.onSuccess(jsonObject.optString(RESPONSE_CONTENT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
