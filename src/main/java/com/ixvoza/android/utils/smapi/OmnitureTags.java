/*
 * Turns integer tracking codes into analytics calls on TealiumHelper. trackPageView is the main
 * entry point. Each code it knows becomes one of four calls: a view tagged with page_name, a
 * click, an action, or a link tagged with page_name_next to name where the tap leads. Any other
 * code is handed to trackEvent with a null pair array. trackEvent handles codes whose tags come
 * from the caller as KeyValuePair arguments built with createPair, plus one code that stores
 * visitor and page context instead of sending anything. singleTagMap and toTagMap build a fresh
 * HashMap for each call, and sendTags writes a map to the debug log.
 */
package com.ixvoza.android.utils.smapi;

import androidx.annotation.Nullable;

import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and is used without an instance. The only state it holds is the six
 * public static tag-key strings below, which are read at each call.
 */
public class OmnitureTags {

    /**
     * These tag keys become map keys in the calls below. They are public, static and not final, so
     * reassigning one at run time changes the key that every later call sends. Callers that build
     * pairs with createPair can reuse them so their keys match the ones used here.
     */
    public static String eventName = "event_name";
    public static String visitorCustomerNameFirst = "visitor_customer_name_first";
    public static String productPrice = "product_price";
    /**
     * pageLocale, pageCountry and pageChannel make up the page context that trackEvent code 230
     * sets. trackPageView code 79 sends pageLocale again and leaves the other two as they are.
     */
    public static String pageLocale = "page_locale";
    public static String pageCountry = "page_country";
    public static String pageChannel = "page_channel";

    /**
     * Dispatches codes whose tag data comes from the caller, and each case decides how params is
     * used. A call with no extra arguments passes an empty array, while the fallback in
     * trackPageView passes an explicit null. The view case and toTagMap treat both the same way,
     * but the 10000-range cases pass the array on to trackEventWithTags unchanged. Codes with no
     * case here, such as 28 or 82 when they arrive from trackPageView, do nothing.
     */
    public static void trackEvent(int trackCode, @Nullable KeyValuePair... params) {
        switch (trackCode) {
            // The view names for these codes are supplied by the caller, unlike the fixed names in
            // trackPageView, so these codes have no view case of their own in that method.
            case 20:
            case 116:
            case 117:
            case 121:
            case 122:
            case 205:
            case 207:
                // the first pair's value names the tracked view
                if (params != null && params.length > 0) {
                    // Every pair, including the one that supplied the name, goes into the tag map.
                    // Example: trackEvent(20, createPair("page_name", "Bundles"),
                    // createPair(productPrice, 500)) calls trackView with the first pair's
                    // getStringValue() as the name and the map {page_name=Bundles,
                    // product_price=500}. With null or no pairs nothing is sent, which is what
                    // trackPageView(20) leads to.
                    TealiumHelper.trackView(params[0].getStringValue(), toTagMap(params));
                }
                break;
            case 302:
                // Unlike the view case, this case still runs with no pairs. toTagMap turns null or
                // an empty array into an empty map, so the link for code 302 or 303 is tracked
                // with no tags.
                TealiumHelper.trackLink("Data Cap value change", toTagMap(params));
                break;
            case 303:
                TealiumHelper.trackLink("Net Perform Privacy value change", toTagMap(params));
                break;
            // Sends no event. It only stores visitor and page context through persistAllData (visitor)
            // and setVolatileData (page). This is the only place in the class that sets country and channel.
            case 230:

                // Two separate maps are needed because visitor data and page data go to two
                // different TealiumHelper calls below.
                Map<String, String> userParams = new HashMap<>();
                Map<String, String> localeContext = new HashMap<>();
                // The name is read from the profile stored for the national number that is
                // currently cached. Which profile that is depends on whatever Utils has cached at
                // the moment this code runs.
                String customerFirstName = CacheManager.getProfileName(Utils.getCachedNationalNumber());

                // A blank result falls back to the fixed "Thank you!" text, so every call puts the
                // visitor_customer_name_first key into the visitor map.
                if(!Utils.isBlank(customerFirstName))
                    userParams.put(visitorCustomerNameFirst, customerFirstName);
                else
                    userParams.put(visitorCustomerNameFirst, "Thank you!");

                // Only the exact language code "al" selects al_AL, and any other value, such as
                // "en", gets en_US. trackPageView code 79 repeats this rule, so a change to the
                // mapping has to be made in both places.
                if (Utils.getLanguage().equals("al"))
                    localeContext.put(pageLocale, "al_AL");
                else
                    localeContext.put(pageLocale, "en_US");

                // Country and channel are fixed strings, while the locale above changes with the
                // current language.
                localeContext.put(pageCountry, "AL");
                localeContext.put(pageChannel, "My Vodafone");

                // The visitor map goes to persistAllData and the page map to setVolatileData. A
                // new visitor key therefore belongs in userParams, and a new page key belongs in
                // localeContext.
                TealiumHelper.persistAllData(userParams);
                TealiumHelper.setVolatileData(localeContext);
                break;

            // Each event code sends its name twice: as the first argument, and as the event_name
            // tag in a one-pair map built with createPair and toTagMap. For 10000 that map is
            // {event_name=lm_topup_complete}. The caller's params are not merged into this map.
            // They go on as the raw array, which is null when the code arrived through the
            // fallback in trackPageView.
            case 10000:
                TealiumHelper.trackEventWithTags("lm_topup_complete", toTagMap(createPair(eventName, "lm_topup_complete")), params);
                break;
            case 10001:
                TealiumHelper.trackEventWithTags("lm_bundle_activation", toTagMap(createPair(eventName, "lm_bundle_activation")), params);
                break;
            case 10002:
                TealiumHelper.trackEventWithTags("lm_shakeoffer_not_available", toTagMap(createPair(eventName, "lm_shakeoffer_not_available")), params);
                break;
            case 10003:
                TealiumHelper.trackEventWithTags("lm_shake_not_used", toTagMap(createPair(eventName, "lm_shake_not_used")), params);
                break;
            case 10004:
                TealiumHelper.trackEventWithTags("lm_inactive_welcome", toTagMap(createPair(eventName, "lm_inactive_welcome")), params);
                break;
            case 10005:
                TealiumHelper.trackEventWithTags("lm_cacacolapromo", toTagMap(createPair(eventName, "lm_cacacolapromo")), params);
                break;
            // 10006 and 10007 have no case here because trackPageView handles them as fixed views.
            // As a result, the event codes in this switch skip from 10005 to 10008.
            case 10008:
                TealiumHelper.trackEventWithTags("lm_summerpromopre", toTagMap(createPair(eventName, "lm_summerpromopre")), params);
                break;
            case 10009:
                TealiumHelper.trackEventWithTags("lm_summerpromopost", toTagMap(createPair(eventName, "lm_summerpromopost")), params);
                break;
            case 10010:
                TealiumHelper.trackEventWithTags("lm_summerpromonext", toTagMap(createPair(eventName, "lm_summerpromonext")), params);
                break;
            case 10011:
                TealiumHelper.trackEventWithTags("lm_my_day", toTagMap(createPair(eventName, "lm_my_day")), params);
                break;
            // An unknown code is ignored without an error, so a mistyped code sends nothing and
            // gives no sign that it did.
            default:
                break;
        }
    }

    /**
     * Thin wrapper over the KeyValuePair constructor. The value is an Object, so strings and
     * numbers alike can be passed, and toTagMap later reads it back through getValue().
     */
    public static KeyValuePair createPair(String key, Object value) {
        return new KeyValuePair(key, value);
    }

    /**
     * Takes only a code, because every tag value here is fixed in its case, so codes that need
     * caller data must call trackEvent directly. Java matches switch cases by value, so the order
     * of cases has no effect. Each case value may appear only once in a switch, so reusing a
     * number already listed stops the class from compiling.
     */
    public static void trackPageView(int trackCode) {
        switch (trackCode) {
            case 1:
                // In each view case in this method, the view name and the page_name tag are the
                // same string, so keep the two in step when renaming a screen.
                TealiumHelper.trackView("Log in to My Vodafone", singleTagMap("page_name", "Log in to My Vodafone"));
                break;
            case 2:
                // Actions pass null in place of a tag map, and only codes 2, 10 and 11 use
                // trackAction.
                TealiumHelper.trackAction("Wrong number or password", null);
                break;
            case 3:
                TealiumHelper.trackView("Get Pin Register", singleTagMap("page_name", "Get Pin Register"));
                break;
            case 4:
                TealiumHelper.trackView("Validate Pin Register", singleTagMap("page_name", "Validate Pin Register"));
                break;
            case 5:
                TealiumHelper.trackView("Validate Pin Error Register", singleTagMap("page_name", "Validate Pin Error Register"));
                break;
            case 6:
                TealiumHelper.trackView("Validate Pin Error Forgot Password", singleTagMap("page_name", "Validate Pin Error Forgot Password"));
                break;
            case 7:
                TealiumHelper.trackView("Set Password Register", singleTagMap("page_name", "Set Password Register"));
                break;
            case 8:
                TealiumHelper.trackView("Password mismatch Register", singleTagMap("page_name", "Password mismatch Register"));
                break;
            case 9:
                TealiumHelper.trackView("My Services", singleTagMap("page_name", "My Services"));
                break;
            case 10:
                TealiumHelper.trackAction("Burger Menu", null);
                break;
            case 11:
                TealiumHelper.trackAction("The answer is not correct", null);
                break;
            case 12:
                TealiumHelper.trackView("Dashboard", singleTagMap("page_name", "Dashboard"));
                break;
            case 13:
                TealiumHelper.trackView("Balance Dashboard", singleTagMap("page_name", "Balance Dashboard"));
                break;
            case 14:
                TealiumHelper.trackView("Out of bundle charges", singleTagMap("page_name", "Out of bundle charges"));
                break;
            case 15:
                TealiumHelper.trackView("My account", singleTagMap("page_name", "My account"));
                break;
            case 16:
                TealiumHelper.trackView("My Usage", singleTagMap("page_name", "My Usage"));
                break;
            case 17:
                TealiumHelper.trackView("Recharge", singleTagMap("page_name", "Recharge"));
                break;
            case 18:
                TealiumHelper.trackView("Recharge history", singleTagMap("page_name", "Recharge history"));
                break;
            case 19:
                TealiumHelper.trackView("Recharge Confirmation", singleTagMap("page_name", "Recharge Confirmation"));
                break;
            case 21:
                TealiumHelper.trackView("Settings", singleTagMap("page_name", "Settings"));
                break;
            case 22:
                TealiumHelper.trackView("Edit your profile", singleTagMap("page_name", "Edit your profile"));
                break;
            case 23:
                TealiumHelper.trackView("Change language", singleTagMap("page_name", "Change language"));
                break;
            case 24:
                TealiumHelper.trackView("Terms and Conditions", singleTagMap("page_name", "Terms and Conditions"));
                break;
            case 25:
                TealiumHelper.trackView("General", singleTagMap("page_name", "General"));
                break;
            // Codes 26 and 27 record the same view with the same tag, so the tracked data cannot
            // tell them apart.
            case 26:
            case 27:
                TealiumHelper.trackView("Recharge Terms and Conditions", singleTagMap("page_name", "Recharge Terms and Conditions"));
                break;
            case 29:
                TealiumHelper.trackView("Tutorial 1", singleTagMap("page_name", "Tutorial 1"));
                break;
            case 30:
                TealiumHelper.trackView("Tutorial 2", singleTagMap("page_name", "Tutorial 2"));
                break;
            case 31:
                TealiumHelper.trackView("Tutorial 3", singleTagMap("page_name", "Tutorial 3"));
                break;
            case 32:
                TealiumHelper.trackView("Vodafone Happy", singleTagMap("page_name", "Vodafone Happy"));
                break;
            case 33:
                TealiumHelper.trackView("Family", singleTagMap("page_name", "Family"));
                break;

// Clicks
            case 34:
                // Clicks carry only a label, with no tag map. The link cases further on also send
                // page_name_next to say where the tap leads.
                TealiumHelper.trackClick("Log in Click");
                break;
            case 35:
                TealiumHelper.trackClick("Forgot password Click");
                break;
            case 36:
                TealiumHelper.trackClick("Register now Click");
                break;
            case 37:
                TealiumHelper.trackClick("Get Pin");
                break;
            case 38:
                TealiumHelper.trackClick("Back Get Pin Click");
                break;
            case 39:
                TealiumHelper.trackClick("Go Validate Pin Click");
                break;
            case 40:
                TealiumHelper.trackClick("Back Validate Pin Click");
                break;
            case 41:
                TealiumHelper.trackClick("Save Password Click");
                break;
            case 42:
                TealiumHelper.trackClick("Back Save Password Click");
                break;
            case 43:
                TealiumHelper.trackClick("Back Set Password Click");
                break;
            case 44:
                TealiumHelper.trackClick("Login with another account Click");
                break;
            case 45:
                // page_name_next holds the name of the view expected next. Here it matches the
                // name sent by the Dashboard view in code 12, so the link and the view that
                // follows it can be matched by that string.
                TealiumHelper.trackLink("Home Click", singleTagMap("page_name_next", "Dashboard"));
                break;
            case 46:
                TealiumHelper.trackLink("My account Click", singleTagMap("page_name_next", "My account"));
                break;
            case 47:
                TealiumHelper.trackLink("My usage Click", singleTagMap("page_name_next", "My Usage"));
                break;
            case 48:
                TealiumHelper.trackLink("Recharge Click", singleTagMap("page_name_next", "Recharge"));
                break;
            case 49:
                TealiumHelper.trackLink("Bundles Click", singleTagMap("page_name_next", "Bundles"));
                break;
            case 50:
                TealiumHelper.trackLink("Settings Click", singleTagMap("page_name_next", "Settings"));
                break;
            case 51:
                TealiumHelper.trackLink("Logout Click", singleTagMap("page_name_next", "Log in to My Vodafone"));
                break;
            case 52:
                // The page_name_next key is sent even when no destination is named, with an empty
                // string as its value rather than the key being left out.
                TealiumHelper.trackLink("Send SMS Click", singleTagMap("page_name_next", ""));
                break;
            case 53:
                TealiumHelper.trackLink("My Services Click", singleTagMap("page_name_next", "My Services"));
                break;
            case 54:
                TealiumHelper.trackLink("Vodafone Happy", singleTagMap("page_name_next", "Vodafone Happy"));
                break;
            case 55:
                TealiumHelper.trackLink("Family", singleTagMap("page_name_next", "Family"));
                break;
            case 56:
                TealiumHelper.trackLink("Internet Component Click", singleTagMap("page_name_next", ""));
                break;
            case 57:
                TealiumHelper.trackLink("Voice Component Click", singleTagMap("page_name_next", ""));
                break;
            case 58:
                TealiumHelper.trackLink("SMS component Click", singleTagMap("page_name_next", ""));
                break;
            case 59:
                TealiumHelper.trackClick("Gauge  Internet Click");
                break;
            case 60:
                TealiumHelper.trackClick("Gauge  Units Click");
                break;
            case 61:
                TealiumHelper.trackClick("Gauge  Voice Click");
                break;
            case 62:
                TealiumHelper.trackClick("Gauge  SMS Click");
                break;
            case 63:
                TealiumHelper.trackLink("Balance Dashboard Click", singleTagMap("page_name_next", "Balance Dashboard"));
                break;
            case 64:
                TealiumHelper.trackLink("See all current charges Click", singleTagMap("page_name_next", "My account"));
                break;
            case 65:
                TealiumHelper.trackLink("Last Bill Click", singleTagMap("page_name_next", ""));
                break;
            case 66:
                TealiumHelper.trackLink("Choose a bundle Click", singleTagMap("page_name_next", "Bundles"));
                break;
            case 67:
                TealiumHelper.trackLink("Choose a nr from contacts Click", singleTagMap("page_name_next", ""));
                break;
            case 68:
                TealiumHelper.trackLink("Recharge now Click", singleTagMap("page_name_next", "Recharge Confirmation"));
                break;
            case 69:
                TealiumHelper.trackLink("View recharge history Click", singleTagMap("page_name_next", "Recharge history"));
                break;
            case 70:
                TealiumHelper.trackLink("Confirm Recharge Click", singleTagMap("page_name_next", ""));
                break;
            case 71:
                TealiumHelper.trackClick("Cancel Click");
                break;
            case 72:
                TealiumHelper.trackClick("Recharge another number Click");
                break;
            case 73:
                TealiumHelper.trackLink("Edit your profile Click", singleTagMap("page_name_next", "Edit your profile"));
                break;
            case 74:
                TealiumHelper.trackClick("Change language Click");
                break;
            case 75:
                TealiumHelper.trackLink("Terms and conditions Click", singleTagMap("page_name_next", "Terms and conditions"));
                break;
            case 76:
                TealiumHelper.trackLink("Tutorial Click", singleTagMap("page_name_next", "Tutorial"));
                break;
            case 77:
                TealiumHelper.trackLink("Change photo  Click", singleTagMap("page_name_next", ""));
                break;
            case 78:
                TealiumHelper.trackLink("Edit profile OK Click", singleTagMap("page_name_next", "Settings"));
                break;
            case 79:
                // Besides the click, this code sends the page locale again. Utils.getLanguage() is
                // read at the moment of the call, so calling this code before the new language
                // takes effect sets the previous locale.
                TealiumHelper.trackClick("Change language English or Albanian Click");

                // Without braces around the case, this local is in scope for the rest of the
                // switch block. A second case in this switch that declares localeContext would
                // therefore fail to compile, so give new case bodies their own braces if they need
                // locals.
                Map<String, String> localeContext = new HashMap<>();

                if (Utils.getLanguage().equals("al"))
                    localeContext.put(pageLocale, "al_AL");
                else
                    localeContext.put(pageLocale, "en_US");

                // Only page_locale is sent here; the country and channel set by trackEvent code
                // 230 are left as they were.
                TealiumHelper.setVolatileData(localeContext);
                break;
            case 80:
                TealiumHelper.trackClick("General Click");
                break;
            case 81:
                TealiumHelper.trackLink("Recharge Terms and Conditions Click", singleTagMap("page_name_next", ""));
                break;
            case 83:
                TealiumHelper.trackLink("Tutorial Next tip 1 Click", singleTagMap("page_name_next", "Tutorial 2"));
                break;
            case 84:
                TealiumHelper.trackLink("Tutorial Close 1 Click", singleTagMap("page_name_next", ""));
                break;
            case 85:
                TealiumHelper.trackLink("Tutorial Next tip 2 Click", singleTagMap("page_name_next", "Tutorial 3"));
                break;
            case 86:
                TealiumHelper.trackLink("Tutorial Close 2 Click", singleTagMap("page_name_next", ""));
                break;
            case 87:
                TealiumHelper.trackLink("Tutorial Close 3 Click", singleTagMap("page_name_next", ""));
                break;
            case 88:
                TealiumHelper.trackLink("Complaint Tracking Click", singleTagMap("page_name_next", "Complaint Tracking"));
                break;
            case 89:
                TealiumHelper.trackLink("Call Me Back Click", singleTagMap("page_name_next", "Call me back"));
                break;
            case 90:
                TealiumHelper.trackLink("Loyalty Click", singleTagMap("page_name_next", "Loyalty"));
                break;
            case 91:
                TealiumHelper.trackLink("24/7 Click", singleTagMap("page_name_next", "Service 24/7 "));
                break;
            case 92:
                TealiumHelper.trackLink("SosCredit Click", singleTagMap("page_name_next", "SosCredit"));
                break;
            case 93:
                TealiumHelper.trackLink("Roaming Click", singleTagMap("page_name_next", "Roaming"));
                break;
            case 94:
                TealiumHelper.trackLink("Speed Test Click", singleTagMap("page_name_next", "Speed Test"));
                break;
            case 95:
                TealiumHelper.trackLink("Network Usage Click", singleTagMap("page_name_next", "Network Usage"));
                break;
            case 96:
                TealiumHelper.trackLink("Store Locator Click", singleTagMap("page_name_next", "Store Locator"));
                break;
            case 97:
                TealiumHelper.trackLink("Share App Click", singleTagMap("page_name_next", "Share App"));
                break;
            case 98:
                TealiumHelper.trackLink("Vodafone Sharing Click", singleTagMap("page_name_next", "Vodafone Sharing"));
                break;
            case 99:
                TealiumHelper.trackLink("Shake Click", singleTagMap("page_name_next", "Shake"));
                break;
            case 100:
                TealiumHelper.trackView("Net Perform Terms and conditions", singleTagMap("page_name", "Net Perform Terms and conditions"));
                break;
            case 101:
                TealiumHelper.trackView("Net Perform Privacy", singleTagMap("page_name", "Net Perform Privacy"));
                break;
            case 102:
                TealiumHelper.trackView("Share App", singleTagMap("page_name", "Share App"));
                break;
            case 103:
                TealiumHelper.trackView("Mini City", singleTagMap("page_name", "Mini City"));
                break;
            case 104:
                TealiumHelper.trackView("Buy Device", singleTagMap("page_name", "Buy Device"));
                break;
            case 105:
                TealiumHelper.trackView("Internet For Friends", singleTagMap("page_name", "Internet For Friends"));
                break;
            case 106:
                TealiumHelper.trackView("Make Your Own Bundle", singleTagMap("page_name", "Make Your Own Bundle"));
                break;
            case 107:
                TealiumHelper.trackView("Secure Net", singleTagMap("page_name", "Secure Net"));
                break;
            case 108:
                TealiumHelper.trackView("Tirana Parking", singleTagMap("page_name", "Tirana Parking"));
                break;
            case 109:
                TealiumHelper.trackView("Launch", singleTagMap("page_name", "Launch"));
                break;
            case 110:
                TealiumHelper.trackView("Vodafone Sharing", singleTagMap("page_name", "Vodafone Sharing"));
                break;
            case 111:
                TealiumHelper.trackView("Terms", singleTagMap("page_name", "Terms"));
                break;
            case 112:
                TealiumHelper.trackView("Store Details", singleTagMap("page_name", "Store Details"));
                break;
            case 113:
                TealiumHelper.trackView("Store Locator", singleTagMap("page_name", "Store Locator"));
                break;
            case 114:
                TealiumHelper.trackView("Tutorial Initial Prompt", singleTagMap("page_name", "Tutorial Initial Prompt"));
                break;
            case 115:
                TealiumHelper.trackView("Service 24/7", singleTagMap("page_name", "Service 24/7"));
                break;
            case 118:
                TealiumHelper.trackView("Call me back Activation", singleTagMap("page_name", "Call me back Activation"));
                break;
            case 119:
                TealiumHelper.trackView("Loyalty Redeem Completion", singleTagMap("page_name", "Loyalty Redeem Completion"));
                break;
            case 120:
                TealiumHelper.trackView("Last month's bill", singleTagMap("page_name", "Last month's bill"));
                break;
            case 123:
                TealiumHelper.trackView("My bill", singleTagMap("page_name", "My bill"));
                break;
            case 124:
                TealiumHelper.trackView("Shake error - no gift page", singleTagMap("page_name", "Shake error - no gift page"));
                break;
            case 125:
                TealiumHelper.trackView("Get Pin Forgot Password", singleTagMap("page_name", "Get Pin Forgot Password"));
                break;
            case 126:
                TealiumHelper.trackView("Validate Pin Forgot Password", singleTagMap("page_name", "Validate Pin Forgot Password"));
                break;
            case 127:
                TealiumHelper.trackView("Set Password Forgot Password", singleTagMap("page_name", "Set Password Forgot Password"));
                break;
            case 128:
                TealiumHelper.trackView("Password mismatch Forgot Password", singleTagMap("page_name", "Password mismatch Forgot Password"));
                break;

            // Codes 315 and 300 are clicks placed among the view cases, and from here on the cases
            // are not in numeric order, so search by number before adding one.
            case 315:
                TealiumHelper.trackClick("Raise a complaint Send clicked");
                break;

            // These two 10000-range codes are fixed views handled here, while the 10000-range
            // codes around them are event codes that reach trackEvent through the fallback.
            case 10006:
                TealiumHelper.trackView("Raise a complaint", singleTagMap("page_name", "Raise a complaint"));
                break;

            case 10007:
                TealiumHelper.trackView("Raise a complaint Complete", singleTagMap("page_name", "Raise a complaint Complete"));
                break;

            case 300:
                TealiumHelper.trackClick("Complaint form Send clicked");
                break;

            case 200:
                TealiumHelper.trackView("Complaint Tracking", singleTagMap("page_name", "Complaint Tracking"));
                break;

            case 201:
                TealiumHelper.trackView("Complaint", singleTagMap("page_name", "Complaint"));
                break;

            case 202:
                TealiumHelper.trackView("Complaint form", singleTagMap("page_name", "Complaint form"));
                break;

            case 203:
                TealiumHelper.trackView("Shake", singleTagMap("page_name", "Shake"));
                break;

            case 204:
                TealiumHelper.trackView("Bundles", singleTagMap("page_name", "Bundles"));
                break;

            case 208:
                TealiumHelper.trackView("Bundle Overwrite", singleTagMap("page_name", "Bundle Overwrite"));
                break;

            case 209:
                TealiumHelper.trackView("Call me back", singleTagMap("page_name", "Call me back"));
                break;

            case 210:
                TealiumHelper.trackView("Call me back history", singleTagMap("page_name", "Call me back history"));
                break;

            case 211:
                TealiumHelper.trackView("Biometrics Initial Prompt", singleTagMap("page_name", "Biometrics Initial Prompt"));
                break;

            case 212:
                TealiumHelper.trackView("Loyalty History", singleTagMap("page_name", "Loyalty History"));
                break;

            case 213:
                TealiumHelper.trackView("Loyalty Points to Expire", singleTagMap("page_name", "Loyalty Points to Expire"));
                break;

            case 214:
                TealiumHelper.trackView("Loyalty Redeem", singleTagMap("page_name", "Loyalty Redeem"));
                break;

            case 215:
                TealiumHelper.trackView("Loyalty", singleTagMap("page_name", "Loyalty"));
                break;

            case 216:
                TealiumHelper.trackView("Roaming", singleTagMap("page_name", "Roaming"));
                break;

            case 217:
                TealiumHelper.trackView("Roaming Tool", singleTagMap("page_name", "Roaming Tool"));
                break;

            case 218:
                TealiumHelper.trackView("Profile Image Cropper", singleTagMap("page_name", "Profile Image Cropper"));
                break;


            case 219:
                TealiumHelper.trackView("Privacy", singleTagMap("page_name", "Privacy"));
                break;


            case 220:
                TealiumHelper.trackView("Biometrics Authentication", singleTagMap("page_name", "Biometrics Authentication"));
                break;


            case 221:
                TealiumHelper.trackView("SosCredit", singleTagMap("page_name", "SosCredit"));
                break;

            case 222:
                TealiumHelper.trackView("GDPR Privacy Notice", singleTagMap("page_name", "GDPR Privacy Notice"));
                break;

            case 223:
                TealiumHelper.trackView("GDPR Terms", singleTagMap("page_name", "GDPR Terms"));
                break;

            case 224:
                TealiumHelper.trackView("GDPR Intermediate Settings", singleTagMap("page_name", "GDPR Intermediate Settings"));
                break;

            case 225:
                TealiumHelper.trackView("GDPR Data Permissions", singleTagMap("page_name", "GDPR Data Permissions"));
                break;

            case 226:
                TealiumHelper.trackView("GDPR Contact Preferences", singleTagMap("page_name", "GDPR Contact Preferences"));
                break;

            case 227:
                TealiumHelper.trackView("GDPR Contact Preferences Successful update", singleTagMap("page_name", "GDPR Contact Preferences Successful update"));
                break;

            case 228:
                TealiumHelper.trackView("GDPR Data Permissions Successful update", singleTagMap("page_name", "GDPR Data Permissions Successful update"));
                break;

            case 229:
                TealiumHelper.trackView("GDPR Confirm Successful update", singleTagMap("page_name", "GDPR Confirm Successful update"));
                break;

            // Codes 304, 307 and 309 share the label "GDPR Data Permissions Ok clicked", and 305,
            // 308 and 310 share the contact preferences label. They differ only in the call used
            // (click or link) and in page_name_next (Settings or Dashboard), so that tag is what
            // tells them apart in the data.
            case 304:
                TealiumHelper.trackClick("GDPR Data Permissions Ok clicked");
                break;

            case 305:
                TealiumHelper.trackClick("GDPR Contact Preferences Ok clicked");
                break;

            case 306:
                TealiumHelper.trackLink("GDPR Terms Confirm clicked", singleTagMap("page_name_next", "Dashboard"));
                break;

            case 307:
                TealiumHelper.trackLink("GDPR Data Permissions Ok clicked", singleTagMap("page_name_next", "Settings"));
                break;

            case 308:
                TealiumHelper.trackLink("GDPR Contact Preferences Ok clicked", singleTagMap("page_name_next", "Settings"));
                break;

            case 309:
                TealiumHelper.trackLink("GDPR Data Permissions Ok clicked", singleTagMap("page_name_next", "Dashboard"));
                break;

            case 310:
                TealiumHelper.trackLink("GDPR Contact Preferences Ok clicked", singleTagMap("page_name_next", "Dashboard"));
                break;
            case 311:
                TealiumHelper.trackLink("GDPR Contact Preferences clicked", singleTagMap("page_name_next", "GDPR Contact Preferences"));
                break;
            case 312:
                TealiumHelper.trackLink("GDPR Data Permissions clicked", singleTagMap("page_name_next", "GDPR Data Permissions"));
                break;
            case 313:
                TealiumHelper.trackLink("GDPR Privacy Notice clicked", singleTagMap("page_name_next", "GDPR Privacy Notice"));
                break;
            case 314:
                TealiumHelper.trackLink("GDPR Terms link clicked", singleTagMap("page_name_next", "GDPR Intermediate Settings"));
                break;

            case 316:
                TealiumHelper.trackLink("Coca Cola clicked", singleTagMap("page_name_next", "Coca Cola"));
                break;

            case 317:
                TealiumHelper.trackClick("Reward clicked");
                break;

            case 318:
                TealiumHelper.trackLink("Coins Component Click", singleTagMap("page_name_next", ""));
                break;

            case 319:
                TealiumHelper.trackLink("Coca Cola Terms link clicked", singleTagMap("page_name_next", "Coca Cola Terms"));
                break;

            // Codes 231 to 235 are views like the other codes in the 200s, even though they appear
            // after the cases in the 300s.
            case 231:
                TealiumHelper.trackView("Coca Cola", singleTagMap("page_name", "Coca Cola"));
                break;

            case 232:
                TealiumHelper.trackView("Coca Cola Terms", singleTagMap("page_name", "Coca Cola Terms"));
                break;

            case 233:
                TealiumHelper.trackView("Coca Cola valid code", singleTagMap("page_name", "Coca Cola valid code"));
                break;

            case 234:
                TealiumHelper.trackView("Coca Cola invalid code", singleTagMap("page_name", "Coca Cola invalid code"));
                break;

            case 235:
                TealiumHelper.trackView("Coca Cola error", singleTagMap("page_name", "Coca Cola error"));
                break;

            case 206:
                TealiumHelper.trackView("Product Catalogue", singleTagMap("page_name", "Product Catalogue"));
                break;

            case 236:
                TealiumHelper.trackView("Vodafone day", singleTagMap("page_name", "Vodafone day"));
                break;

            case 237:
                TealiumHelper.trackView("Mystery Box", singleTagMap("page_name", "Mystery Box"));
                break;

            case 238:
                TealiumHelper.trackView("EBill", singleTagMap("page_name", "EBill"));
                break;

            case 301:
                TealiumHelper.trackClick("Shake reward Share clicked");
                break;

            // Every code without a case above ends up here. That includes 20, 116, 117, 121, 122,
            // 205, 207, 230, 302, 303 and the 10000-range event codes. Example: trackPageView(302)
            // tracks the data cap link with an empty tag map, and trackPageView(230) stores the
            // visitor and page context. trackPageView(20) sends nothing, because the view case in
            // trackEvent needs a pair to supply the name.
            default:
                // codes not handled here go to the event tracker without extra pairs
                trackEvent(trackCode, null);
                break;
        }
    }

    /**
     * Returns a new mutable HashMap with one entry on each call, so a caller can add entries
     * without affecting other calls. A null value is kept as an entry, since HashMap permits it.
     */
    public static Map<String, Object> singleTagMap(String tagName, Object tagValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(tagName, tagValue);
        return map;
    }

    /**
     * Copies the pairs into a new HashMap by key, and returns an empty map, never null, for null
     * or empty input. Keys are unique, so a later pair with the same key replaces an earlier one:
     * the pairs (a,1) and (a,2) give {a=2}. A null element in the array throws
     * NullPointerException at getKey().
     */
    public static Map<String, Object> toTagMap(KeyValuePair... params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null && params.length > 0) {
            for (KeyValuePair pair : params) {
                map.put(pair.getKey(), pair.getValue());
            }
        }
        return map;
    }

    /**
     * Logs a header line through logPair, then one "key : value" line per entry through logDebug.
     * HashMap iteration has no defined order, so the lines may not follow the order in which
     * entries were put in. A null map throws NullPointerException at entrySet().
     */
    public static void sendTags(Map<String, Object> tags) {
        Utils.logPair("Tealium Helper", "Sending Tags --->");
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            // String concatenation turns a null key or value into the text null, so entries with
            // null parts are still logged rather than failing.
            Utils.logDebug(entry.getKey() + " : " + entry.getValue());
        }
    }


}
