/*
 * Turns an org.json object into a HashMap, recursing so nested objects become nested Maps;
 * jsonToMap wraps the recursive toMap and catches its JSONException, so callers always get a map
 * back.
 */
package com.ixvoza.idsdk.id.utils.translator;

import android.content.Context;
import android.util.Log;

import com.ixvoza.idsdk.utils.Printer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
  private static final String TAG = "VodafoneIDSDK : " + "JsonUtils";

  private JsonUtils() {
  }

  /***
   * Converts a JSON object to a Map; returns an empty map for null or invalid input.
   */
  public static Map<String, Object> jsonToMap(Context context, JSONObject json) {
    Printer printer = Printer.getInstance(context);
    printer.d(TAG,"converting json to Map");

    // Starts empty, so both a null input and a failed conversion return an empty map rather than
    // null.
    Map<String, Object> retMap = new HashMap<>();
    if (json != null) {
      try {
        retMap = toMap(json);
      } catch (JSONException e) {
        printer.e("Exception JSONException" + Log.getStackTraceString(e));
      }
    }
    return retMap;
  }

  public static Map<String, Object> toMap(JSONObject object) throws JSONException {
    Map<String, Object> map = new HashMap<>();

    Iterator<String> keysItr = object.keys();
    while(keysItr.hasNext()) {
      String key = keysItr.next();
      Object value = object.get(key);

      // Only JSONObject values recurse; a JSONArray is stored as is, so
      // {"a":{"b":1},"c":[{"d":2}]} gives a -> Map and c -> JSONArray.
      if(value instanceof JSONObject) {
        value = toMap((JSONObject) value);
      }
      map.put(key, value);
    }
    return map;
  }

}
