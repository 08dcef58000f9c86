/*
 * Hosts a React Native screen inside a fragment. newInstance packs the session values into the
 * argument bundle. onCreateView inflates the layout and builds a dedicated ReactInstanceManager
 * that loads the bundled JS asset, then starts the root component with those arguments as its
 * initial props. Pause, resume and activity-result callbacks are forwarded to the manager so the
 * JS side follows the host lifecycle. onDestroyView unmounts the app and destroys the manager, and
 * back presses always switch to the home React screen.
 */
package com.ixvoza.android.features.payments.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.react.TokenPackage
import com.ixvoza.android.utils.Utils

/**
 * Implements DefaultHardwareBackBtnHandler because onHostResume takes a back handler;
 * invokeDefaultOnBackPressed is empty, so a default back request from JS does nothing here.
 */
class PaymentsFragment: BaseFragment(), DefaultHardwareBackBtnHandler {

    override fun initViews() {}

    override fun invokeDefaultOnBackPressed() {}

    override fun getScreenName(): String? {
        return "Payments"
    }

    /**
     * Both React references stay null until initReactView runs, which is why the lifecycle
     * forwards use safe calls.
     */
    private var reactRootView: ReactRootView? = null
    private lateinit var rootView: View
    private var reactInstanceManager: ReactInstanceManager? = null

    companion object {
        @JvmStatic
        fun newInstance(msisdn: String,
                        token: String,
                        language: String,
                        environment: String,
                        status: String,
                        isThirdPartyTopUp: Boolean
        ) : PaymentsFragment {
            // Every key becomes an initial prop of the React component; "isDXL" is always true and
            // "screen" is always "Payments", whatever the caller passes.
            val bundle = Bundle()
            val fragment = PaymentsFragment()
            bundle.apply {
                putString("msisdn", msisdn)
                putString("token", token)
                putString("language", language)
                putString("env", environment)
                putString("status", status)
                putBoolean("isDXL", true)
                putBoolean("isThirdPartyTopUp", isThirdPartyTopUp)
                putString("screen", "Payments")
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Returning true stops the base back handling, so the user always lands on the home React
     * screen instead of popping this fragment.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_payments, container, false)
        // Must follow the rootView assignment because initReactView looks up the react_view
        // container inside it.
        initReactView()
        return rootView

    }

    private fun initReactView() {
        // The cast requires react_view to be a RelativeLayout in fragment_payments, otherwise it
        // throws ClassCastException.
        val linearLayout = rootView.findViewById<View>(R.id.react_view) as RelativeLayout
        val b : Bundle? = arguments
        reactRootView = ReactRootView(activity)
        // A new manager is built on every view creation; with developer support off, the JS comes
        // from the index.android.bundle asset rather than a dev server, and it starts in the
        // RESUMED state.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(activity.application)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(Utils.reactPackages)
                .addPackage(TokenPackage(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()
        // The fragment arguments bundle is handed over as the component's initial props.
        reactRootView?.startReactApplication(reactInstanceManager, "VodafoneApp", b)
        val params = ViewGroup.MarginLayoutParams(
                MATCH_PARENT,
                MATCH_PARENT)
        reactRootView?.layoutParams = params
        linearLayout.addView(reactRootView)
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(activity)
    }

    override fun onResume() {
        super.onResume()
        reactInstanceManager?.onHostResume(activity, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactInstanceManager!!.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // The app is unmounted before the manager is destroyed, and both happen before super so
        // the root view is still attached.
        reactRootView?.unmountReactApplication()
        reactInstanceManager?.destroy()
        super.onDestroyView()
    }
}
