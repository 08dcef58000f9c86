/*
 * Static helpers for an Android app that hosts React Native. The helpers fix the list of React
 * packages, read the cached login model from CacheManager to answer who the user is and which user
 * type applies, and normalize and format phone numbers, amounts and markup. They also wrap
 * platform services: telephony, connectivity, location, clipboard, and intents for calls, SMS and
 * email. Launch configuration from LaunchProperties drives the day-period rules and the amount
 * precision, while stored preferences drive the app language and the saved credentials. The state
 * shared across calls is the symbol table, the package list and one lazily built Picasso instance.
 */
package com.ixvoza.android.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cl.json.RNSharePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.clipsub.RNShake.RNShakeEventPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.horcrux.svg.SvgPackage;
import com.ibitcy.react_native_hole_view.RNHoleViewPackage;
import com.masteratul.exceptionhandler.ReactNativeExceptionHandlerPackage;
import com.oblador.keychain.KeychainPackage;
import com.ocetnik.timer.BackgroundTimerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.geolocation.GeolocationPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage;
import com.reactnativecommunity.slider.ReactSliderPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.streem.selectcontact.SelectContactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BasePresenter;
import com.ixvoza.android.features.CircleTransform;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.dxl.authentication.business.LoginModel;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.utils.smapi.OmnitureTags;
import com.ixvoza.react.netperform.RNNetPerformPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.reactnative.camera.RNCameraPackage;

public class Utils {

    /**
     * The 62 characters that generateRandomString draws from: 26 upper-case letters, 26 lower-case
     * letters and 10 digits.
     */
    private static final char[] symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Built once when the class loads, so every caller of getReactPackages shares these same
     * package objects in this order. Arrays.asList gives a fixed-size list, so add or remove
     * throws UnsupportedOperationException.
     */
    public static final List<ReactPackage> reactPackages = Arrays.asList(
            new MainReactPackage(), new SelectContactPackage(), new RNPermissionsPackage(), new RNCWebViewPackage(),
            new SvgPackage(), new ReanimatedPackage(), new RNGestureHandlerPackage(), new FastImageViewPackage(),
            new ReactNativeExceptionHandlerPackage(), new AsyncStoragePackage(), new RNCViewPagerPackage(),
            new LottiePackage(), new LinearGradientPackage(), new KeychainPackage(), new NetInfoPackage(),
            new RNCameraPackage(), new RNHoleViewPackage(), new RNShakeEventPackage(), new SafeAreaContextPackage(),
            new RNSharePackage(), new RNViewShotPackage(), new GeolocationPackage(),
            new MapsPackage(), new BackgroundTimerPackage(), new ReactVideoPackage(),
            new ReactSliderPackage(), new RNNetPerformPackage());

    /**
     * Each constant picks an anim resource in startAnimation. ANIMATION_TYPE_FADE_OUT and
     * ANIMATION_TYPE_IMAGE_SHAKE have no branch of their own there and reach the fade-out resource
     * through the final else.
     */
    public enum AnimationType {
        ANIMATION_TYPE_BOT_TO_TOP,
        ANIMATION_TYPE_TOP_TO_BOT,
        ANIMATION_TYPE_FADE_IN,
        ANIMATION_TYPE_FADE_OUT,
        ANIMATION_TYPE_SNACK_IN,
        ANIMATION_TYPE_SNACK_OUT,
        ANIMATION_TYPE_TITLE_SHAKE,
        ANIMATION_TYPE_CLOSE_SHAKE,
        ANIMATION_TYPE_VIEW_SHAKE,
        ANIMATION_TYPE_LAYOUT_SHAKE,
        ANIMATION_TYPE_IMAGE_SHAKE,
        ANIMATION_TYPE_MYSTERY_BOX,
        ANIMATION_TYPE_MYSTERY_BOX_SHAKE
    }

    /**
     * A null reference or a cleared referent gives false. A referent that isUiAlive accepts gives
     * true. A BasePresenter with a non-null context reports that context's UI state, so an
     * application context, which is not an Activity or Fragment, gives false. Every other non-null
     * referent gives true.
     */
    public static boolean isAlive(WeakReference<?> weakReference) {
        if (weakReference != null) {
            Object obj = weakReference.get();
            boolean isUiAlive = isUiAlive(obj);
            if (isUiAlive) {
                return true;
            }
            if (obj != null && obj instanceof BasePresenter) {
                Context context = ((BasePresenter) obj).context;
                if (context != null) {
                    return isUiAlive(context);
                }
            }
            if (obj != null && obj instanceof AccountManager) {
                return true;
            }
            if (obj != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connecting counts as available, so true can come before data flows. No active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses find rather than matches, so the pattern only needs to occur somewhere: "\\d+" against
     * "ab12" is true. The regex is compiled on every call, and an invalid one throws
     * PatternSyntaxException. An empty or null regex or subject gives false.
     */
    public static boolean matchesRegex(String regex, String patternSubject) {
        if (regex == null || regex.length() <= 0 || patternSubject == null || patternSubject.length() <= 0) {
            return false;
        }
        return Pattern.compile(regex).matcher(patternSubject).find();
    }

    /**
     * Blank input, null included, comes back unchanged. Traces: "0691234567" becomes "691234567"
     * after the zeros are stripped, which is 9 digits starting with 6, so the result is
     * "355691234567". "12345678" is 8 digits not starting with 6 and becomes "355612345678".
     * "69123456" is 8 digits starting with 6 and stays as it is.
     */
    public static String normalizeMsisdn(String msisdn) {
        if (!isBlank(msisdn)) {
            // Strips every leading zero, so "00355..." becomes "355..." and "000" becomes "". An
            // empty result matches none of the length rules below.
            while (msisdn.startsWith("0")) {
                msisdn = msisdn.substring(1);
            }
            if (msisdn.length() == 9 && msisdn.startsWith("6")) {
                msisdn = "355" + msisdn;
            }
            if (msisdn.length() == 8) {
                if (!msisdn.startsWith("3556") && !msisdn.startsWith("6")) {
                    return "3556" + msisdn;
                }
            }
        }
        return msisdn;
    }

    // "anyType" and "null" are treated as empty values as well
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // True when the text contains "anyType" anywhere (so "xanyTypex" is blank too), when it
        // trims to "null" in any letter case (so "  NULL " is blank), or when it is empty or
        // whitespace only.
        return !(!str.contains("anyType") && !str.trim().equalsIgnoreCase("null") && !"".equals(str.trim()));
    }

    /**
     * The username the cached login was made with, or "" when no one is logged in.
     */
    public static String getCachedUsername() {
        LoginModel model = CacheManager.getLoginModel();
        if (model == null || model.getCredentials() == null || model.getCredentials().getUsername() == null) {
            return "";
        }
        return model.getCredentials().getUsername();
    }

    public static List<ReactPackage> getReactPackages() {
        return reactPackages;
    }

    /**
     * No login model gives "". A number already starting with 355 is kept, and any other non-empty
     * number gets 355 in front: "691234567" becomes "355691234567".
     */
    public static String getInternationalMsisdn() {
        String msisdn = "";
        if (CacheManager.getLoginModel() != null) {
            msisdn = CacheManager.getLoginModel().getMsisdn();
        }
        return (msisdn.equals("") || msisdn.startsWith("355")) ? msisdn : "355" + msisdn;
    }

    public static String getCachedPhoneNumber() {
        // "" only when there is no login model. With a model present, whatever the model holds,
        // null included, is returned.
        return CacheManager.getLoginModel() != null ? CacheManager.getLoginModel().getPhoneNumber() : "";
    }

    public static String getCachedAccountId() {
        return CacheManager.getLoginModel() != null ? CacheManager.getLoginModel().getAccountId() : "";
    }

    public static void logException(Throwable th) {
    }

    public static void logDebug(String message) {
    }

    public static void logPair(String tag, String message) {
    }

    /**
     * True for periods 0 and 1. getDayPeriod returns 0 when it fails, so a missing or unparseable
     * configuration counts as not night.
     */
    public static boolean isNotNightTime() {
        return getDayPeriod() != 2;
    }


    /**
     * The three user-type checks compare one enum value, so at most one of them is true, and all
     * are false when no one is logged in.
     */
    public static boolean isHybridUser() {
        LoginModel model = CacheManager.getLoginModel();
        return model != null && model.getUserType() == LoginModel.UserType.HYBRID;
    }

    public static boolean isPostpayUser() {
        LoginModel model = CacheManager.getLoginModel();
        return model != null && model.getUserType() == LoginModel.UserType.POSTPAY;
    }

    public static boolean isPrepayUser() {
        LoginModel model = CacheManager.getLoginModel();
        return model != null && model.getUserType() == LoginModel.UserType.PREPAY;
    }

    /**
     * When not roaming, "al" is returned without querying the network. isRoaming also gives false
     * when it fails. When roaming, the network ISO code is returned, or "" when isBlank rejects
     * it.
     */
    public static String getNetworkCountryCode(Context context) {
        String countryCode;
        if (!isRoaming(context)) {
            return "al";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!isBlank(telephonyManager.getNetworkCountryIso())) {
            countryCode = telephonyManager.getNetworkCountryIso();
        } else {
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Created lazily by createPicasso and reused for every later image load in this class.
     */
    private static Picasso picasso;

    /**
     * The class lock makes concurrent first calls build one instance only. The application context
     * is used, so the cached instance holds no Activity. The context passed on later calls is used
     * only for that lookup.
     */
    public static synchronized Picasso createPicasso(Context context) {
        if (picasso == null) {
            OkHttpClient client = new OkHttpClient();
            picasso = new Picasso.Builder(context.getApplicationContext()).downloader(new OkHttp3Downloader(client)).build();
        }
        return picasso;
    }

    /**
     * Each "<" is cut through the next ">" after it, then entities are decoded, so
     * "a<b>c</b>&amp;" becomes "ac&". A "<" with no closing ">" ends the loop and leaves the rest.
     * Null input is not accepted.
     */
    public static String stripHtml(String html) {
        int tagStart = 0;
        while (tagStart != -1) {
            tagStart = html.indexOf("<");
            // The ">" search starts at the "<", so an earlier ">" is kept: "a>b<c>" becomes "a>b".
            // When no "<" exists, tagStart is -1 and the loop ends at the check below.
            int tagEnd = html.indexOf(">", tagStart);
            if (!(tagStart == -1 || tagEnd == -1)) {
                html = html.substring(0, tagStart) + html.substring(tagEnd + 1, html.length());
            } else {
                break;
            }
        }
        return Html.fromHtml(html).toString();
    }

    /**
     * Always returns a two-element array {username, password}. A missing preference reads as "".
     * Any decryption failure leaves the password "", which getValidCredentials then rejects.
     */
    private static String[] getStoredCredentials(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vodafone", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("USERNAME_NEW2", "");
        String encryptedPassword = sharedPreferences.getString("PASSWORD_NEW2", "");
        String aesKey = sharedPreferences.getString("AESKEY", "");
        String password = "";
        try {
            StringEncrypter stringEncrypter = new StringEncrypter(aesKey);
            password = stringEncrypter.decrypt(encryptedPassword);
        } catch (Exception e) {
            Log.e("ActLogin", "Could not password perform decryption");
        }
        return new String[]{username, password};
    }

    /**
     * Both values are overwritten with "" rather than removed, so later reads see blank values.
     * The AESKEY entry is left as it is. apply updates memory at once and writes to disk in the
     * background.
     */
    public static void clearStoredCredentials(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("vodafone", Context.MODE_PRIVATE).edit();
        editor.putString("USERNAME_NEW2", "");
        editor.putString("PASSWORD_NEW2", "");
        editor.apply();
    }

    /**
     * The app language "al" maps to the locale code "sq", and every other value maps to "en". The
     * change is made in place on the Resources of the given context.
     */
    public static void updateLocale(Context context) {
        String languageCode;
        if ("al".equals(getLanguage())) {
            languageCode = "sq";
        } else {
            languageCode = "en";
        }
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(languageCode));
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static Spanned fromHtml(String html) {
        // From API 24 on, FROM_HTML_MODE_LEGACY is passed, because the one-argument form is
        // deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A layout without R.id.logo yields null, which setLogoImage ignores.
     */
    public static void applyLogo(View view) {
        if (view == null) {
            return;
        }
        setLogoImage(view.findViewById(R.id.logo));
    }

    public static boolean hasReadySim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other state, or no telephony service, gives false.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * An Activity counts as alive until isFinishing. Framework and androidx fragments count as
     * alive only while added, not detached and not being removed. Any other object, null included,
     * gives false.
     */
    public static boolean isUiAlive(Object obj) {
        if (obj instanceof Activity) {
            return !((Activity) obj).isFinishing();
        }
        if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            return !(!fragment.isAdded() || fragment.isDetached() || fragment.isRemoving());
        } else if (!(obj instanceof androidx.fragment.app.Fragment)) {
            return false;
        } else {
            androidx.fragment.app.Fragment androidxFragment = (androidx.fragment.app.Fragment) obj;
            return !(!androidxFragment.isAdded() || androidxFragment.isDetached() || androidxFragment.isRemoving());
        }
    }

    /**
     * NFD splits precomposed letters into a base letter plus combining marks, so "ë" becomes "e"
     * followed by U+0308.
     */
    public static String decompose(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD);
    }

    /**
     * A missing telephony service, or any exception from it, gives false.
     */
    public static boolean isRoaming(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.isNetworkRoaming();
            }
        } catch (Exception e) {
            logException(e);
        }
        return false;
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE also frees the layout space.
            view.setVisibility(View.GONE);
        }
    }

    public static String truncateAfterThirdDot(String text) {
        int i;
        int end = 0;
        if (text == null) {
            return "";
        }
        int dotCount = 0;
        for (i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                dotCount++;
            }
            if (dotCount == 3) {
                break;
            }
        }
        if (dotCount > 2) {
            end = i;
        } else {
            end = text.length();
        }
        return text.substring(0, end);
    }

    public static String getLaunchProperty(String pageName, String fieldName) {
        return LaunchProperties.getInstance().getPageValue(pageName, fieldName);
    }

    /**
     * A number starting with 355 goes through String.replace, so "355691234567" becomes
     * "691234567". A blank number is returned as read, and no login model gives "".
     */
    public static String getCachedNationalNumber() {
        String msisdn = "";
        if (CacheManager.getLoginModel() != null) {
            msisdn = CacheManager.getLoginModel().getMsisdn();
        }
        if (!isBlank(msisdn) && msisdn.startsWith("355")) {
            return msisdn.replace("355", "");
        }
        return msisdn;
    }

    /**
     * The digit that national mobile numbers start with after the country code 355 (see
     * normalizeMsisdn); a number field can be prefilled with "355" + this.
     */
    public static String getLocalPrefix() {
        return "6";
    }

    /**
     * Postpay users cannot top up their own number, so the "my number" shortcut is hidden for
     * them.
     */
    public static boolean shouldHideOwnNumber() {
        return isPostpayUser();
    }

    public static String getEnvironment() {
        return "prod";
    }

    /**
     * The same code getLanguage falls back to, and the code updateLocale maps to "sq".
     */
    public static String getDefaultLanguage() {
        return "al";
    }

    public static void trackOmniture(int trackCode) {
        OmnitureTags.trackPageView(trackCode);
    }

    /**
     * compareTo ignores scale, which equals would not: 5.00 leaves remainder 0.00, which compares
     * equal to ZERO, so the result is true. Null input throws.
     */
    public static boolean isWholeNumber(BigDecimal number) {
        return number.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0;
    }

    // 0 = morning, 1 = day, 2 = evening
    public static int getDayPeriod() {
        // Three "HH:mm" boundaries come from config. The result is 0 when now is between morning
        // and day, 1 when between day and evening, and 2 in the evening-to-morning range that
        // wraps midnight. With 06:00, 12:00 and 18:00, a time of 20:00 fails the first two ranges
        // and falls in the wrapped range, giving 2. A missing config leaves each string "", parse
        // throws, and the catch gives 0, as does a null response.
        try {
            boolean isMorning;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String dayTime = "";
            String eveningTime = LaunchProperties.getInstance().getResponse().getConfig() != null ?
                    LaunchProperties.getInstance().getResponse().getConfig().getEveningTime() : dayTime;
            Date eveningStart = simpleDateFormat.parse(eveningTime);
            String morningTime = LaunchProperties.getInstance().getResponse().getConfig() != null ?
                    LaunchProperties.getInstance().getResponse().getConfig().getMorningTime() : dayTime;
            Date morningStart = simpleDateFormat.parse(morningTime);
            if (LaunchProperties.getInstance().getResponse().getConfig() != null) {
                dayTime = LaunchProperties.getInstance().getResponse().getConfig().getDayTime();
            }
            Date dayStart = simpleDateFormat.parse(dayTime);
            if (isTimeInRange(morningStart, dayStart)) {
                isMorning = true;
            } else {
                isMorning = false;
            }
            if (isMorning) {
                return 0;
            }
            if (!isTimeInRange(dayStart, eveningStart)) {
                // isTimeInRange excludes its bounds on the non-wrapping ranges, so a moment that
                // falls exactly on a boundary can miss all three ranges and ends at 0.
                return isTimeInRange(eveningStart, morningStart) ? 2 : 0;
            } else {
                return 1;
            }

        } catch (Exception e) {
            logException(e);
        }
        return 0;
    }

    /**
     * The view must be an ImageView, otherwise the cast throws ClassCastException.
     */
    public static void setLogoImage(View view) {
        if (view != null) {
            ((ImageView) view).setImageResource(R.drawable.vfg_commonui_logo_flat_white);
        }
    }

    /**
     * Returns null when either value is blank under isBlank rules, so a stored password of "null"
     * is rejected too. Otherwise the array from getStoredCredentials is returned as is.
     */
    public static String[] getValidCredentials(Context context) {
        String[] storedCredentials = getStoredCredentials(context);
        if (isBlank(storedCredentials[0]) || isBlank(storedCredentials[1])) {
            return null;
        }
        logDebug("got password");
        return storedCredentials;
    }

    /**
     * From API 23, Context.getColor resolves the color against the context's theme. Earlier levels
     * fall back to the Resources method.
     */
    public static int getColorCompat(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }

    /**
     * The image file is "ProfileImages_" + imageKey in the app files dir. The view tag records
     * which file is shown, so a repeat call for the same file does nothing.
     */
    public static void loadProfileImage(final ImageView imageView, final int placeholderRes, String imageKey, final Context context) {
        if (imageView != null && context != null) {
            final String fileName = "ProfileImages_" + imageKey;
            File file = new File(context.getFilesDir(), fileName);
            Object tag = imageView.getTag(R.id.profileImageTag);
            if (file.exists()) {
                // Loads only when the tag is not this file's name. The tag is set in onSuccess
                // alone, so a failed load is tried again on the next call.
                if (tag == null || !(tag instanceof String) || !fileName.equals(tag)) {
                    Callback callback = new Callback() {
                        @Override
                        public void onSuccess() {
                            imageView.setTag(R.id.profileImageTag, fileName);
                        }

                        @Override
                        public void onError() {
                        }
                    };
                    Resources resources = null;
                    try {
                        resources = context.getResources();
                    } catch (IllegalStateException e) {
                        logException(e);
                    }
                    if (resources != null) {
                        CircleTransform circleTransform = new CircleTransform(resources.getColor(R.color.profile_border_color), resources.getDimensionPixelOffset(R.dimen.profile_border_width));
                        // When an image is already shown it becomes the placeholder, so it stays
                        // visible until the new file is drawn, instead of flashing placeholderRes.
                        if (imageView.getDrawable() != null) {
                            // NO_STORE keeps the decoded bitmap out of Picasso's memory cache, so
                            // a file rewritten under the same name is read from disk again.
                            createPicasso(context).load(file).memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[0]).fit().centerCrop().placeholder(imageView.getDrawable()).transform(circleTransform).error(placeholderRes).stableKey(imageKey).into(imageView, callback);
                        } else {
                            createPicasso(context).load(file).memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[0]).fit().centerCrop().placeholder(placeholderRes).transform(circleTransform).error(placeholderRes).stableKey(imageKey).into(imageView, callback);
                        }
                    }
                }
            } else {
                // With no file, the placeholder is shown and the tag is reset to "", so once the
                // file appears a later call loads it.
                imageView.setImageResource(placeholderRes);
                imageView.setTag(R.id.profileImageTag, "");
            }
        }
    }

    /**
     * Either the GPS or the network provider is enough. A null context, or any exception such as
     * one from a missing service, gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean enabled = false;
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        return false;
                    }
                }
                enabled = true;
            } catch (Exception e) {
                logException(e);
            }
        }
        return enabled;
    }

    /**
     * The view must be non-null. A null type reaches the else branch and uses fade_out. A cleared
     * listener reference passes null, so no listener is attached.
     */
    public static void startAnimation(Context context, View view, AnimationType animationType, WeakReference<Animation.AnimationListener> listenerRef) {
        Animation animation;
        if (animationType == AnimationType.ANIMATION_TYPE_BOT_TO_TOP) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        } else if (animationType == AnimationType.ANIMATION_TYPE_FADE_IN) {
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        } else if (animationType == AnimationType.ANIMATION_TYPE_TOP_TO_BOT) {
            animation = AnimationUtils.loadAnimation(context, R.anim.top_bottom);
        } else if (animationType == AnimationType.ANIMATION_TYPE_SNACK_IN) {
            animation = AnimationUtils.loadAnimation(context, R.anim.snack_content_in);
        } else if (animationType == AnimationType.ANIMATION_TYPE_SNACK_OUT) {
            animation = AnimationUtils.loadAnimation(context, R.anim.snack_content_out);
        } else if (animationType == AnimationType.ANIMATION_TYPE_TITLE_SHAKE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_title_shake);
        } else if (animationType == AnimationType.ANIMATION_TYPE_CLOSE_SHAKE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_close_shake);
        } else if (animationType == AnimationType.ANIMATION_TYPE_VIEW_SHAKE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_view_background_shake);
        } else if (animationType == AnimationType.ANIMATION_TYPE_LAYOUT_SHAKE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up_shake);
        } else if (animationType == AnimationType.ANIMATION_TYPE_MYSTERY_BOX) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up_mystery_box);
        } else if (animationType == AnimationType.ANIMATION_TYPE_MYSTERY_BOX_SHAKE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.mystery_box_scale);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        }
        if (listenerRef != null) {
            animation.setAnimationListener(listenerRef.get());
        }
        view.startAnimation(animation);
    }

    public static void showBlackBox(View mRootView, String message) {
        // mRootView must be non-null. Each view found must match its parameter type, or the
        // implicit cast from findViewById throws ClassCastException.
        fadeInMessage(mRootView.findViewById(al.myvodafone.android.R.id.blackBoxMessage),
                mRootView.findViewById(al.myvodafone.android.R.id.txtBlackBox), message);
    }

    /**
     * The container is made visible before a 333 ms decelerating fade from alpha 0 to 1. A null
     * container still gets the text set, but nothing is shown or animated. A null message leaves
     * the text as it was.
     */
    public static void fadeInMessage(final View container, final TextView textView, final String message) {
        final Animation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(333L);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (textView != null && message != null) {
            textView.setText(message);
        }
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        if (container != null) {
            container.startAnimation(alpha);
        }
    }


    /**
     * Any value isBlank rejects, such as unset, "null" or spaces, falls back to "al". Otherwise
     * the stored value is returned unchanged.
     */
    public static String getLanguage() {
        if (isBlank(Preferences.getString("APP_LANGUAGE"))) {
            return "al";
        }
        return Preferences.getString("APP_LANGUAGE");
    }

    public static void dial(Context context, String number, boolean callDirectly) {
        // Passes showNoSimDialog as false, so a blank number or a missing SIM fails silently.
        makeCall(context, number, callDirectly, false);
    }

    /**
     * Only SIM_STATE_ABSENT counts as no SIM, so unknown, locked and not-ready states all count as
     * having a SIM.
     */
    public static boolean hasSim(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * A blank number or a missing SIM stops here, and the dialog appears only when showNoSimDialog
     * is set. callDirectly chooses ACTION_CALL, which places the call directly and needs
     * CALL_PHONE, over ACTION_DIAL. If no activity resolves, nothing happens.
     */
    public static void makeCall(Context context, String number, boolean callDirectly, boolean showNoSimDialog) {
        if (isBlank(number) || !hasSim(context)) {
            if (showNoSimDialog) {
                Dialogs.createNeutralDialog(context, null, "No SIM card installed", "Title", "Ok");
            }
            return;
        }
        Intent intent;
        if (callDirectly) {
            intent = new Intent(Intent.ACTION_CALL);
        } else {
            intent = new Intent(Intent.ACTION_DIAL);
        }
        intent.setData(Uri.parse("tel:" + number));
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            logDebug("Call :" + e.toString());
        }
    }

    /**
     * A blank address does nothing. A blank subject or text is sent as "". mailto is built from
     * parts, so the address is encoded. With no mail app, an error dialog is shown. Otherwise a
     * chooser with no title opens.
     */
    public static void sendEmail(Context context, String address, String subject, String text) {
        if (!isBlank(address)) {
            String extraText = "";
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
            if (isBlank(subject)) {
                subject = extraText;
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (!isBlank(text)) {
                extraText = text;
            }
            intent.putExtra(Intent.EXTRA_TEXT, extraText);
            try {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(intent, null));
                } else {
                    Dialogs.showDialogError(context, null, Dialogs.DialogErrorType.ERROR_TYPE_NO_EMAIL_AVAILABLE);
                }
            } catch (Exception e) {
                logDebug(e.toString());
            }
        }
    }

    /**
     * The trim applies only to the emptiness check, so " 5" still fails parseInt and gives the
     * default: (" 5", 2) returns 2. "+5" returns 5. Null or empty input gives the default.
     */
    public static int parseIntOrDefault(String text, int value) {
        if (!(text == null || text.trim().length() == 0)) {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                logException(e);
            }
        }
        return value;
    }

    // Handles ranges that cross midnight by swapping the bounds and inverting the result
    public static boolean isTimeInRange(Date start, Date end) {
        // Trace: start 22:00 and end 06:00 cross midnight, so the bounds swap to 06:00 and 22:00.
        // At 23:00 now is not between them, so the result is the inverse of false, which is true.
        // Equal start and end never cross midnight and contain nothing, so the result is false.
        boolean crossesMidnight = start.after(end);
        if (crossesMidnight) {
            Date swap = end;
            end = start;
            start = swap;
        }
        boolean betweenMeansInRange = !crossesMidnight;
        Calendar now = Calendar.getInstance();
        start = withDateOf(start, now);
        end = withDateOf(end, now);
        if (now.getTime().after(start) && now.getTime().before(end)) {
            return betweenMeansInRange;
        }
        return !betweenMeansInRange;
    }

    /**
     * Keeps the time of day from date and takes year, month and day from calendar. Times parsed
     * from "HH:mm" fall on 1 January 1970, so they must be moved to today before being compared
     * with now.
     */
    private static Date withDateOf(Date date, Calendar calendar) {
        Calendar combined = new GregorianCalendar();
        combined.setTime(date);
        combined.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        combined.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        combined.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        return combined.getTime();
    }

    public static int getBackgroundResource(boolean morning, boolean inside) {
        boolean isFestiveActive = LaunchProperties.getInstance() != null && LaunchProperties.getInstance().getResponse() != null
                && LaunchProperties.getInstance().getResponse().getConfig() != null
                && LaunchProperties.getInstance().getResponse().getConfig().isShowFestiveBackground();
        // morning picks the morning drawables over the evening ones, and inside picks the inside
        // variant.
        if (morning) {
            if (inside) {
                return R.drawable.morning_sl;
            } else {
                return R.drawable.bg;
            }
        } else if (inside) {
            return R.drawable.bg_evening_inside;
        } else {
            return R.drawable.bg_evening;
        }
    }

    public static int dpToPx(int dp, Context context) {
        // Scales by xdpi over 160 and rounds to the nearest pixel: 10 dp at an xdpi of 320 gives
        // 20 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public static boolean isGooglePlayAvailable(Activity activity) {
        // Never shows a dialog.
        return checkGooglePlayServices(activity, false);
    }

    /**
     * Any result other than ConnectionResult.SUCCESS returns false, even after the resolution
     * dialog is shown when showErrorDialog is set.
     */
    public static boolean checkGooglePlayServices(Activity activity, boolean showErrorDialog) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(resultCode)) {
            if (showErrorDialog) {
                // The third argument is the request code that the dialog's result comes back with
                // in the activity.
                availability.getErrorDialog(activity, resultCode, 2404).show();
            }
        }
        return false;
    }

    /**
     * The body is put under three extra keys, so an app reading any one of them gets it. From
     * KitKat the intent is sent to the default SMS app when one is set. Returns false only when no
     * activity is found, and other exceptions propagate.
     */
    public static boolean sendSms(Context context, String number, String body) {
        Uri uri = Uri.parse("sms:" + number);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra("sms_body", body);
        intent.putExtra("address", number);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }

    /**
     * Each character is drawn uniformly from symbols using SecureRandom. A length of zero or less
     * gives "".
     */
    public static String generateRandomString(int length) {
        SecureRandom secureRandom = new SecureRandom();
        String result = "";
        for (int index = 0; index < length; index++) {
            result = result + symbols[secureRandom.nextInt(symbols.length)];
        }
        return result;
    }

    /**
     * The query uses the data URI of the given intent. Each row's number keeps digits only, so
     * "+355 69-123" becomes "35569123". No rows, or a null cursor, give an empty list.
     */
    public static List<String> getContactPhoneNumbers(Intent intent, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(intent.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        List<String> phoneNumbers = new ArrayList<>();
        if (!(cursor == null || !cursor.moveToFirst() || cursor.isAfterLast())) {
            while (!cursor.isAfterLast()) {
                phoneNumbers.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\D+", ""));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return phoneNumbers;
    }

    /**
     * Duplicate keys collect their values in order, and keys keep first-seen order. Trace:
     * "a=1&a=2&b" gives {a:[1,2], b:[null]}. A pair with no "=" or starting with "=" keeps its raw
     * text as the key with a null value, so "=x" gives {"=x":[null]}. A null URL or query gives an
     * empty map.
     */
    public static Map<String, List<String>> parseQueryParams(URL url) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (!(url == null || url.getQuery() == null)) {
            for (String pair : url.getQuery().split("&")) {
                int separator = pair.indexOf("=");
                String key = separator > 0 ? URLDecoder.decode(pair.substring(0, separator), "UTF-8") : pair;
                if (!params.containsKey(key)) {
                    params.put(key, new LinkedList<>());
                }
                String value = (separator <= 0 || pair.length() <= separator + 1) ? null : URLDecoder.decode(pair.substring(separator + 1), "UTF-8");
                params.get(key).add(value);
            }
        }
        return params;
    }

    /**
     * Null, blank, unparseable or negative precision falls back to 2. FLOOR rounds toward negative
     * infinity: 1.239 becomes 1.23 and -1.231 becomes -1.24.
     */
    public static BigDecimal roundDecimal(BigDecimal amount, String precision) {
        int scale = parseIntOrDefault(precision, 2);
        if (scale < 0) {
            scale = 2;
        }
        return amount.setScale(scale, RoundingMode.FLOOR);
    }

    /**
     * Whole amounts lose their decimals: 5.00 gives "5". Other amounts keep the full scale: 5.50
     * gives "5.50".
     */
    public static String formatAmount(BigDecimal amount) {
        amount = roundDecimal(amount, getLaunchProperty(LaunchProperties.globalPage, "precision_digits"));
        if (isWholeNumber(amount)) {
            return String.valueOf(amount.intValue());
        }
        return String.valueOf(amount);
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found. Returns null when the chain ends
     * at a context that is not a wrapper.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void copyToClipboard(Activity activity, String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
    }
}
