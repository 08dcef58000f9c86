/*
 * Runs SDK setup behind a splash layout. onCreate makes sure Const.callBackMap exists, picks the
 * "init" callback and loads the local Transifex map for the stored market. It then creates
 * keystore keys and calls callInit. callInit hands init a lambda, which becomes Const.iSdkResult.
 * On a rooted device init stops with a failure result; otherwise it starts a SetUpWorker with the
 * stored environment. Any result reaching the lambda is forwarded to the "init" callback, and the
 * activity finishes; it also finishes on any InitCompleteEvent, and a back press cancels pending
 * API requests.
 */
package com.ixvoza.idsdk.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoza.idsdk.R;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.constants.ErrorCode;
import com.ixvoza.idsdk.id.eventbus.InitCompleteEvent;
import com.ixvoza.idsdk.id.exceptions.AesException;
import com.ixvoza.idsdk.id.exceptions.RsaException;
import com.ixvoza.idsdk.id.network.IApiService;
import com.ixvoza.idsdk.id.network.RetrofitAppClient;
import com.ixvoza.idsdk.id.setupsdk.SetUpWorker;
import com.ixvoza.idsdk.id.storage.AndroidKeyStore;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.FileUtils;
import com.ixvoza.idsdk.id.utils.ISdkResult;
import com.ixvoza.idsdk.id.utils.Result;
import com.ixvoza.idsdk.id.utils.Utility;
import com.ixvoza.idsdk.utils.Printer;

import java.security.KeyStoreException;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashScreenActivity extends AppCompatActivity {

    Printer printer;
    private AppSharedPreference appPrefs;
    private String market;
    /**
     * This is the callback registered under "init". It may be null, and every use below checks for
     * that.
     */
    private ISdkResult iSdkResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        printer = Printer.getInstance(this);
        appPrefs = AppSharedPreference.getInstance(this);

        if (Const.callBackMap != null) {
            iSdkResult = Const.callBackMap.get("init");
        } else {
            // With no map yet, a fresh empty one is created, so the lookup right after yields null
            // on this path.
            Const.callBackMap = new ConcurrentHashMap<>();
            iSdkResult = Const.callBackMap.get("init");
        }

        // A missing connection is only logged; setup still goes on.
        if (!Utility.checkInternetConnection(this)) {
            printer.d("No internet connection!");
        }

        printer.d("SDK getInstance started for the very first time");
        printer.d("Environment Selected :" + appPrefs.getEnvironmentUrl());
        market = appPrefs.getMarket();
        Const.transifexMap = FileUtils.getLocalTransifexMap(this, market);
        Const.transifexMapAsset = FileUtils.getLocalTransifexMap(this, market);
        printer.d("Local Transifex Map: " + Const.transifexMap.size());

        RetrofitAppClient.getClient(this).create(IApiService.class);

        initAppKeys();
        callInit();
    }

    /**
     * Creates keystore keys under the alias "client_setup" and, on API 23 and later, also
     * "default_symmetric". Older releases only get the RSA pair, through the overload that takes a
     * Context. The market and the basic_init_done marker are saved only if generation does not
     * throw. On RsaException or AesException they stay unset, and onCreate still goes on to
     * callInit.
     */
    private void initAppKeys() {
        printer.d("Calling SDK Init Keys");
        printer.d("appPref.getBasicInit() status : :" + appPrefs.getBasicInit());
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndroidKeyStore.generateRsa("client_setup");
                AndroidKeyStore.generateAes("default_symmetric", false);
            } else {
                AndroidKeyStore.generateRsa(this, "client_setup");
            }
            appPrefs.setMarket(market);
            appPrefs.setBasicInit("basic_init_done");
        } catch (RsaException | AesException e) {
            printer.e("Error while generating keystore keys" + e);
        }
    }

    private void callInit() {
        printer.d("calling init....");
        init(result -> {
            // Code 200 is the success case and marks login complete in preferences. Every outcome
            // is forwarded to the "init" callback when one exists, and the activity then finishes
            // either way.
            if (result.getCode() == 200) {
                printer.d("init result.getMessage() : " + result.getMessage());
                appPrefs.setLoginComplete(true);
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            } else {
                printer.d("init Error result.getMessage() : " + result.getMessage());
                if (!result.getMessage().equalsIgnoreCase("Sim Permission denied by user, Init cancelled")) {
                    printer.d("Sim Permission denied by user, Init cancelled" + ": return callback");
                }
                if (iSdkResult != null) {
                    iSdkResult.onResult(result);
                }
            }
            finish();
        });
    }

    /**
     * Returns the string "rooted" or "nonRooted" rather than a boolean. On a rooted device it
     * clears all stored preferences and calls deleteAllKeystoreKeys before returning, so calling
     * it has side effects. A KeyStoreException during deletion is only logged, and the result is
     * still "rooted".
     */
    public String isRooted(Context c) {
        if (Utility.isRooted(c).equals("rooted")) {
            printer.d("Device is rooted. Can't proceed further for app");
            //remove all app preference
            appPrefs.clearAllPreferences("");
            try {
                AndroidKeyStore.deleteAllKeystoreKeys();
            } catch (KeyStoreException e) {
                printer.e("Exception KeyStoreException " + Log.getStackTraceString(e));
            }
            return "rooted";
        }
        return "nonRooted";
    }

    public void init(ISdkResult isdkResult) {
        printer.d("*****************Init api called***********************");
        // The passed callback becomes Const.iSdkResult, the shared slot that other screens also
        // read and overwrite.
        Const.iSdkResult = isdkResult;
        printer.d("isRooted(context) ? :" + isRooted(this));
        if (isRooted(this).equals("rooted")) {
            // stop sdk if device is rooted
            printer.d("Device is rooted, sdk wont work on rooted device");
            Result result = new Result();
            result.setCode(ErrorCode.FAILURE_CODE);
            result.setMessage("Device is rooted. Can't proceed further for app");
            if (isdkResult != null) {
                isdkResult.onResult(result);
            }
            // On the rooted path SetUpWorker is never started. The callback gets FAILURE_CODE, and
            // when it is callInit's lambda, that also finishes the activity.
            return;
        }

        printer.d("is sdk & device reset called ? :" + appPrefs.isResetSDkSuccess());
        printer.d("perform setup...");
        // init itself neither waits for nor reads the worker's result; it only starts the worker.
        SetUpWorker setUpWorker = new SetUpWorker(this, appPrefs.getEnvironment());
        setUpWorker.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        printer.d("onStart");
        // Stays registered until onDestroy, so an event posted while stopped is still received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        printer.d("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, which matches the isRegistered guard in onStart that
        // stops a second registration when the activity restarts.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveEvent(InitCompleteEvent event) {
        printer.d("SplashScreen onReceiveEvent: " + event.getMessage());
        // Any InitCompleteEvent finishes this screen, whatever its message, including the one
        // IdGatewayActivity posts on a back press.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        printer.d("onBackPressed()");
        // Sets the shared Const.IS_BACK_PRESS flag and cancels in-flight requests through
        // RetrofitAppClient; super.onBackPressed has already begun finishing the activity.
        Const.IS_BACK_PRESS = true;
        RetrofitAppClient.cancelAllApiRequest();
        if (iSdkResult != null) {
            Result result = new Result();
            result.setMessage("The authentication request is cancelled");
            result.setCode(ErrorCode.INIT_CANCEL_ERROR_CODE);
            result.setData("");
            result.setUrl("");
            iSdkResult.onResult(result);
        }
    }
}
