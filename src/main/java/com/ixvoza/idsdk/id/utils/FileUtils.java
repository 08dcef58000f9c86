/*
 * Loads translation strings into a Map, either from a JSON file downloaded into the app's external
 * cache or from bundled assets. getDownloadedTransifexMap reads the cached file and falls back to
 * the language asset, which itself falls back to the English asset when absent;
 * getLocalTransifexMap goes straight to the assets. Both public getters parse the text with
 * JSONObject and convert it through JsonUtils.jsonToMap, returning an empty map when the text is
 * not valid JSON.
 */
package com.ixvoza.idsdk.id.utils;

import android.content.Context;
import android.util.Log;

import com.ixvoza.idsdk.id.utils.translator.JsonUtils;
import com.ixvoza.idsdk.utils.Printer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
    private static final String TAG = "IDSdk : " + "FileUtils";
    private static final String EXCEPTION_IOEXCEPTION = "Exception IOException: ";
    private static final String JSON_FILE_TYPE = ".json";
    private static final String EN_PATH = "transifex/idapp_transifex_default_EN.json";

    private FileUtils() {

    }

    public static Map<String, Object> getDownloadedTransifexMap(Context context, String language_code) {
        Printer printer = Printer.getInstance(context);

        // Stays empty and is returned as is when parsing throws JSONException.
        Map<String, Object> localData = new HashMap<>();

        try {
            String jsonString = loadTransifexFromDownloadedFile(context, language_code);
            JSONObject jsonObject = new JSONObject(jsonString);

            //Call the jsonUtils to convert the json string to Map
            localData = JsonUtils.jsonToMap(context, jsonObject);
        } catch (JSONException ex) {
            printer.e("Exception getDownloadedTransifexMap: " + android.util.Log.getStackTraceString(ex));
        }
        return localData;
    }


    public static Map<String, Object> getLocalTransifexMap(Context context, String language_code) {
        Printer printer = Printer.getInstance(context);
        Map<String, Object> localData = new HashMap<>();

        try {
            printer.d(TAG, "Fetching local transifex");
            String jsonString = loadTransifexFromAssets(context, language_code);
            JSONObject jsonObject = new JSONObject(jsonString);

            //Call the jsonUtils to convert the json string to Map
            localData = JsonUtils.jsonToMap(context, jsonObject);
        } catch (JSONException ex) {
            printer.e("Exception JSONException: " + android.util.Log.getStackTraceString(ex));
            printer.e(TAG, ex.getMessage());
        }
        return localData;
    }


    /**
     * With no cache directory, no file, a failed open, or an IOException while reading the
     * downloaded file, the bundled assets are read instead.
     */
    private static String loadTransifexFromDownloadedFile(Context context, String language_code) {
        Printer printer = Printer.getInstance(context);
        String transifexJson = null;
        InputStream inputStream = null;

        // get file URI -> open InputStream -> read json string -> close stream
        try {
            File sdCard = getExternalCacheDirectory(context);

            // Without an external storage directory the cached file cannot exist, so the assets
            // are used.
            if (sdCard == null || sdCard.getAbsolutePath() == null) {
                printer.e(TAG, "externalCacheDir is null!");
                return loadTransifexFromAssets(context, language_code);
            }

            // For example language_code "fr" gives <cacheDir>/transifex/fr/transifex.json; the
            // code is used as given here, but upper-cased for the asset name.
            File midFile = new File(sdCard.getAbsolutePath() + "/transifex/" + language_code + "/transifex.json");

            if (!midFile.exists()) {
                printer.e(TAG, "transifexFilePath not present!");
                return loadTransifexFromAssets(context, language_code);
            }

            printer.d(TAG, "Transifex file present.");
            try {
                inputStream = new FileInputStream(midFile);
            } catch (FileNotFoundException ex) {
                printer.e("Exception FileNotFoundException: " + android.util.Log.getStackTraceString(ex));
                printer.e(TAG, "FileNotFoundException. Load default!");
                return loadTransifexFromAssets(context, language_code);
            } catch (Exception ex) {
                printer.e("Exception: " + android.util.Log.getStackTraceString(ex));
                printer.e(TAG, "FileNotFoundException. Load default!");
                return loadTransifexFromAssets(context, language_code);
            }
            // An IOException while reading is caught below and replaced by the asset text.
            transifexJson = getJsonFromStream(printer, inputStream);
        } catch (IOException ex) {
            printer.e(EXCEPTION_IOEXCEPTION + android.util.Log.getStackTraceString(ex));
            transifexJson = loadTransifexFromAssets(context, language_code);
        } finally {
            // getJsonFromStream already closes the stream; closing a FileInputStream again has no
            // effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                printer.e("Exception: IO : " + android.util.Log.getStackTraceString(ex));
            }

        }
        return transifexJson;
    }


    private static String loadTransifexFromAssets(Context context, String language_code) {
        // For example "fr" gives transifex/transifex_FR.json, with EN_PATH as the fallback when
        // that asset is missing.
        String assetPath = "transifex/transifex_" + language_code.toUpperCase() + JSON_FILE_TYPE;
        return getDataFromAssetFiles(context, assetPath, EN_PATH);

    }


    private static String getDataFromAssetFiles(Context context, String assetFilePath, String defaultFilePath) {
        Printer printer = Printer.getInstance(context);

        printer.d("get data from assestfile : " + assetFilePath);
        printer.d("get data from defaultFile : " + defaultFilePath);

        String json;
        InputStream is = null;
        try {
            // get input stream for transifex file
            try {
                is = context.getAssets().open(assetFilePath);
            } catch (FileNotFoundException ex) {
                is = context.getAssets().open(defaultFilePath);
                // Logged after the English fallback has opened; if that file is missing too, its
                // FileNotFoundException reaches the outer catch and null is returned.
                printer.e("Exception IOException: " + android.util.Log.getStackTraceString(ex));
            }
            json = getJsonFromStream(printer, is);
        } catch (IOException ex) {
            printer.e("Exception IOException: " + android.util.Log.getStackTraceString(ex));
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                printer.e("Exception:IO:  " + android.util.Log.getStackTraceString(ex));
            }
        }
        return json;
    }

    /**
     * Reads the stream with one read into a buffer sized by available(), logs the byte count read,
     * closes the stream and decodes the bytes as UTF-8.
     */
    private static String getJsonFromStream(Printer printer, InputStream is) throws IOException {
        String json;
        int size = is.available();
        byte[] buffer = new byte[size];
        printer.d(is.read(buffer));
        is.close();
        json = new String(buffer, StandardCharsets.UTF_8);
        return json;
    }

    /**
     * Prefers the external cache directory and otherwise uses the first external files directory;
     * returns null when neither is available.
     */
    public static File getExternalCacheDirectory(final Context context) {
        File sdCard = context.getExternalCacheDir();
        if (sdCard == null) {
            Log.w(TAG, "externalCacheDir is null from getExternalCacheDir()");
            File[] dirs = context.getExternalFilesDirs(null);
            // The first entry is primary storage and can be null when that storage is unavailable,
            // which leaves sdCard null.
            if (dirs != null && dirs[0] != null) {
                sdCard = new File(dirs[0].getAbsolutePath());
                Log.d(TAG, "getExternalFilesDirs() : " + sdCard);
            }
        }
        return sdCard;
    }
}
