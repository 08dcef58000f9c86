/*
 * Dashboard screen whose UI is a React Native view shared with the host activity, while presenter
 * callbacks become device events emitted to JS. onAttach takes the activity's ReactRootView or
 * makes a new one, and onCreateView moves it into this fragment's container. Loading runs through
 * continueHomeLoad, which showPreferences and onDismiss both call. It either waits on a broadcast
 * while support, shake or mystery-box overlays are showing, or asks the presenter to load balances
 * one second later. showHomeData then pushes balances, menu, user details, tokens and msisdn to
 * JS. Back presses and activity results go to the activity's ReactInstanceManager.
 */
package com.ixvoza.android.features.home.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.lorrania.vov.commands.VovNewMessagesRemoteCommand
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseActivity
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.authentication.helper.AccountManager
import com.ixvoza.android.features.authentication.helper.fingerprint.FingerPrintAuthHelper
import com.ixvoza.android.features.home.HomeInterfaces
import com.ixvoza.android.features.home.business.HomeDataModel
import com.ixvoza.android.features.home.helper.HomeDataHelper
import com.ixvoza.android.features.home.presenter.HomePresenter
import com.ixvoza.android.features.mysterybox.helper.MysteryBoxOpenDismissListener
import com.ixvoza.android.features.mysterybox.view.MysteryBoxFailFragment
import com.ixvoza.android.features.mysterybox.view.MysteryBoxFragment
import com.ixvoza.android.features.mysterybox.view.MysteryBoxOpenFragment
import com.ixvoza.android.features.mysterybox.view.MysteryBoxRechargeFragment
import com.ixvoza.android.features.shake.view.DialogShakeFragment
import com.ixvoza.android.features.splash.business.LaunchProperties
import com.ixvoza.android.features.support.helper.SupportHandler
import com.ixvoza.android.features.support.helper.SupportReceiver
import com.ixvoza.android.service.responses.PreferenceListResponse
import com.ixvoza.android.utils.CacheManager
import com.ixvoza.android.utils.Dialogs
import com.ixvoza.android.utils.Preferences
import com.ixvoza.android.utils.Utils
import com.ixvoza.android.utils.smapi.OmnitureTags
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

class HomeRNFragment : BaseFragment(), HomeInterfaces.View, FingerPrintAuthHelper.FingerprintFlowCompletedListener, Observer, MysteryBoxOpenDismissListener, DefaultHardwareBackBtnHandler {
    private lateinit var rootView: View
    private lateinit var reactRootView: View
    private var supportReceiver: SupportReceiver? = null
    /**
     * Passed as the success callback in checkFingerprintSetup, and clears the shared
     * FingerPrintAuthHelper.checkInProgress flag.
     */
    private fun createResetFingerprintRunnable(): Runnable {
        return Runnable { resetFingerprintFlag() }
    }

    /**
     * The cast holds only after initViews has set presenter to a HomePresenter.
     */
    private fun triggerPresenterAction() {
        (presenter as HomePresenter).showPopups()
    }



    /**
     * The shared root view may still belong to a previous fragment's layout, and a view can have
     * only one parent. It is detached first, or addView would throw IllegalStateException. If
     * react_view is missing or is not a RelativeLayout, the as? cast gives null and nothing is
     * attached.
     */
    private fun attachReactView() {
        val reactView = rootView.findViewById<View>(R.id.react_view) as? RelativeLayout
        reactRootView!!.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val parent = reactRootView!!.parent
        if (parent is ViewGroup) {
            parent.removeView(reactRootView)
        }
        reactView?.addView(reactRootView)
    }

    private fun setupReactView() {}
    private fun resetFingerprintFlag() {
        FingerPrintAuthHelper.checkInProgress = false
    }

    /**
     * Requires the host to be HomeActivity. While that activity's React context is not yet
     * created, currentReactContext is null and the event is dropped without error.
     */
    private fun emitToReact(eventName: String, value: String?) {
        Utils.logDebug("HomeRNFragment | Send data to RN $eventName $value")
        val reactInstanceManager: ReactInstanceManager = (activity as HomeActivity).reactInstanceManager
        Utils.logDebug("HomeRNFragment | React Instance Manager $reactInstanceManager")
        (reactInstanceManager.currentReactContext as ReactApplicationContext?)
                ?.let { reactContext: ReactContext ->
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            ?.emit(eventName, value) }
    }

    override fun showMigrationPopup(message: String?) {
        // A null message is never emitted.
        message?.let { emitToReact("onMigrationPopUpModule", it) }
    }

    override fun continueHomeLoad() {
        // While any of these overlays is up, loading waits for the support broadcast; otherwise it
        // starts after the one-second delay. checkSupportStatus runs in both branches.
        if (SupportHandler.isActive() || DialogShakeFragment.isDialogShowing() ||
                MysteryBoxFragment.isBoxOpen() || MysteryBoxOpenFragment.isOpen || MysteryBoxRechargeFragment.isRechargeShown() || MysteryBoxFailFragment.isShown) {
            supportReceiver = SupportReceiver(activity, this)
            activity.registerReceiver(supportReceiver, IntentFilter("ACTION_SUPPORT_RECEIVER_LAOD_HOME_DATA"))
        } else {
            loadHomeDataDelayed()
        }
        (presenter as HomePresenter).checkSupportStatus()
    }

    override fun onFlowCompleted() {
        triggerPresenterAction()
    }

    /**
     * Called by React when JS does not handle back, falling back to BaseFragment's default
     * handling.
     */
    override fun invokeDefaultOnBackPressed() {
        super.consumesBackPress()
    }

    /**
     * When the activity has a manager, back goes to React and true is returned, so super is
     * consulted only when the manager is null.
     */
    override fun consumesBackPress(): Boolean {
        var returnValue = false
        val reactInstanceManager = (activity as HomeActivity).reactInstanceManager
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed()
            returnValue = true
        }
        return returnValue || super.consumesBackPress()
    }

    fun sendRefillModule(value: String) {
        emitToReact("onRefillModule", value)
    }

    /**
     * Emits the same event as sendRefillModule.
     */
    fun sendRefillModuleValue(value: String) {
        emitToReact("onRefillModule", value)
    }

    fun sendMyWeekendModule(value: String) {
        emitToReact("onMyWeekendModule", value)
    }

    fun sendMyWeekendPopUpModule(value: String) {
        emitToReact("onMyWeekendPopUpModule", value)
    }

    /**
     * Every error callback ends here, which only dismisses the progress dialog.
     */
    private fun showErrorDialog(message: String) {
        Dialogs.dismissProgressDialog()
    }

    fun loadHomeDataDelayed() {
        // Runs ensureLoginAndLoadBalances on the main thread 1000 ms later.
        Handler(Looper.getMainLooper()).postDelayed(object :Runnable {
                    override fun run() {
                        (presenter as HomePresenter).ensureLoginAndLoadBalances()
                    }
                },1000)
    }
    override fun showServiceError(title: String?) {
        // A null title throws a NullPointerException here.
        showErrorDialog(title!!)
    }

    override fun showNoConnectionError() {
        val errorMessage = Utils.getLaunchProperty(LaunchProperties.GLOBAL_PAGE, "global_no_network_connectivity")
        showErrorDialog(errorMessage)
    }

    override fun logout() {
        // Skipped when the fragment is detached and activity is null.
        if (activity != null) {
            AccountManager.logout(activity)
        }
    }

    override fun checkFingerprintSetup() {
        // The flag lives on HomeFragment, so the check runs once across both fragments until it is
        // reset. The setup prompt appears only when neither preference is set; otherwise popups
        // show at once. When the prompt flow completes, onFlowCompleted shows the popups. The
        // listener is passed as a WeakReference so the helper does not hold the fragment.
        if (!HomeFragment.fingerprintSetupChecked) {
            if (!Preferences.getBoolean("HAS_SHOWN_FINGERPRINT_SETUP") &&
                    !Preferences.getBoolean("FINGERPRINT_AUTHENTICATION_ACTIVE")) {
                val fingerPrintAuthHelper = FingerPrintAuthHelper()
                fingerPrintAuthHelper.setSuccessCallback(createResetFingerprintRunnable())
                fingerPrintAuthHelper.startCheck(activity, FingerPrintAuthHelper.CheckType.CHECK_TYPE_SETUP_PROMPT, WeakReference<FingerPrintAuthHelper.FingerprintFlowCompletedListener>(this))
            } else {
                triggerPresenterAction()
            }
            HomeFragment.fingerprintSetupChecked = true
        }
    }

    override fun showRefillIcon() {
        // The icon callbacks become JS signals: showRefillIcon, hideMigrationIcon and
        // showMigrationIcon send "true" on onRefillModule, while hideRefillIcon sends "false".
        sendRefillModuleValue("true")
    }

    fun onShow() {
    }

    override fun initViews() {
        // The presenter gets a HomeInterfaceProxy wrapping this fragment rather than the fragment
        // itself.
        presenter = HomePresenter(HomeInterfaceProxy(this))
    }

    override fun showTimeoutError() {
        val errorMessage = Utils.getLaunchProperty(LaunchProperties.GLOBAL_PAGE, "global_network_timeout")
        showErrorDialog(errorMessage)
    }

    override fun showPreferences(response: PreferenceListResponse?) {
        continueHomeLoad()
    }

    override fun showUpdatePopup() {
        // Runs only on confirm; cancel has no action. The market: URI opens the store app, and if
        // no activity handles it, ActivityNotFoundException falls back to the web store page.
        val runnable = Runnable {
            val activity = activity
            val packageName = activity.packageName
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        Dialogs.showConfirmDialog(
                activity,
                runnable,
                null,
                resolveString(LaunchProperties.GLOBAL_PAGE, "update_alert_message"),
                resolveString(LaunchProperties.GLOBAL_PAGE, "update_alert_title"),
                resolveString(LaunchProperties.GLOBAL_PAGE, "update_alert_ok_btn"),
                resolveString(LaunchProperties.GLOBAL_PAGE, "update_alert_cancel_btn"))
    }

    override fun hideMigrationIcon() {
        sendRefillModule("true")
    }

    override fun loadProfileImage() {
    }

    override fun showMigrationIcon() {
        sendRefillModule("true")
    }

    override fun showPromoPopup() {
        sendMyWeekendModule("true")
    }

    fun showEmptyState1() {
    }

    override fun hideRefillIcon() {
        sendRefillModuleValue("false")
    }

    override fun showSupportButton() {
    }

    override fun sendBalancesError(message: String?) {
        // Errors share the balance event, so JS receives either the balance JSON or this message.
        emitToReact("onBalanceDataModule", message)
    }

    override fun showWeekendIntro() {
        sendMyWeekendPopUpModule("true")
    }

    override fun sendMigrationCategory(message: String?) {
        message?.let { emitToReact("onMigrationModule", it) }
    }

    override fun getViewContext(): Context {
        return requireContext()
    }

    override fun setHomeType(count: Int) {
    }

    override fun showHomeData(data: HomeDataModel?) {
        // Balances come from HomeDataHelper and the menu from LaunchProperties, both serialized
        // with Gson. Token values are emitted as null when no login model is cached.
        Utils.logPair(HomeRNFragment.javaClass.name, "bindData() called")
        val reactBalance = Gson().toJson(HomeDataHelper.getDashboardResponses())
        emitToReact("onBalanceDataModule", reactBalance)
        val data = LaunchProperties.getInstance()
        val menu = Gson().toJson(data.response.menu)
        emitToReact("onMenuDataModule", menu)

        // With no cached login model, both fields are empty, giving
        // {"user_type":"","tarif_plan":""}. A null tariff also becomes "".
        val userType = (if (CacheManager.getLoginModel() != null) CacheManager.getLoginModel().userType.toString() else "")!!
        val tarif_plan = (if (CacheManager.getLoginModel() != null) CacheManager.getLoginModel().tarifPlan else "") ?: ""
        emitToReact("onUserTypeModule", "{\"user_type\":\"$userType\",\"tarif_plan\":\"$tarif_plan\"}")
        emitToReact("onUserNameModule", CacheManager.getProfileName(Utils.getCachedNationalNumber()))
        emitToReact("onTokenModule", CacheManager.getLoginModel()?.msAccessToken)
        emitToReact("onDXLTokenModule", CacheManager.getLoginModel()?.accessToken)
        emitToReact("onMsisdnModule", Utils.getInternationalMsisdn())
    }

    override fun getScreenName(): String {
        return "Dashboard"
    }

    override fun hideSupportButton() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the activity's shared manager.
        super.onActivityResult(requestCode, resultCode, data)
        (activity as HomeActivity).reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reusing the activity's root view keeps the React tree alive across fragment swaps. The
        // fallback view is new and is not started here.
        reactRootView = (activity as BaseActivity).reactRootView ?: ReactRootView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_general_react_component, container, false)
        attachReactView()
        setupReactView()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again by onResume when a new view is shown.
        VovNewMessagesRemoteCommand.unregisterObserver(this)
    }

    override fun onDismiss() {
        // Closing a mystery box runs the load check again, which proceeds only once no overlay
        // remains.
        continueHomeLoad()
    }

    override fun onPause() {
        // A receiver exists only if continueHomeLoad took the deferred branch. The field is kept after
        // unregistering, so a later pause unregisters again. The IllegalArgumentException Android
        // throws then is caught and logged.
        if (supportReceiver != null) {
            try {
                activity.unregisterReceiver(supportReceiver)
            } catch (e: Exception) {
                Utils.logException(e)
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Two page-view tags are sent on every resume.
        OmnitureTags.trackPageView(12)
        OmnitureTags.trackPageView(13)
        // update is empty, so registering has no effect on this fragment.
        VovNewMessagesRemoteCommand.registerObserver(this)
        updateLogo()
        (presenter as HomePresenter).loadGdprPreferences()
    }

    override fun update(o: Observable?, arg: Any?) {
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeRNFragment {
            val homeRNFragment = HomeRNFragment()
            return homeRNFragment
        }
    }


}
