/*
 * Holds the app's launch properties (localized page texts, fault messages, menu items, regex
 * config and store locator cities) as one shared parsed response. Raw JSON comes from
 * loadLaunchData, which prefers the copy cached under the LP_DATA preference and otherwise reads
 * the bundled asset for the current language. loadFromJson parses it, accepts it only when pages
 * and config are present, adds the store locator cities, caches it back and makes it current. The
 * lookup methods read that current response, so loadFromJson must have succeeded before any of
 * them is called. A missing text key comes back as a marker string unless missing keys are hidden
 * globally.
 */
package com.ixvoza.android.features.splash.business;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.model.ResponseLPFaultsItem;
import com.ixvoza.android.service.model.ResponseLPMenuItem;
import com.ixvoza.android.service.model.ResponseLPPageItem;
import com.ixvoza.android.service.model.ResponseLPPages;
import com.ixvoza.android.service.responses.LaunchPropertiesResponse;
import com.ixvoza.android.utils.GlobalConfig;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LaunchProperties {

    // Page and feature keys
    public static final String globalPage = "global";
    public static final String termsPage = "terms";
    public static final String gdprPage = "gdpr";
    public static final String registerPage = "register";
    public static final String forgotPasswordPage = "forgotPassword";
    public static final String securityQuestionsPage = "securityQuestions";
    public static final String bundlesPage = "bundles";
    public static final String tutorialPage = "tutorial";
    public static final String faqsPage = "faqs";
    public static final String faqsPrepayPage = "faqs_prepay";
    public static final String rechargePage = "recharge";
    public static final String dashboardPage = "dashboard";
    public static final String loginPage = "login";
    public static final String usagePage = "usage";
    public static final String myAccountPage = "myaccount";
    public static final String roamingPage = "roaming";
    public static final String settingsPage = "settings";
    public static final String settingsOtherPage = "settingsotherpage";
    public static final String sosCreditPage = "sosCredit";
    public static final String shareAppPage = "shareApp";
    public static final String storeLocatorPage = "storeLocator";
    public static final String support247Page = "support247";
    public static final String loyaltyPage = "loyalty";
    public static final String shakePage = "shake";
    public static final String magicBox = "magicBox";
    public static final String pageLoveBox = "LoveBox";
    public static final String pageVodafoneDay = "vodafoneDay";
    public static final String pageMigration = "Migration";
    public static final String vodafoneShare = "VodafoneShare";
    public static final String fingerprint = "fingerprint";
    public static final String callMeBack = "CallMeBack";
    public static final String complaintTracking = "ComplaintTracking";
    public static final String cola = "cola";
    public static final String reward = "reward";
    /**
     * Pages with no field of their own above: the shared labels (loyalty, roaming, privacy and
     * terms texts), the HTML texts, and the credit-sharing screen.
     */
    public static final String labels = "labels";
    public static final String htmlTexts = "htmlTexts";
    public static final String VODAFONE_SHARING_PAGE = "vodafoneSharing";

    // The names some callers use for the pages above
    public static final String GLOBAL_PAGE = globalPage;
    public static final String SETTINGS = settingsPage;
    public static final String GDPR = gdprPage;
    public static final String SOS_CREDIT_PAGE = sosCreditPage;
    public static final String SUPPORT247 = support247Page;
    /**
     * supportLabels is the same key as SUPPORT247, so both read the support247 page.
     */
    public static final String supportLabels = support247Page;
    public static final String COMPLAINT_TRACKING = complaintTracking;
    public static final String pageCallMeBack = callMeBack;
    public static final String LAUNCH_SECTION_NAME_MAGIC_BOX = magicBox;

    /**
     * The parsed response every lookup reads. It stays null until loadFromJson accepts a document,
     * and a rejected document leaves the previous one in place.
     */
    private LaunchPropertiesResponse launchPropertiesResponse;

    private static LaunchProperties instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static LaunchProperties getInstance() {
        if (instance == null) {
            instance = new LaunchProperties();
        }
        return instance;
    }

    private String getConfigFileName() {
        // Any language other than "al" falls back to the English asset.
        return "al".equals(Utils.getLanguage()) ? "lp_al.json" : "lp_en.json";
    }

    public String getPageValue(String pageName, String fieldName) {
        // Uses type 0, so this returns the item's value rather than its text.
        return getPageItemValue(pageName, fieldName, 0);
    }

    public ResponseLPPages findPage(String page) {
        // Linear, case-sensitive search by page name that returns null when nothing matches. It
        // dereferences the current response, so it needs a document already loaded.
        for (ResponseLPPages responseLPPages : launchPropertiesResponse.getPages()) {
            if (responseLPPages.getPage().equals(page)) {
                return responseLPPages;
            }
        }
        return null;
    }

    public ResponseLPFaultsItem findFault(String faultKey) {
        // Faults with a null key are skipped, and the first whose key equals faultKey is returned.
        for (ResponseLPFaultsItem item : launchPropertiesResponse.getFaults()) {
            if (item.getKey() != null) {
                if (item.getKey().equals(faultKey)) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getFaultValue(String faultKey) {
        boolean wasFound = false;
        String text = "";

        // A null or empty key skips the search and counts as not found.
        if(faultKey != null && !faultKey.equals("")) {
            ResponseLPFaultsItem item = findFault(faultKey);
            if (item != null) {
                text = item.getValue();
                wasFound = true;
            }
        }

        // The marker returned for a missing key: language "en" and key "E1" give "pnd_en_E1", and
        // a null key gives a marker ending in "null".
        String notFoundKey = "pnd_" + Utils.getLanguage() + "_" + faultKey;

        // A found key yields its text, or "" when that text is blank. A missing key yields the
        // marker, unless GlobalConfig.hideMissingKeys is set, in which case it also yields "".
        return (wasFound || GlobalConfig.hideMissingKeys) ? (Utils.isBlank(text)) ? "" : text : notFoundKey;
    }

    /**
     * @param type 0 returns the item's value, 1 returns its text
     */
    public String getPageItemValue(String pageName, String fieldName, int type) {
        ResponseLPPages page  = findPage(pageName);
        String notFoundKey = "pnd_" + Utils.getLanguage() + "_" + fieldName;
        boolean wasFound = false;
        String text = "";
        if (page != null) {
            // The loop has no break, so if a page holds the same key twice, the last match wins.
            for (ResponseLPPageItem responseLPPageItem : page.getItems()) {
                if (responseLPPageItem.getKey().equals(fieldName)) {
                    // A type other than 0 or 1 still marks the key as found but leaves text empty,
                    // so the result is "".
                    if(type == 0) text = responseLPPageItem.getValue();
                    else if(type == 1)text = responseLPPageItem.getText();
                    wasFound = true;
                }
            }
        }
        return (wasFound || GlobalConfig.hideMissingKeys) ? (Utils.isBlank(text)) ? "" : text : notFoundKey;
    }

    /**
     * Reads the bundled launch properties file for the current language
     *
     * @param context Context used to open the assets
     * @return File content, or null if it could not be read
     */
    private String readAssetFile(Context context) {
        String content = null;

        try {
            String configFileName = getConfigFileName();
            InputStream is = context.getAssets().open(configFileName);
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            content = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // On an IOException null is returned. Gson maps a null string to null, so loadFromJson
            // then rejects it and keeps the current response.
            Utils.logException(ex);
        }
        return content;
    }

    public String loadLaunchData(Context context) {
        // The cached copy written by saveData wins over the asset, so the asset is read only when
        // LP_DATA is blank, as after reset.
        String preferencesData = Preferences.getString("LP_DATA");
        if (!Utils.isBlank(preferencesData)) {
            return preferencesData;
        }
        return readAssetFile(context);
    }

    public ResponseLPConfig.Regex getRegex() {
        // Needs a loaded response. Its config is non-null because loadFromJson checks that before
        // accepting a document.
        return launchPropertiesResponse.getConfig().getRegex();
    }

    public List<String> getStoreLocatorCities(){

        // This holds the list filled by parseStoreLocatorCities when the raw JSON carried the
        // cities object under config.
        return launchPropertiesResponse.getStoreLocatorCities();

    }

     public void loadFromJson(String data) {
        Gson gson = new Gson();
        LaunchPropertiesResponse temp = gson.fromJson(data, LaunchPropertiesResponse.class);
        // Accepts only documents with both pages and config, since findPage and getRegex
        // dereference them. Otherwise neither the current response nor the cache changes.
        if (temp != null && temp.getPages() != null && temp.getConfig() != null) {
            // Cities are read from the raw JSON rather than the mapped object. This must run
            // before saveData so that the cached copy includes them.
            parseStoreLocatorCities(data, temp);
            saveData(temp);
            launchPropertiesResponse = temp;
        }
    }

    public List<ResponseLPMenuItem> getMenuItems() {
        // Sorts the stored menu list in place, so the response itself is reordered: orders 3, 1, 2
        // come back as 1, 2, 3. Collections.sort is stable, so items with equal orders keep their
        // relative position.
        Collections.sort(launchPropertiesResponse.getMenu(), new Comparator<ResponseLPMenuItem>() {
            @Override
            public int compare(ResponseLPMenuItem item, ResponseLPMenuItem item1) {
                return item.getOrder() - item1.getOrder();
            }
        });
        return launchPropertiesResponse.getMenu();
    }

    public void saveData(LaunchPropertiesResponse temp) {
        Gson gson = new Gson();
        // Serialises the mapped object, not the raw input, so the cache keeps only what
        // LaunchPropertiesResponse holds, including the cities set on it.
        String jsonToSave = gson.toJson(temp);
        Preferences.putString("LP_DATA", jsonToSave);
    }

    public void saveHash() {
        if (getResponse() != null) {
            if(getResponse().getConfig() != null) {
                // LP_HASH is written only when a loaded response has a non-blank config hash. The
                // presenter sends this stored hash with its next launch properties request.
                if (!Utils.isBlank(getResponse().getConfig().getHash())) {
                    Preferences.putString("LP_HASH", getResponse().getConfig().getHash());
                }
            }
        }
    }

    public void reset(Context context) {
        // Clearing LP_DATA first makes loadLaunchData read the bundled asset. loadFromJson then
        // writes that content back as the new cache.
        Preferences.putString("LP_DATA", null);
        String rawData;
        rawData = loadLaunchData(context);
        loadFromJson(rawData);
    }

    public LaunchPropertiesResponse getResponse() {
        return launchPropertiesResponse;
    }

    public void parseStoreLocatorCities(String data, LaunchPropertiesResponse temp) {
        try {
            // Skips null, blank and "{}" input.
            if (data != null && !Utils.isBlank(data) && !data.equals("{}")) {
                List<String> storeLocatorList = null;
                JsonElement jsonElement = new JsonParser().parse(data);
                // A root that is not an object, or a missing config object, throws here. The
                // exception is caught below, and the cities stay unset.
                JsonObject jsonObject = (JsonObject) jsonElement;
                JsonObject config = jsonObject.getAsJsonObject("config");
                JsonObject storeLocator_ls_store_finder_cities = config.getAsJsonObject("storeLocator_ls_store_finder_cities");
                if (storeLocator_ls_store_finder_cities != null) {
                    storeLocatorList = new ArrayList<String>();
                    // Collects the values of the cities object in entry order and ignores the
                    // keys, so {"1":"A","2":"B"} gives [A, B].
                    for (Map.Entry<String, JsonElement> entry : storeLocator_ls_store_finder_cities.entrySet()) {
                        storeLocatorList.add(entry.getValue().getAsString());
                    }
                    temp.setStoreLocatorCities(storeLocatorList);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged, and loadFromJson still accepts the document without
            // cities.
            Utils.logDebug(ex.toString());
        }
    }
}
