/*
 * Base for the app's activities. Subclasses supply their layout through initContentView, which
 * onCreate calls before registering the service and deep-link broadcast receivers that onDestroy
 * unregisters. Fragments are swapped in the R.id.frame container, and currentFragment tracks the
 * last one shown so back presses reach it first. The activity can also host a React Native
 * dashboard, whose root view and instance manager are created together and released together. Deep
 * links are not opened here; they are stored in CacheManager for later reads.
 */
package com.ixvoza.android.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.listeners.NetPerformSettingsClickListener;
import com.lorrania.notifications.Notifications;
import com.ixvoza.android.R;
import com.ixvoza.android.features.authentication.view.LoginActivity;
import com.ixvoza.android.features.settings.view.FragmentPrivacy;
import com.ixvoza.android.features.support.helper.CordovaHelper;
import com.ixvoza.android.features.tutorial.view.TutorialIntroActivity;
import com.ixvoza.android.react.TokenPackage;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.Dialogs;
import com.ixvoza.android.utils.Preferences;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.urban.DeepLinkAction;
import com.ixvoza.android.utils.urban.DeepLinkReceiver;
import com.ixvoza.lib.seclibng.SecLib;

import java.util.List;
import java.util.Map;

import uk.co.mirilor.topcropimageview.TopCropImageView;

public abstract class BaseActivity extends AppCompatActivity implements BaseViewListener {

    /**
     * Keys of the props bundle passed to the React Native dashboard in initReactDashboard.
     */
    private static String MSISDN_KEY = "msisdn";
    private static String LANGUAGE_KEY = "language";
    private static String SCREEN_KEY = "screen";
    private static String ENV_KEY = "env";
    private static String IS_DXL_KEY = "isDXL";

    /**
     * Static, so there is one flag for all activities, and the last onCreate or onDestroy to reach
     * it decides its value.
     */
    public static Boolean receiversRegistered = false;
    /**
     * Created in onCreate and unregistered in onDestroy; stays null if onCreate's try block fails
     * before creating it.
     */
    private DeepLinkReceiver deepLinkReceiver;
    protected BasePresenter presenter;
    private ServiceReceiver serviceReceiver;
    /**
     * Last fragment shown, added, replaced or set. handleBackPress asks it first and getFragment
     * returns it. Only the fragment methods of this class change it.
     */
    private BaseFragment currentFragment;
    /**
     * Both null until initReactDashboard runs, and again after releaseReactDashboard.
     */
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    public abstract void initContentView();

    /**
     * Reads the pending deep link from CacheManager, the same store setDeepLinkAction writes to.
     */
    protected DeepLinkAction getDeepLinkAction() {
        return CacheManager.getDeepLinkAction();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    /**
     * Builds the props (international MSISDN, language, environment, screen Dashboard, isDXL
     * true), tears down any earlier dashboard, then creates a fresh instance manager that loads
     * index.android.bundle from assets and starts the app component in a new root view. It does
     * not add the root view to any layout; callers get it through getReactRootView.
     */
    public void initReactDashboard() {
        Bundle bundlePropsForDashboard = new Bundle();
        bundlePropsForDashboard.putString(MSISDN_KEY, Utils.getInternationalMsisdn());
        bundlePropsForDashboard.putString(LANGUAGE_KEY, Utils.getLanguage());
        bundlePropsForDashboard.putString(ENV_KEY, Utils.getEnvironment());
        bundlePropsForDashboard.putString(SCREEN_KEY, "Dashboard");
        bundlePropsForDashboard.putBoolean(IS_DXL_KEY, true);

        // Releasing first means a second call does not leave the earlier root view mounted or its
        // instance manager alive.
        releaseReactDashboard();
        reactRootView = new ReactRootView(this);
        // Adds TokenPackage, bound to this activity, on top of the shared Utils packages.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.getReactPackages())
                .addPackage(new TokenPackage(this))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        reactRootView.startReactApplication(reactInstanceManager, "VodafoneApp", bundlePropsForDashboard);

        Utils.logDebug("initRNDashboard");
    }

    /**
     * Unmounts the React app before destroying the manager that runs it. Each reference is nulled,
     * so a second call does nothing.
     */
    private void releaseReactDashboard() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    /**
     * A current fragment that returns true from consumesBackPress keeps the press. Otherwise the
     * default back handling runs through super.onBackPressed; calling onBackPressed itself would
     * loop, since the override routes back here.
     */
    public void handleBackPress() {
        if (currentFragment != null && currentFragment.consumesBackPress()) {
            // do not propagate back press to activity to let the fragment handle it
            return;
        }

        // pass back press to activity
        super.onBackPressed();
    }

    /**
     * Hands the R.id.logo view to Utils.setLogoImage.
     */
    protected void hideLogo() {
        ImageView imageView = findViewById(R.id.logo);
        Utils.setLogoImage(imageView);
    }

    /**
     * Shows a fragment in a framelayout container with animation effect
     *
     * @param fragment - fragment to display
     */
    public void showFragment(BaseFragment fragment) {
        // Not forced, so a fragment of the same class as the one already in R.id.frame is not
        // shown again.
        showFragmentWithAnimation(fragment, true, false, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Replaces the fragment with another fragment.
     *
     * @param fragment - fragment to display
     */
    public void replaceFragment(BaseFragment fragment) {

        // Unlike showFragmentWithAnimation, this replaces even when a fragment of the same class
        // is shown, uses the left-side animations, and does not add to the back stack.
        if (fragment == null) {
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.frame, fragment)
                .commit();
        currentFragment = fragment;
    }

    /**
     * Adds the fragment on top of the one in R.id.frame and puts the step on the back stack, so
     * back returns to the fragment below.
     */
    public void addFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // Four animations: enter and exit for this step, then pop enter and pop exit for when back
        // removes it. The back stack entry is named by the fragment's simple class name.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .add(R.id.frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
        currentFragment = fragment;
    }

    public void setCurrentFragment(BaseFragment baseFragment) {
        currentFragment = baseFragment;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only for request code 11112 is the result passed on to each fragment the support
        // fragment manager holds; nested child fragments are not reached by this loop.
        if (requestCode == 11112) {

            // Send intent back to all fragments
            final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (final Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes through handleBackPress so the current fragment can consume the press.
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences is set up before initContentView, so subclasses can use it while building
        // their layout.
        Preferences.init(this);


        initContentView();

        // A failure here is logged and leaves receiversRegistered as it was. Receivers registered
        // before the failure stay registered.
        try {
            serviceReceiver = new ServiceReceiver(this);

            // The same ServiceReceiver is registered for two actions; the single
            // unregisterReceiver in onDestroy removes both registrations.
            registerAppReceiver(this, serviceReceiver, new IntentFilter("ACTION_SERVICE_RECEIVER_CLOSE_PROGRESS"));
            registerAppReceiver(this, serviceReceiver, new IntentFilter("ACTION_SERVICE_RECEIVER_SHOW_LOGIN_ACT"));
            deepLinkReceiver = new DeepLinkReceiver(this);
            registerAppReceiver(this, deepLinkReceiver, new IntentFilter("ACTION_DEEP_LINK"));

            receiversRegistered = true;
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Registers a receiver for broadcasts from this app only: RECEIVER_NOT_EXPORTED from API 33
     * on, where the flag exists; before that, a receiver without the flag.
     */
    static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Also called from BaseFragment, with the hosting activity as the context.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs super first, then releases the dashboard. All unregister steps share one try, so if
        // unregistering serviceReceiver throws, deepLinkReceiver is left registered and the flag
        // keeps its value.
        super.onDestroy();
        releaseReactDashboard();
        try {
            unregisterReceiver(serviceReceiver);
            unregisterReceiver(deepLinkReceiver);
            receiversRegistered = false;
            // LoginActivity and TutorialIntroActivity leave any progress dialog open when
            // destroyed; every other activity dismisses it.
            if (!(this instanceof LoginActivity) && !(this instanceof TutorialIntroActivity)) {
                Dialogs.dismissProgressDialog();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Chat status is reset here and initChat runs in onResume, so chat is set up again each
        // time the activity returns.
        CordovaHelper.resetChatStatus();
        // The full-screen dialog kept by Dialogs is dismissed only when it exists and is showing.
        if (Dialogs.getFullScreenDialog() != null) {
            if (Dialogs.getFullScreenDialog().isShowing()) {
                Dialogs.getFullScreenDialog().dismiss();
            }
        }

        SecLib.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CordovaHelper.initChat();
        Utils.updateLocale(this);

        // Each resumed activity sets the listener again, so the privacy screen opens in the
        // activity in front.
        NetPerform.setNetPerformSettingsClickListener(new NetPerformSettingsClickListener() {
            @Override
            public void onSettingsClick() {
                showFragment(FragmentPrivacy.newInstance());
            }
        });

        try {
            // A failure in either configuration call is logged. If the NetPerform call throws, the
            // Notifications call is skipped.
            NetPerform.initConfiguration(this, R.string.netPerformComponentConfig, null);
            Notifications.initConfiguration(this, null);
        } catch (Exception e) {
            Utils.logException(e);
        }

        // Records this activity's component name as the last screen in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("LastScreen", getComponentName().flattenToString());

        // A dynamicBG or insideBG view that is not a TopCropImageView makes the cast throw. Only
        // one background is set: dynamicBG wins, and insideBG gets the inside variant only when
        // dynamicBG is absent.
        ImageView bg = (TopCropImageView) findViewById(R.id.dynamicBG);
        ImageView insideBg = (TopCropImageView) findViewById(R.id.insideBG);
        if (bg != null) {
            bg.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), false));
        } else if (insideBg != null) {
            insideBg.setImageResource(Utils.getBackgroundResource(Utils.isNotNightTime(), true));
        }
    }

    public BaseFragment getFragment() {
        return currentFragment;
    }

    /**
     * Shows a fragment in a framelayout container
     *
     * @param fragment - fragment to display
     */
    public void showFragmentAnimated(BaseFragment fragment, boolean isAnimated) {
        showFragmentWithAnimation(fragment, isAnimated, false, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Shows a fragment in a framelayout container
     *
     * @param fragment     - fragment to display
     * @param isAnimated   - apply animations while transitioning
     * @param forceDisplay - if false, will display only if fragment to be displayed is different than current one
     */
    public void showFragmentForced(BaseFragment fragment, boolean isAnimated, boolean forceDisplay) {
        showFragmentWithAnimation(fragment, isAnimated, forceDisplay, R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Shows a fragment in a framelayout container
     *
     * @param fragment                    - fragment to display
     * @param isAnimated                  - apply animations while transitioning
     * @param forceDisplay                - if false, will display only if fragment to be displayed is different than current one
     * @param singleStateTransitionAnim   - animation for transitioning in
     * @param inverseStateTransitionAnim  - animation for transitioning out
     */
    public void showFragmentWithAnimation(BaseFragment fragment, boolean isAnimated, boolean forceDisplay, @AnimRes int singleStateTransitionAnim, @AnimRes int inverseStateTransitionAnim) {
        // Same-class check: if R.id.frame already holds a fragment of exactly this class and
        // forceDisplay is false, nothing changes, even when the two instances carry different
        // arguments. Example: showing a second HomeFragment over a HomeFragment is ignored unless
        // forced.
        if (fragment == null) {
            return;
        }

        Fragment tmpFragment = getSupportFragmentManager().findFragmentById(R.id.frame);

        if (tmpFragment != null && fragment.getClass().equals(tmpFragment.getClass()) &&
                !forceDisplay) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Without animation the transaction has none. With it, the given in and out animations are
        // used, plus enter_from_left and exit_to_right for popping.
        if (isAnimated) {
            fragmentTransaction.setCustomAnimations(singleStateTransitionAnim, inverseStateTransitionAnim, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        // Not added to the back stack, so back does not restore the replaced fragment.
        fragmentTransaction.replace(R.id.frame, fragment).commit();
        currentFragment = fragment;
    }


    /**
     * Launches an activity using {@link Intent#FLAG_ACTIVITY_NEW_TASK},
     * {@link Intent#FLAG_ACTIVITY_CLEAR_TASK} and {@link Intent#FLAG_ACTIVITY_NO_ANIMATION}
     *
     * @param klass - The activity to launch
     */
    public <T> void launchActivityNewTask(Class<T> klass) {
        // CLEAR_TASK together with NEW_TASK clears the existing task, so the launched activity
        // becomes its only activity.
        Intent intent = new Intent(this, klass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(intent);
    }

    protected void dispatchDeepLink(String deepLink, Map<String, String> params) {
        // Only stores the action in CacheManager; nothing here launches it.
        DeepLinkAction deeplinkAction = new DeepLinkAction(deepLink, params);
        setDeepLinkAction(deeplinkAction);
    }

    /**
     * Launches an activity using {@link Intent#FLAG_ACTIVITY_NO_ANIMATION}
     *
     * @param gClass - The activity to launch
     */
    public <T> void launchActivity(Class<T> gClass) {
        Intent intent = new Intent(this, gClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(intent);
    }

    /**
     * Launches an activity using {@link Intent#FLAG_ACTIVITY_NO_ANIMATION}  and bundle
     *
     * @param gClass - The activity to launch
     */
    public <T> void launchActivityWithExtras(Class<T> gClass, Bundle extras) {
        Intent intent = new Intent(this, gClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(extras);
        this.startActivity(intent);
    }

    /**
     * Looks up a launch property through Utils.getLaunchProperty; BaseFragment has the same
     * helper.
     */
    public String resolveString(final String property, final String query) {
        return Utils.getLaunchProperty(property, query);
    }

    public void handleDeepLink(String deepLink, Map<String, String> params) {
        dispatchDeepLink(deepLink, params);
    }

    /**
     * Stores the action in CacheManager, where getDeepLinkAction reads it back.
     */
    protected void setDeepLinkAction(DeepLinkAction deepLinkAction) {
        CacheManager.setDeepLinkAction(deepLinkAction);
    }

}
