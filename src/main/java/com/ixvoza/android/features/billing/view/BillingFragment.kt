/*
 * Shows a React Native screen inside a fragment. onCreateView inflates the layout, then
 * initReactView builds a ReactInstanceManager that loads the JavaScript from the bundled asset and
 * starts the React app in a new root view. The fragment arguments become the app's initial props,
 * so the factory methods decide what the JavaScript receives. onDestroyView unmounts and destroys
 * both objects, so each new view gets a fresh instance. A back press always goes to the home
 * screen.
 */
package com.ixvoza.android.features.billing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.ixvoza.android.R
import com.ixvoza.android.features.BaseFragment
import com.ixvoza.android.features.home.view.HomeRNFragment
import com.ixvoza.android.react.TokenPackage
import com.ixvoza.android.utils.Utils

class BillingFragment : BaseFragment() {

    /**
     * Set only by initReactView and cleared in onDestroyView, so it is non-null only while a view
     * exists.
     */
    private var reactRootView: ReactRootView? = null
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Assigned in onCreateView before initReactView reads it; reading it earlier throws because it
     * is lateinit.
     */
    private lateinit var mView: View
    override fun getScreenName(): String {
        return "Billing"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_billing, container, false)
        // Must run after mView is assigned, because initReactView looks for its container inside
        // mView.
        initReactView()
        return mView
    }

    override fun initViews() {

    }

    override fun onDestroyView() {
        // Unmounts the React app while its manager still exists, then destroys the manager;
        // nulling both fields stops the fragment from holding on to the old instance.
        reactRootView?.unmountReactApplication()
        reactRootView = null
        reactInstanceManager?.destroy()
        reactInstanceManager = null
        super.onDestroyView()
    }

    /**
     * Builds a React Native root view and attaches it to the react_view container.
     */
    private fun initReactView() {
        // Throws if react_view is missing or is not a RelativeLayout.
        val layout = mView.findViewById(R.id.react_view) as RelativeLayout
        reactRootView = ReactRootView(activity)
        // Developer support is off, so the JavaScript comes only from the index.android.bundle
        // asset, and the instance starts in the RESUMED state.
        reactInstanceManager = ReactInstanceManager.builder()
            .setApplication(activity.application)
            .setCurrentActivity(activity)
            .setBundleAssetName("index.android.bundle")
            .setJSMainModulePath("index")
            .addPackages(Utils.getReactPackages())
            .addPackage(TokenPackage(activity))
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()
        reactRootView?.let {
            // The fragment arguments, filled by newInstanceDefault or newInstance, become the React app's
            // initial props.
            it.startReactApplication(reactInstanceManager, "VodafoneApp", arguments)
            // Makes the React view fill the RelativeLayout container.
            it.layoutParams = ViewGroup.MarginLayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            )
            layout.addView(it)
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(
            msisdn: String,
            token: String,
            language: String,
            env: String,
            screenName: String,
            bundle: Bundle
        ): BillingFragment {
            // Writes into the caller's Bundle, replacing any existing values under these keys, and
            // keeps any other entries as props.
            bundle.putString("msisdn", msisdn)
            bundle.putString("token", token)
            bundle.putString("language", language)
            bundle.putString("env", env)
            bundle.putString("screen", screenName)
            bundle.putBoolean("isDXL", true)

            val fragment = BillingFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceDefault(msisdn: String, token: String, language: String, env: String): BillingFragment {
            // Uses a fresh Bundle, so the React app receives only these six entries.
            val bundle = Bundle()
            bundle.putString("msisdn", msisdn)
            bundle.putString("token", token)
            bundle.putString("language", language)
            bundle.putString("env", env)
            // Same keys as newInstance, with the screen fixed to the same name getScreenName
            // returns.
            bundle.putString("screen", "Billing")
            bundle.putBoolean("isDXL", true)
            val fragment = BillingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Always returns true after replacing this screen with the home fragment.
     */
    override fun consumesBackPress(): Boolean {
        activity.replaceFragment(HomeRNFragment.newInstance())
        return true
    }
}
