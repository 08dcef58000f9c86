/*
 * React Native bridge module, registered as "RNReward", through which JavaScript drives native
 * screens and asks for session data. Almost every call casts the stored context to BaseActivity
 * and works its fragment manager: it swaps the content for HomeRNFragment, shows a feature
 * fragment, pops the back stack, or starts an activity. The token calls pass the JavaScript
 * callback to a ReactLoginTokenListener, which answers only after AccountManager login succeeds.
 * The context must be a BaseActivity from construction onward, because the constructor and nearly
 * every method cast it.
 */
package com.ixvoza.android.react;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.ixvoza.android.R;
import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.SideMenuHelper;
import com.ixvoza.android.features.authentication.helper.AccountManager;
import com.ixvoza.android.features.bundles.view.FragmentBundlesIntro;
import com.ixvoza.android.features.home.view.HomeRNFragment;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPostpay;
import com.ixvoza.android.features.myaccount.view.FragmentMyAccountPrepay;
import com.ixvoza.android.features.notifications.UrbanInbox;
import com.ixvoza.android.features.payments.view.PaymentsFragment;
import com.ixvoza.android.features.settings.view.FragmentSettingsIntro;
import com.ixvoza.android.service.dxl.ServiceListener;
import com.ixvoza.android.utils.CacheManager;
import com.ixvoza.android.utils.CryptLib;
import com.ixvoza.android.utils.Utils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class RNReward extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private Context context;
    private SideMenuHelper sideMenuHelper;

    public RNReward(ReactApplicationContext reactContext, Context context) {
        super(reactContext);
        this.reactContext = reactContext;
        this.context = context;
        // The cast throws ClassCastException if the module is created with a context that is not a
        // BaseActivity, so registration fails early instead of on the first call.
        sideMenuHelper = new SideMenuHelper((BaseActivity) context);
    }

    @Override
    public String getName() {
        // JavaScript looks up the module by this string, as NativeModules.RNReward, so changing it
        // breaks every caller on that side.
        return "RNReward";
    }

    @ReactMethod
    public void someEvent() {
        Log.d("REACTM", "Some event");
    }

    @ReactMethod
    public void navigate(String name) {
        Utils.logDebug("RN Navigate -> " + name);
        // "usage" is mapped straight to the MyUsage drawer item; any other name is looked up with
        // findMenuItem, and a name that matches no item is ignored.
        if(name.equals("usage")){
            SideMenuHelper.DrawerMenuItem menuItem = new SideMenuHelper.DrawerMenuItem(SideMenuHelper.NavigationItem.MyUsage);
            sideMenuHelper.openItem(menuItem);
        }else{
            SideMenuHelper.DrawerMenuItem item = sideMenuHelper.findMenuItem(name);
            if(item!=null)
                sideMenuHelper.openItem(item);
        }

    }

    @ReactMethod
    public void navigateToDashboard() {
        Log.d("REACTM", "Close component");
        ((BaseActivity) context).replaceFragment(HomeRNFragment.newInstance());
    }

    @ReactMethod
    public void navigateToAccount() {
        Log.d("REACTM", "Go to Account");
        ((BaseActivity) context).getSupportFragmentManager().popBackStack();
        // The back-stack pop comes first, and then the customer type picks the screen: PREPAY and
        // HYBRID share the prepay screen and POSTPAY gets the postpay one. For any other type
        // nothing is shown after the pop.
        switch (CacheManager.getInstance().getCustomerType()) {
            case PREPAY:
            case HYBRID:
                ((BaseActivity) context).showFragment((FragmentMyAccountPrepay.newInstance()));
                break;
            case POSTPAY:
                ((BaseActivity) context).showFragment((FragmentMyAccountPostpay.newInstance()));
        }
    }

    @ReactMethod
    public void navigateToBundles() {
        Log.d("REACTM", "Go to Bundles");
        ((BaseActivity) context).showFragment((FragmentBundlesIntro.newInstance(FragmentBundlesIntro.TAB_HOME, true)));
    }

    @ReactMethod
    public void navigateToNotifications() {
        Log.d("REACTM", "Go to Notifications");
        // Notifications open as their own activity rather than as a fragment, so they stack above
        // this activity and leave its fragments alone.
        Intent intentUrbanInbox = new Intent(context, UrbanInbox.class);
        ((BaseActivity) context).startActivity(intentUrbanInbox);
    }

    @ReactMethod
    public void navigateToSettings() {
        Log.d("REACTM", "Go to Settings");
        ((BaseActivity) context).showFragment((FragmentSettingsIntro.newInstance()));
    }

    @ReactMethod
    public void goToRecharge() {
        Log.d("REACTM", "Go to Recharge");
        ((BaseActivity) context).getSupportFragmentManager().popBackStack();
        // The top entry is popped before the payments fragment is added, so a screen that was
        // already open is closed rather than left underneath.
        launchPayments(false);
    }

    /**
     * goToRecharge always passes false for isFromServices. The back-stack entry is named
     * "PaymentFragment".
     */
    private void launchPayments(boolean isFromServices) {
        // The fragment is added over R.id.frame, not swapped in, so the screen below stays in
        // place; closePaymentModal's single pop removes it again. It is built from the cached
        // number, language and environment with status "active".
        try {
            ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, PaymentsFragment.newInstance(
                            Utils.getInternationalMsisdn(), Utils.getCachedPhoneNumber(),
                            Utils.getLanguage(), Utils.getEnvironment(), "active",
                            isFromServices))
                    .addToBackStack("PaymentFragment")
                    .commit();
        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void closePaymentModal() {
        Log.d("REACTM", "Close modal");
        ((BaseActivity) context).getSupportFragmentManager().popBackStack();
    }

    @ReactMethod
    public void closeRefillModal() {
        // Unlike closePaymentModal, this also puts the home fragment back after the pop, so the
        // refill flow always ends on the dashboard.
        Log.d("REACTM", "Close modal");
        ((BaseActivity) context).getSupportFragmentManager().popBackStack();
        ((BaseActivity) context).replaceFragment(HomeRNFragment.newInstance());
    }

    @ReactMethod
    public void closeCatalogue() {
        Utils.logPair("REACTM","close closeCatalogue");
        ((BaseActivity) context).replaceFragment(HomeRNFragment.newInstance());
    }

    @ReactMethod
    public void closeWebView() {
        Utils.logPair("REACTM", "close webview");
        ((BaseActivity) context).replaceFragment(HomeRNFragment.newInstance());
    }

    @ReactMethod
    public void getToken(Callback cb) {
        AccountManager accountManager = new AccountManager();
        // getToken and getDXLToken differ only in the flag given to the listener: false makes it
        // return the cached phone number, true the cached account id.
        accountManager.login(new WeakReference<ServiceListener.LoginCredentialsListener>(new ReactLoginTokenListener(context, cb, false)));
    }

    @ReactMethod
    public void getEncryptedMsisdn(Callback cb) {
        // The encrypted international number is URL-encoded so JavaScript can put it into a query
        // string, and it is handed over as a one-element array.
        String result = CryptLib.encryptString(CryptLib.SECRET_KEY, Utils.getInternationalMsisdn());
        WritableArray array = Arguments.createArray();
        array.pushString(URLEncoder.encode(result));
        cb.invoke(array);
    }

    @ReactMethod
    public void getDXLToken(Callback cb) {
        AccountManager accountManager = new AccountManager();
        accountManager.login(new WeakReference<ServiceListener.LoginCredentialsListener>(new ReactLoginTokenListener(context, cb, true)));
    }

    @ReactMethod
    public void logout() {
        Utils.logPair("REACTM", "logout");
        // With no context there is no activity to log out from, so the call does nothing.
        if (context != null)
            AccountManager.logout((BaseActivity) context);
    }

    @ReactMethod
    public void refreshBalance() {
        Log.d("REACTM", "Refresh balance");
        int size = ((BaseActivity) context).getSupportFragmentManager().getFragments().size();
        // Only the two topmost fragments are refreshed
        for (int i = size - 1; i > size - 3; i--) {
            // The guard skips negative indices when fewer than two fragments exist. With 5
            // fragments the loop checks indices 4 and 3; with 1 fragment it checks index 0, and
            // index -1 is skipped.
            if (i >= 0) {
                Fragment fragment = ((BaseActivity) context).getSupportFragmentManager().getFragments().get(i);
                if (fragment instanceof HomeRNFragment) {
                    FragmentTransaction fragmentTransaction = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                    // Detaching and attaching in one transaction tears down and rebuilds the same
                    // HomeRNFragment's view, so its content reloads; the prepay account screen is
                    // instead replaced by a new instance.
                    fragmentTransaction.detach(fragment);
                    fragmentTransaction.attach(fragment);
                    fragmentTransaction.commit();
                }else if(fragment instanceof FragmentMyAccountPrepay){
                    ((BaseActivity) context).showFragment((FragmentMyAccountPrepay.newInstance()));
                }
            }
        }
    }

}
