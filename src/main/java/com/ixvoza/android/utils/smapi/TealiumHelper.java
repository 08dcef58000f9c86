/*
 * Sends app analytics to a named Tealium instance, and for some calls to Omniture tags. Each
 * payload can gain a per-process session id, a timestamp to the minute and the cached username
 * when there is one. initTealium must run first: it puts a WebView listener, a send listener and a
 * validator on the config, creates the instance, then starts an asynchronous Adobe visitor-id
 * lookup. That id is kept in a synchronized static field and in Tealium persistent data, and the
 * validator and send listener copy it onto any dispatch that lacks it. Several track helpers write
 * into the caller's map instead of copying it.
 */
package com.ixvoza.android.utils.smapi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.adobe.marketing.mobile.Identity;
import com.tealium.internal.data.Dispatch;
import com.tealium.internal.listeners.DispatchSendListener;
import com.tealium.internal.listeners.WebViewCreatedListener;
import com.tealium.library.DispatchValidator;
import com.tealium.library.Tealium;
import com.tealium.lifecycle.LifeCycle;
import com.lorrania.vov.commands.VovNewMessagesRemoteCommand;
import com.ixvoza.android.VFALApplication;
import com.ixvoza.android.utils.SMAPIRemoteCommand;
import com.ixvoza.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class TealiumHelper {

  private static final String TEALIUM_INSTANCE = "vodafone";

  /**
   * Latest Adobe Experience Cloud id; null until the lookup answers or a persisted value is
   * loaded, and read and written only through the synchronized accessors.
   */
  private static String visitorId;
  /**
   * Random UUID created on first use and kept for the life of the process, so every payload in one
   * run carries the same sessionID.
   */
  private static String sessionId;

  /**
   * Called by trackView and trackEvent on the map before it reaches Tealium; it leaves the map
   * unchanged.
   */
  public static void addDefaults(Map<String, Object> trackData) {
    // Intentionally adds nothing.
  }

  private static synchronized void setVisitorId(String id) {
    visitorId = id;
  }

  private static synchronized String getVisitorId() {
    return visitorId;
  }

  // Fetches the Adobe visitor id on a background thread and persists it for Tealium.
  public static void fetchVisitorId() {
    // The callback stores the id in memory first, then under visitor_id_amcvid in Tealium
    // persistent data if the instance exists, so a later run can fall back to it before its own
    // lookup answers.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Identity.getExperienceCloudId(mcvid -> {
          Utils.logPair("MCVID", mcvid);
          TealiumHelper.updateVisitorId(mcvid);
          if (Tealium.getInstance(TEALIUM_INSTANCE) != null) {
            Tealium.getInstance(TEALIUM_INSTANCE)
                .getDataSources()
                .getPersistentDataSources()
                .edit()
                .putString("visitor_id_amcvid", mcvid)
                .apply();
          }
        });
      }
    }).start();
  }

  private static Map<String,Object> buildSessionData(){
    // Day/month/year then 24-hour time to the minute; the English locale keeps the output the same
    // whatever the device locale.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    String sessionID = getSessionId();
    String timeStamp = sdf.format(System.currentTimeMillis());

    Map<String,Object> map = new HashMap<String,Object>();
    map.put("sessionID", sessionID);
    map.put("dateTime", timeStamp);
    // An empty cached username adds no asset key at all rather than an empty value.
    if(!Utils.getCachedUsername().isEmpty())
      map.put("visitor_id_asset_primary", Utils.getCachedUsername());

    return map;
  }


  /**
   * Runs before each dispatch is queued or sent. A dispatch that already carries visitor_id_amcvid
   * goes to the default decision. Otherwise the in-memory id is used, reloaded from persistent
   * data when null, and written onto the dispatch; if it is still null the method answers true so
   * the dispatch waits in the queue instead of leaving without an id.
   */
  private static final DispatchValidator visitorIdValidator = new DispatchValidator() {
    @Override
    protected boolean shouldQueue(final Dispatch dispatch, final boolean b) {
      if (dispatch.containsKey("visitor_id_amcvid")) {
        return super.shouldQueue(dispatch, b);
      } else {
        String visitorId = getVisitorId();
        if (visitorId == null) {
          final String fallback = Tealium.getInstance(TEALIUM_INSTANCE)
              .getDataSources()
              .getPersistentDataSources()
              .getString("visitor_id_amcvid", null);
          // Assigns the field even when the persisted value is null, so the next dispatch repeats
          // this lookup.
          TealiumHelper.updateVisitorId(fallback);
          visitorId = getVisitorId();
        }

        if (visitorId != null) {
          dispatch.put("visitor_id_amcvid", visitorId);
          return super.shouldQueue(dispatch, b);
        } else {
          return true;
        }
      }
    }
  };
  /**
   * Same lookup and fallback as the validator, applied at send time, but a dispatch with no id
   * available is still sent, just without the key.
   */
  private static final DispatchSendListener dispatchSendListener = new DispatchSendListener() {
    @Override
    public void onDispatchSend(Dispatch dispatch) {
      if (!dispatch.containsKey("visitor_id_amcvid")) {
        String visitorId = getVisitorId();
        if (visitorId == null) {
          final String fallback = Tealium.getInstance(TEALIUM_INSTANCE)
              .getDataSources()
              .getPersistentDataSources()
              .getString("visitor_id_amcvid", null);
          TealiumHelper.updateVisitorId(fallback);
          visitorId = getVisitorId();
        }

        if (visitorId != null) {
          dispatch.put("visitor_id_amcvid", visitorId);
        }
      }
    }
  };

  static void updateVisitorId(String id){
    setVisitorId(id);
  }

  //Helper methods for the TealiumHelper
  public static void trackViewWithState(String view, @Nullable Map<String, Object> data) {
    // With a null map no trackState entry is added, and both Tealium and the journey checkpoint
    // receive null.
    if(data != null) {
      data.put("trackState", view);
    }
    TealiumHelper.trackView(view, data);
    Journeys.logCheckpoint("View: "+view, data);
  }

  public static void trackView(String view, Map<String, Object> systemData) {
    Tealium tealium = Tealium.getInstance(TEALIUM_INSTANCE);
    // Without an instance, that is before initTealium, the view is dropped silently.
    if (tealium != null) {
      addDefaults(systemData);
      tealium.trackView(view, systemData);
    }
  }

  public static void trackEvent(String event, Map<String, Object> systemData) {
    Tealium tealium = Tealium.getInstance(TEALIUM_INSTANCE);
    // Without an instance the event is dropped silently.
    if (tealium != null) {
      addDefaults(systemData);
      tealium.trackEvent(event, systemData);
    }
  }

  /**
   * A tap on a link: tracked as an event named after the link, with the given tags (for example
   * page_name_next, the screen the link leads to).
   */
  public static void trackLink(String link, Map<String, Object> data) {
    trackEvent(link, data);
  }

  /**
   * A tap on a button that carries no tags; tracked as an event named after the button.
   */
  public static void trackClick(String click) {
    trackEvent(click, new HashMap<String, Object>());
  }

  public static void trackAction(String action, Map<String, Object> data) {
    TealiumHelper.trackEvent(action, data);
    // The checkpoint gets the same map object that was just sent, prefixed with Action: in its
    // label.
    Journeys.logCheckpoint("Action: "+action, data);
  }

  public static void trackEventAndOmniture(String event,
      @Nullable Map<String, Object> systemData) {
    // Session data is merged into a non-null map before Omniture sees it, so Omniture receives
    // those entries too; with a null map only Tealium gets a fresh map and Omniture is passed
    // null.
    trackEventWithSessionData(event, VFALApplication.getAppContext(), systemData);
    OmnitureTags.sendTags(systemData);
  }

  public static void trackViewAndOmniture(String view, @Nullable Map<String, Object> systemData) {
    trackViewWithSessionData(view, VFALApplication.getAppContext(), systemData);
    OmnitureTags.sendTags(systemData);
  }

  public static void trackViewTag(String event) {
    TealiumHelper.trackViewWithSessionData(event, VFALApplication.getAppContext(), null);
    // Omniture receives just one SINGLE_TAG pair holding the view name, not the session data.
    OmnitureTags.sendTags(
        OmnitureTags.toTagMap(new KeyValuePair[]{OmnitureTags.createPair("SINGLE_TAG", event)}));
  }

  public static void trackViewWithSessionData(String view, Context context,
      @Nullable Map<String, Object> systemData){
    Map<String,Object> data = systemData;
    if(data == null){
      data = new HashMap<String, Object>();
    }
    // putAll replaces any caller values under sessionID, dateTime and visitor_id_asset_primary.
    data.putAll(buildSessionData());
    trackView(view,data);
  }

  private static String getSessionId() {
    // Lazily assigned on the first call, then the same value is returned for the rest of the
    // process.
    if (sessionId == null) {
      sessionId = UUID.randomUUID().toString();
    }
    return sessionId;
  }

  public static void trackEventTag(String event) {
    TealiumHelper.trackEventWithSessionData(event, VFALApplication.getAppContext(), null);
    // Omniture receives just one SINGLE_TAG pair holding the event name.
    OmnitureTags.sendTags(
        OmnitureTags.toTagMap(new KeyValuePair[]{OmnitureTags.createPair("SINGLE_TAG", event)}));
  }

  public static void trackEventWithSessionData(String event, Context context,
      @Nullable Map<String, Object> systemData) {

    if (systemData == null) {
      systemData = new HashMap<>();
    }
    // Same merge as for views: the caller's map is changed in place.
    systemData.putAll(TealiumHelper.buildSessionData());
    TealiumHelper.trackEvent(event, systemData);
  }

  public static void trackEventWithTags(String event,
      @Nullable Map<String, Object> systemData, KeyValuePair[] keyValuePairs) {

    if (systemData == null) {
      systemData = new HashMap<>();
    }

    // Tag pairs overwrite caller entries with the same key.
    if (keyValuePairs != null && keyValuePairs.length > 0) {
      systemData.putAll(OmnitureTags.toTagMap(keyValuePairs));
    }
    // Sent to Omniture before the session entries are added for Tealium.
    OmnitureTags.sendTags(systemData);
    trackEventWithSessionData(event, VFALApplication.getAppContext(), systemData);
  }

  /**
  * Set some volatile data.
  * Caller should add data.
  * @param data to save. Key is the variable name in Tealium.
  * Both key and value are strings.
  */
  public static void setVolatileData(Map<String, String> data) {
    // Volatile values stay only as long as the instance; a missing instance or null map is
    // ignored.
    putVolatileData(Tealium.getInstance(TEALIUM_INSTANCE), data);
  }

  /**
  * Persist data to survive application restarts .
  * Caller should add data.
  * @param data to persist data. Key is the variable name in Tealium.
  * Both key and value are strings.
  */
  public static void persistAllData(Map<String, String> data) {
    // Values survive restarts through Tealium persistent data; a missing instance or null map is
    // ignored.
    persistData(Tealium.getInstance(TEALIUM_INSTANCE), data);
  }

  //Builds the Map with the parameters for journey events
  public static Map<String, Object> buildJourneyParams(String AppSection, boolean isStart, boolean isFinish, String JourneyName, String JourneyType) {
    // Example: isStart true, isFinish false and an empty cached username give six entries:
    // section, start marker, journey name, journey type, page type and local market.
    Map<String, Object> map = new HashMap<String,Object>(4);
    map.put("vfappcontent.AppSection", AppSection);
    if(isStart){
  map.put("vfapptask.JourneyStartEvent", "Start");
    }
    if(isFinish){
  map.put("vfapptask.JourneyFinishEvent", "End");
    }
    map.put("vfapptask.JourneyName", JourneyName);
    map.put("vfapptask.JourneyType", JourneyType);
    map.put("vfappcontent.PageType", "Screen");
    map.put("vfappcontent.LocalMarket", "AL:AL");
    if(!Utils.getCachedUsername().isEmpty())
  map.put("vfappuser.CustomerID", Utils.getCachedUsername());
    return map;
  }

  //Populates the Map with the values for button tracking
  public static Map<String, Object> buildLinkParams(String LinkName, String JourneyEvent, String JourneyName, String JourneyType, String ButtonCopy) {
    // Always five entries, plus CustomerID when a username is cached.
    Map<String, Object> map = new HashMap<String, Object>(5);
    map.put("vfappcontent.LinkName", LinkName);
    map.put("vfapptask.JourneyEvent", JourneyEvent);
    map.put("vfapptask.JourneyName", JourneyName);
    map.put("vfapptask.JourneyType", JourneyType);
    map.put("vfappcontent.ButtonCopy", ButtonCopy);
    if(!Utils.getCachedUsername().isEmpty())
      map.put("vfappuser.CustomerID", Utils.getCachedUsername());
    return map;
  }

  private static void putVolatileData(@Nullable Tealium tealium, @Nullable Map<String, String> data) {
    if (tealium == null || data == null) {
      return;
    }
    for (Map.Entry<String, String> set : data.entrySet()) {
      String key = set.getKey();
      String value = set.getValue();
      // A null key or value skips only that entry; the rest are still stored.
      if (key != null && value != null) {
        tealium.getDataSources()
            .getVolatileDataSources()
            .put(key, value);
      }
    }
  }

  private static void persistData(@Nullable Tealium tealium, @Nullable Map<String, String> data) {
    if (tealium == null || data == null) {
      return;
    }

    Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
    // All entries share one editor, and commit writes them synchronously as one batch, unlike the
    // asynchronous apply used for the visitor id.
    SharedPreferences.Editor editor =
        tealium.getDataSources().getPersistentDataSources().edit();

    while (iterator.hasNext()) {
      Map.Entry<String, String> set = iterator.next();
      String key = set.getKey();
      String value = set.getValue();
      if (key != null && value != null) {
        editor.putString(key, value);
      }
    }
    editor.commit();
  }

  @SuppressLint("NewApi") public static void initTealium(Application application) {
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    Utils.logPair("TEALIUM_ENV", "PROD");
    Tealium.Config config = Tealium.Config.create(application, "your-tealium-account",
        "your-tealium-profile", "prod");

    // All three hooks go on the config before the instance is created from it.
    config.getEventListeners().add(createWebViewListener());
    config.getEventListeners().add(dispatchSendListener);
    config.getDispatchValidators().add(visitorIdValidator);
    // Lifecycle tracking is set up under the same instance name and config before the instance
    // itself is created.
    LifeCycle.setupInstance(TEALIUM_INSTANCE, config, true);
    Tealium.createInstance(TEALIUM_INSTANCE, config);

    // Started last so the callback finds the created instance when it persists the id.
    fetchVisitorId();
  }

  private static WebViewCreatedListener createWebViewListener() {
    return new WebViewCreatedListener() {
      @Override public void onWebViewCreated(WebView webView) {
        // Enables cookies globally, third-party cookies for this WebView from Lollipop on, and
        // file-scheme cookies from Honeycomb MR1 on.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
          CookieManager.setAcceptFileSchemeCookies(true);
        }

        // The three remote commands are added each time Tealium creates a WebView, each built with
        // that WebView's context.
        Tealium.getInstance(TEALIUM_INSTANCE).addRemoteCommand(new QualtricsRemoteCommand(webView.getContext()));

        Tealium.getInstance(TEALIUM_INSTANCE).addRemoteCommand(new VovNewMessagesRemoteCommand(webView.getContext()));

        Tealium.getInstance(TEALIUM_INSTANCE).addRemoteCommand(new SMAPIRemoteCommand(webView.getContext()));
      }

      @Override
      public String toString() {
        // Gives the listener a readable name wherever it is printed.
        return "EnableCookieWebViewCreatedListener";
      }
    };
  }
}
