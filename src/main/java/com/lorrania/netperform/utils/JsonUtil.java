package com.lorrania.netperform.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Util class with methods related to JSON data.
 */
public class JsonUtil {

    /**
     * Converts a Json from a String to a given model.
     *
     * @param obj   type to convert to
     * @param json  json data
     * @param <MDL> model type
     * @return Model class, filled with json data
     * @throws JsonSyntaxException if the specified string is not valid json
     */
    public static <MDL> MDL deserializeJson(String json, Class obj)
            throws JsonSyntaxException {
        // Unchecked cast. MDL is inferred at the call site, so a mismatch with obj throws
        // ClassCastException there. Null json gives null.
        return (MDL) new Gson().fromJson(json, obj);
    }

    /**
     * Converts a Json file contents to a given model.
     * @param context context to load resources from
     * @param fileName filename to load
     * @param obj type to convert to
     * @param <MDL> model type
     * @return MDL which is the json file converted
     * @throws IOException when file cannot be opened or accessed
     * @throws JsonSyntaxException if the specified string is not valid json
     */
    @SuppressWarnings({"SameParameterValue", "unused"})
    public static <MDL> MDL deserializeJson(Context context, String fileName, Class obj)
            throws IOException, JsonSyntaxException{
        // The asset stream is closed by readInputStreamIntoString.
        InputStream stream = context.getAssets().open(fileName);
        return (MDL) new Gson().fromJson(FileUtil.readInputStreamIntoString(stream), obj);
    }

    /**
     * Converts a Json file contents to a given model.
     * @param context context
     * @param fileName raw resource to load
     * @param obj type to convert to
     * @param <MDL> model type
     * @return MDL containing deserialized json object
     * @throws IOException when file cannot be opened or accessed
     * @throws JsonSyntaxException if the specified string is not valid json
     */
    @SuppressWarnings("SameParameterValue")
    public static <MDL> MDL deserializeJson(Context context, int fileName, Class obj)
            throws IOException, JsonSyntaxException{
        // readFileFromRaw returns null on read errors, and Gson then returns null instead of
        // throwing.
        return (MDL) new Gson().fromJson(FileUtil.readFileFromRaw(context, fileName), obj);
    }
}
