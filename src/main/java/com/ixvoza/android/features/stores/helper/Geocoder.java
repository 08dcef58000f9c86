/*
 * Turns a Location into a short address string by calling the Google Maps Geocoding web service
 * off the main thread. reverseGeocode starts a GetAddressFromLocation task on AsyncTask's thread
 * pool. doInBackground sends the request, keeps the raw JSON in responseText and the first part of
 * the first formatted address in address. onPostExecute then hands both to the listener on the
 * main thread. The listener is held through a WeakReference, so a pending request does not keep it
 * reachable, and no callback is made if it is gone by then.
 */
package com.ixvoza.android.features.stores.helper;

import android.location.Location;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ixvoza.android.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class Geocoder {


    /**
     * Uses the thread pool executor, so several lookups may run at once; each task keeps its
     * results in its own fields.
     */
    public static void reverseGeocode(Location location, WeakReference<GeocoderListener> listener, String language) {
        new Geocoder.GetAddressFromLocation(location, listener, language).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface GeocoderListener {
        void onAddressFound(String address, String response);
        void onAddressError(String error);
    }

    /**
     * Results pass from doInBackground to onPostExecute through the responseText and address
     * fields rather than the return value, which is always null.
     */
    public static class GetAddressFromLocation extends AsyncTask {

        String responseText;
        String address;
        Location location;
        WeakReference<GeocoderListener> listener;
        String language;

        public GetAddressFromLocation(Location location, WeakReference<GeocoderListener> listener, String language) {
            this.location = location;
            this.listener = listener;
            this.language = language;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (listener != null && listener.get() != null && Utils.isAlive(listener)) {
                // A non-blank responseText counts as success even when parsing failed, because it
                // is set before parsing; in that case address is still null when passed on.
                if (!Utils.isBlank(responseText)) {
                    listener.get().onAddressFound(address,responseText);
                } else listener.get().onAddressError("Could not receive address");

            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                StringBuilder stringBuilder;
                String result = null;
                InputStream inputStream = null;
                // Builds the query tail, e.g. language "de" gives "&sensor=false&language=de"; a
                // null language is appended as the text "null".
                String language = "&sensor=false&language="+this.language;
                String key = "&key=YOUR_API_KEY";

                Utils.logPair("Geocoder","Building URL...");
                URL url = new URL("https://maps.googleapis.com/maps/api/geocode/json?latlng="+location.getLatitude()+","+location.getLongitude()+language+key);
                // the API key is kept out of the log
                Utils.logPair("Geocoder","URL IS  ---> "+url.toString().replace(key, "") );
                Utils.logPair("Geocoder","Sending request...");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The request is sent as POST with every parameter in the query string and no
                // body; the connect timeout is 1000 * 60 = 60,000 ms.
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(1000 * 60);

                try {
                    inputStream = urlConnection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    InputStreamReader streamReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    stringBuilder = new StringBuilder();

                    String data;
                    // Reads the body line by line and re-adds a newline after each, since readLine
                    // strips line endings.
                    while((data = bufferedReader.readLine())!=null){
                        stringBuilder.append(data + "\n");
                    }
                    bufferedInputStream.close();
                    result = stringBuilder.toString();
                    responseText = result;
                    Utils.logPair("Geocoder","Response ---> "+responseText);

                    Gson gson = new Gson();
                    GeocoderResponse jresp = gson.fromJson(responseText, GeocoderResponse.class);

                    // Only the first result is used; an empty "results" array makes get(0) throw,
                    // which the catch below logs, leaving address null while responseText is
                    // already set.
                    String[] adr = jresp.getGeocodes().get(0).getAddress().split(",");

                    // address is the text before the first comma of formatted_address, e.g. "12
                    // Main St, Springfield, USA" gives "12 Main St".
                    address = adr[0] != null ? adr[0] : "";

                } catch (Exception e) {
                    Utils.logPair("Geocoder",e.toString());
                }


            } catch(Exception ex) {
                // The outer catch covers building the URL and opening the connection; a failure
                // there leaves responseText null, so onPostExecute reports "Could not receive
                // address".
                Utils.logPair("Geocoder",ex.toString());
            }

            return null;
        }
    }
}
