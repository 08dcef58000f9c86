/*
 * Loads app settings from JSON text and applies them. readConfigurationFile joins the stream's
 * lines, getConfiguration maps them with Gson onto the language and country fields, and
 * setupLocale pushes those two values into an Android Configuration and the JVM default locale.
 * The full parsed object is also kept, so callers can read keys that have no field.
 */
package com.lorrania.commonutils.config;

import android.content.res.Configuration;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrania.commonutils.logger.VFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class VFConfiguration {

  private static final String LOG_TAG = "VFConfiguration";
  /**
   * Gson fills these from JSON keys of the same name.
   */
  protected String language;
  protected String country;

  protected JsonObject jsonObject;

  public static VFConfiguration getConfiguration(String readConfigurationFile) {
    Gson gson = new Gson();
    JsonElement jsonObject = gson.fromJson(readConfigurationFile, JsonElement.class);

    VFConfiguration object = gson.fromJson(jsonObject, VFConfiguration.class);

    // This replaces the field with the whole top-level object after mapping. Empty input makes
    // Gson return null, and a non-object top level makes getAsJsonObject throw.
    object.jsonObject = jsonObject.getAsJsonObject();

    return object;
  }

  public static String readConfigurationFile(InputStream resourceId) {
    StringBuilder jsonString = new StringBuilder();
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(resourceId));
      String line;
      while ((line = in.readLine()) != null) {
        jsonString.append(line).append('\n');
      }
    } catch (IOException e) {
      // On a read error, whatever text was gathered so far (possibly empty) is still returned. The
      // stream is not closed here.
      VFLog.e(LOG_TAG, "error occurred when parsing json with configuration");
    }
    return jsonString.toString();
  }

  public static void setupLocale(Configuration config, VFConfiguration vfConfig) {
    // Locale's constructor throws if language or country is null, for example when the JSON lacked
    // those keys.
    config.setLocale(new Locale(vfConfig.language, vfConfig.country));

    // From API 24 the configuration holds a locale list, and entry 0 is the locale just set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Locale.setDefault(config.getLocales().get(0));
    } else {
      //noinspection deprecation
      Locale.setDefault(config.locale);
    }
  }

  public String getCountry() {
    return country;
  }

  public JsonObject getJsonObject() {
    return jsonObject;
  }

  public String getLanguage() {
    return language;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setJsonObject(JsonObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  public void setLanguage(String language) {
    this.language = language;
  }
}
