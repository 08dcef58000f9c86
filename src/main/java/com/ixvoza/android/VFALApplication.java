/*
 * Application entry point that keeps one React Native host, built from the packages Utils
 * supplies, and starts every library the app uses in a single onCreate pass. That pass runs in a
 * fixed order: native loading and Firebase, then dependency injection and Preferences, fingerprint
 * setup, launch properties, locale and fonts, analytics extensions, notifications, Urban Airship,
 * the UUID-keyed stores, NetPerform and SecLib. Opening a notification brings the app back up
 * through SplashActivity.
 */
package com.ixvoza.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.firebase.FirebaseApp;
import com.dalvoria.fingerprintauth.FingerPrint;
import com.urbanairship.UAirship;
import com.lorrania.commonui.utils.TypeFaceUtils;
import com.lorrania.netperform.NetPerform;
import com.lorrania.notifications.Notifications;
import com.lorrania.notifications.interfaces.OnNotificationOpenedListener;
import com.lorrania.securestorage.VFPreferences;
import com.lorrania.vov.managers.VfgCampaignManager;
import com.ixvoza.android.features.splash.business.LaunchProperties;
import com.ixvoza.android.features.splash.view.SplashActivity;
import com.ixvoza.android.utils.GlobalConfig;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.di.SimpleDependencyInjection;
import com.ixvoza.android.utils.urban.UrbanHelper;
import com.ixvoza.lib.seclibng.SecLib;

import java.util.List;

import uk.co.mirilor.eps.EpsSdk;

public class VFALApplication extends MultiDexApplication implements OnNotificationOpenedListener,
        ReactApplication {

    /**
     * Static field, so null until onCreate assigns it; getAppContext returns it to callers without
     * a Context of their own.
     */
    private static Context appContext;
    /**
     * Host that getReactNativeHost hands to React Native: it loads the JS module named index, with
     * the shared Utils packages and developer support switched off.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Utils.getReactPackages();
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Prepares SoLoader, which React Native uses to load its native libraries.
        SoLoader.init(this, false);

        FirebaseApp.initializeApp(this);

        // Obtains the static application context
        appContext = getBaseContext();

        SimpleDependencyInjection.init(this);

        final Context context = getApplicationContext();
        // Runs before every Preferences read later in this method, namely the notification setting
        // and the UUID.
        Preferences.init(context);


        FingerPrint.create("fgp_vfal_android_ks_127");
        FingerPrint.setLogging(GlobalConfig.fingerprintConfig);
        FingerPrint.setAttemptLimitEnabled(false);
        final LaunchProperties launchProperties = LaunchProperties.getInstance();
        // Fills the shared LaunchProperties instance from launch data loaded through that same
        // instance.
        launchProperties.loadFromJson(launchProperties.loadLaunchData(context));

        Utils.updateLocale(this);
        TypeFaceUtils.overrideFonts(this);

        EpsSdk.init(getApplicationContext());

        MobileCore.setApplication(this);
        MobileCore.start((AdobeCallback) null);

        // Registers the Analytics and Identity extensions, then starts MobileCore. An
        // InvalidInitException is printed and the rest of startup still runs.
        try {
            Analytics.registerExtension();
            Identity.registerExtension();
            MobileCore.start((AdobeCallback) null);
        } catch (InvalidInitException e) {
            e.printStackTrace();
        }


        // Notifications
        Notifications.init(this, Preferences.getNotificationsSetting());
        // A failure in notification configuration is logged and does not stop the remaining setup.
        try {
            Notifications.initConfiguration(getApplicationContext(), null);
        } catch (Exception e) {
            Utils.logException(e);
        }

        // Picks logo_push on Lollipop (API 21) and later and widget_logo below that, with
        // push_not_background as the colour.
        Notifications.setSmallNotificationIcon(
                this,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                        R.drawable.logo_push
                        :
                        R.drawable.widget_logo,
                ContextCompat.getColor(this, R.color.push_not_background)
        );

        // UrbanHelper is set up and its actions registered only inside this callback, when the
        // library reports itself ready, not directly in the flow of onCreate.
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(final UAirship airship) {
                UrbanHelper.init(airship);
                UrbanHelper.registerActions(airship);
            }
        });

        // generate a UUID when none is stored yet
        if (Utils.isBlank(Preferences.getUuid())) {
            Preferences.setUuid(Utils.generateRandomString(30));
        }
        // The same UUID, created once and kept in Preferences, keys both VFPreferences and
        // VfgCampaignManager. The blank check above makes sure it exists before these calls on a
        // first launch.
        VFPreferences.initialize(getApplicationContext(), Preferences.getUuid());

        VfgCampaignManager.init(this, Preferences.getUuid(), "al-AL");

        // Production configuration, read from the netPerformComponentConfig string resource.
        NetPerform.init(getApplicationContext(), NetPerform.ConfigurationMode.PRODUCTION,
                R.string.netPerformComponentConfig);

        // SECLIB approach
        SecLib.getInstance().init(this, "environment_gcp_prod");
        // SecLib is initialised for environment_gcp_prod just above, then enabled, then given its
        // trace id header name and its flow id, flagging and tracking switches.
        SecLib.getInstance().setEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        }

        SecLib.getInstance().setTraceIdHeader("vf-trace-transaction-id");
        SecLib.getInstance().setFlowIdEnabled(true);
        SecLib.getInstance().setFlaggingEnabled(true);
        SecLib.getInstance().setTrackingEnabled(true);

    }

    @Override
    public void onNotificationOpened(final String data) {
        // NEW_TASK is needed because this starts an activity from the Application context, not
        // from an activity. The launcher MAIN intent with RESET_TASK_IF_NEEDED brings the app up
        // the way the home screen icon would.
        Intent i = new Intent(this, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setAction(Intent.ACTION_MAIN);
        startActivity(i);
    }
}
